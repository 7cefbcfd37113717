/*
 * Sends one update check through CommonApiRequest. When the answer offers an update and some
 * activity is live, it posts a dialog runnable to the main looper, passing this manager along with
 * the activity and the offer. Refusals and errors are only logged, so the game never hears of a
 * failed check.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;

/**
 * Asks the server for a newer version and shows the update dialog on the newest live activity.
 */
public class AppUpdateManager {

    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    private AppUpdateManager() {}

    public void checkUpdate(Context context) {
        CommonApiRequest.getDefault().checkAppUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // Runs on the request's worker thread, which is why the dialog runnable is posted
                // to the main looper rather than run here.
                AppUpdateInfo info = (AppUpdateInfo) result.getData();
                // The activity is chosen when the answer arrives, not when the check started; when
                // none is live, the offer is dropped.
                Activity activity = ActivitysMonitor.getInstance().getTopActivity();
                // Null data means no update is offered.
                if (info != null && activity != null) {
                    new Handler(Looper.getMainLooper()).post(new AppUpdateDialogRunnable(AppUpdateManager.this, activity, info));
                }
            }

            @Override
            public void onFailure(Object obj) {
                Logger.e("update check refused: %s", obj);
            }

            @Override
            public void onError(String msg) {
                Logger.e("update check failed: %s", msg);
            }
        });
    }

    void openVersionUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
