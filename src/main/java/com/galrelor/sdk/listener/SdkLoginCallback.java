/*
 * Login outcome. loginResult is untyped, and ChannelTest shows a channel may hand back any value.
 */
package com.galrelor.sdk.listener;

public interface SdkLoginCallback {
    void onSuccess(Object loginResult);

    void onFailure(String msg);

    void onCancel();
}
