/*
 * Init outcome from a BaseSdk; init has no cancel case.
 */
package com.galrelor.sdk.listener;

public interface SdkInitCallback {
    void onSuccess();

    void onFailure(String msg);
}
