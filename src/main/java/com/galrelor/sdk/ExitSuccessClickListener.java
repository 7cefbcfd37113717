/*
 * Click handler for the positive button of FusionSdk's default exit dialog; it reports exit
 * success to Notifier, and onClick doesn't read the stored FusionSdk.
 */
package com.galrelor.sdk;

import android.view.View;

import com.galrelor.common.Notifier;

class ExitSuccessClickListener implements View.OnClickListener {
    final FusionSdk sdk;

    ExitSuccessClickListener(FusionSdk fusionSdk) {
        sdk = fusionSdk;
    }

    @Override
    public void onClick(View v) {
        Notifier.getInstance().exitSuccess();
    }
}
