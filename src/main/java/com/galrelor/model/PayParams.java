/*
 * Holds one order that the game fills in through setters and passes to FusionSdk.pay, where
 * OfficialSdk casts it back and sends it with the official pay request.
 */
package com.galrelor.model;

/**
 * What the game hands to FusionSdk.pay for one order. The price is in fen.
 */
public class PayParams {

    private String orderId;
    private String productId;
    private String productName;
    /**
     * ChannelTest sets 600 here, and the channel then receives 600 as the server order's amount.
     */
    private int price;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
