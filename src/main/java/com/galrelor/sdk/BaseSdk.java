/*
 * Abstract contract between FusionSdk and whichever SDK actually serves the game. The four
 * abstract operations each report through their own callback type. Optional features and the
 * Activity lifecycle hooks default to empty bodies, so a subclass overrides only what it supports.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;

/**
 * What FusionSdk calls on the real SDK: OfficialSdk, ChannelSdkProxy, or a channel SDK loaded by
 * class name. Init, login, pay and exit are required; the rest do nothing unless overridden.
 */
public abstract class BaseSdk {

    /**
     * Reports through callback once the SDK is ready to use or has failed to start.
     */
    public abstract void init(Context context, SdkInitCallback callback);

    public abstract void login(Context context, SdkLoginCallback callback);

    /**
     * payParams is the game's PayParams, or the server's FusionPayParams for a channel SDK.
     */
    public abstract void pay(Context context, Object payParams, SdkPayCallback callback);

    public abstract void exit(Context context, SdkExitCallback callback);

    /**
     * Defaults to false, so an SDK without account switching needs no override.
     */
    public boolean isSupportSwitchAccount() {
        return false;
    }

    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {}

    /**
     * The default never calls callback, so an SDK that supports sharing must override this to
     * report any outcome at all.
     */
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {}

    public void logout(Activity activity) {}

    /**
     * The lifecycle hooks below are empty by default. The host forwards each Activity event to
     * them, and an SDK overrides only the ones it needs.
     */
    public void onCreate(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onNewIntent(Intent intent) {}

    /**
     * The default ignores the result, so an SDK that starts its own activities for a result must
     * override it to see the answers.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
