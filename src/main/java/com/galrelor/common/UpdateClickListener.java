/*
 * Handles the positive button of the update dialog by passing the info's version URL and the
 * stored context to the AppUpdateManager held by the runnable.
 */
package com.galrelor.common;

import android.content.Context;
import android.view.View;

import com.galrelor.model.response.AppUpdateInfo;

class UpdateClickListener implements View.OnClickListener {

    private final Context context;
    private final AppUpdateInfo info;
    final AppUpdateDialogRunnable runnable;
    
    UpdateClickListener(AppUpdateDialogRunnable runnable, Context context, AppUpdateInfo info) {
        this.runnable = runnable;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        runnable.manager.openVersionUrl(context, info.getVersionUrl());
    }
}
