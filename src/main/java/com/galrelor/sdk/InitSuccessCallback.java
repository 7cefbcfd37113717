/*
 * Passes the delegate's init result to FusionSdk: success sets isInitSuccess before notifying, so
 * listeners reacting to initSuccess can already call the gated methods, while failure only
 * notifies.
 */
package com.galrelor.sdk;

import com.galrelor.common.Notifier;
import com.galrelor.sdk.listener.SdkInitCallback;

class InitSuccessCallback implements SdkInitCallback {
    final FusionSdk sdk;

    InitSuccessCallback(FusionSdk fusionSdk) {
        sdk = fusionSdk;
    }

    @Override
    public void onSuccess() {
        sdk.isInitSuccess = true;
        Notifier.getInstance().initSuccess();
    }

    @Override
    public void onFailure(String msg) {
        Notifier.getInstance().initFailure(msg);
    }
}
