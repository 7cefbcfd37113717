/*
 * Pay outcome from a BaseSdk; success carries no data.
 */
package com.galrelor.sdk.listener;

public interface SdkPayCallback {
    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
