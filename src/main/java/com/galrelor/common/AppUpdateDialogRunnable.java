/*
 * When run, shows an update dialog with the update content. Its positive button opens the version
 * URL through the manager. The dialog is constrained only when the update type equals "1".
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.widget.AppUpdateDialog;

class AppUpdateDialogRunnable implements Runnable {

    /**
     * Package-visible so that UpdateClickListener can reach openVersionUrl through its runnable
     * field.
     */
    final AppUpdateManager manager;
    private final Context context;
    private final AppUpdateInfo info;
    
    AppUpdateDialogRunnable(AppUpdateManager manager, Context context, AppUpdateInfo info) {
        this.manager = manager;
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        new AppUpdateDialog.Builder(context)
                .setContentUrl(info.getUpdateContent())
                .setPositiveListener(new UpdateClickListener(this, context, info))
                .setConstraint("1".equals(info.getUpdateType()))
                .show();
    }
}
