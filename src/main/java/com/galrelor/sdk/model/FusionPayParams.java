/*
 * Read-only order from the server for a channel payment. In ChannelTest, game order g1 reaches the
 * channel as order F1-g1 with amount 600 and the game's product name.
 */
package com.galrelor.sdk.model;

/**
 * The server's order for the channel. paySelf "1" pays through OfficialSdk instead. The amount is in fen.
 */
public class FusionPayParams {

    private String paySelf;
    private String orderId;
    private int amount;
    private String productName;

    public String getPaySelf() {
        return paySelf;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }
}
