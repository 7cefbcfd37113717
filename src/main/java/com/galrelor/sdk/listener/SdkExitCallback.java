/*
 * Exit outcome from a BaseSdk. OfficialSdk always answers onSuccess(false).
 */
package com.galrelor.sdk.listener;

public interface SdkExitCallback {
    /**
     * True when the SDK handled exit itself; false asks FusionSdk to show its own dialog.
     */
    void onSuccess(boolean isIgnore);

    void onFailure(String msg);

    void onCancel();
}
