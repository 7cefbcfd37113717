/*
 * Click handler for the negative button of FusionSdk's default exit dialog; it reports the cancel
 * to Notifier, and onClick doesn't read the stored FusionSdk.
 */
package com.galrelor.sdk;

import android.view.View;

import com.galrelor.common.Notifier;

class ExitCancelClickListener implements View.OnClickListener {
    final FusionSdk sdk;

    ExitCancelClickListener(FusionSdk fusionSdk) {
        sdk = fusionSdk;
    }

    @Override
    public void onClick(View v) {
        Notifier.getInstance().exitCancel();
    }
}
