/*
 * Share outcome. OfficialSdk reports success as soon as the chooser opens.
 */
package com.galrelor.sdk.listener;

public interface SdkShareCallback {
    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
