/*
 * Singleton that serves accounts and payment itself. init starts the update check; login either
 * replays the cached platform or opens the login-method screen; pay and role upload go to the
 * server; share goes to Android's chooser. Results return through the SdkXxx callbacks FusionSdk
 * passes in, except on the login-screen branch, which reaches the game through getCallback. exit
 * always hands the dialog back to FusionSdk.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.content.Intent;

import com.galrelor.common.AppUpdateManager;
import com.galrelor.common.LoginMethodSelector;
import com.galrelor.common.Notifier;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.listener.FusionSdkCallback;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;

/**
 * The SDK's own accounts and payment, used when no channel SDK loads, when the server answers
 * changeSdk "1", and for orders whose paySelf is "1".
 */
public class OfficialSdk extends BaseSdk {

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class loading
     * makes this thread-safe without locks.
     */
    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private OfficialSdk() {}

    /**
     * Starts the update check and reports success without waiting for it.
     */
    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The check runs on its own, so an update dialog can appear after init has already been
        // reported as successful.
        AppUpdateManager.getInstance().checkUpdate(context);
        // This init never fails; onFailure of this callback is never called here.
        callback.onSuccess();
    }

    /**
     * Signs in again with the last used platform when one is cached. Otherwise the login-method
     * screen reports through getCallback(), not through callback.
     */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // canAutoLogin picks the branch. Only in the auto branch does the outcome arrive on
        // callback.
        if (PlatformManager.getInstance().canAutoLogin()) {
            PlatformManager.getInstance().autoLogin(context, callback);
        } else {
            new LoginMethodSelector(context).show();
        }
    }

    /**
     * Where the login-method screens report: the game's callback.
     */
    public FusionSdkCallback getCallback() {
        // Notifier's instance is returned as the FusionSdkCallback, so these screens reach
        // whatever callback the game registered on Notifier.
        return Notifier.getInstance();
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        // payParams must be the game's PayParams; any other type throws ClassCastException before
        // a request is made. The three server outcomes are folded into SdkPayCallback, and
        // onCancel is never called.
        CommonApiRequest.getDefault().officialPay(context, (PayParams) payParams, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The result's data is dropped, so success carries no payload to the game.
                callback.onSuccess();
            }

            @Override
            public void onFailure(Object obj) {
                // A server refusal is passed on as its toString, so the message the game sees
                // depends on that object's type.
                callback.onFailure(obj.toString());
            }

            @Override
            public void onError(String msg) {
                callback.onFailure(msg);
            }
        });
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Fire-and-forget: the outcome is only logged and never reaches the game.
        CommonApiRequest.getDefault().uploadRoleInfo(context, roleInfo, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // roleInfo is captured by reference and read only when the answer arrives.
                Logger.d("role uploaded: %s", roleInfo.getRoleId());
            }

            @Override
            public void onFailure(Object obj) {
                Logger.e("role upload refused: %s", obj);
            }

            @Override
            public void onError(String msg) {
                Logger.e("role upload failed: %s", msg);
            }
        });
    }

    /**
     * Opens Android's share sheet. Success means the sheet opened, not that anything was sent.
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        // For example, text "Join me" and url "u" give the shared text "Join me u"; a null field
        // appears as the word null.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle())
                .putExtra(Intent.EXTRA_TEXT, shareInfo.getText() + " " + shareInfo.getUrl());
        // The chooser always shows the picker, titled with the share title, instead of going
        // straight to a default app.
        context.startActivity(Intent.createChooser(send, shareInfo.getTitle()));
        // onFailure and onCancel are never called from this method.
        callback.onSuccess();
    }

    /**
     * FusionSdk shows its own exit dialog.
     */
    @Override
    public void exit(Context context, SdkExitCallback callback) {
        callback.onSuccess(false);
    }
}
