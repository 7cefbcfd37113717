/*
 * Single entry point for the game, which forwards each operation to one BaseSdk. The constructor
 * picks ChannelSdkProxy when a channel SDK was loaded and OfficialSdk otherwise, and setRealSdk
 * can later replace that choice. init must run first, with an Activity: it stores the context,
 * requests permissions, then initializes the delegate, whose success sets isInitSuccess through
 * InitSuccessCallback. login, pay, share, logout and uploadRoleInfo are gated on that flag, while
 * exit and the lifecycle calls are not. Results reach callers through Notifier, not through return
 * values.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.common.Notifier;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.listener.PreLoginCallback;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

public class FusionSdk {

    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final FusionSdk INSTANCE = new FusionSdk();
    }

    public static FusionSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private so InitSuccessCallback can set it once the delegate reports a successful
     * init.
     */
    boolean isInitSuccess;
    private BaseSdk mRealSdk;
    /**
     * The context given to init; startPreLogin and logout cast it to Activity.
     */
    private Context mContext;
    private static final int REQUEST_CODE_PRE_LOGIN = 100;

    /**
     * Runs once, through the holder; ChannelSdkProxy's constructor has already tried to load the
     * channel SDK, so this check reflects that attempt.
     */
    private FusionSdk() {
        if (ChannelSdkProxy.getInstance().isExistsPrincipal()) {
            mRealSdk = ChannelSdkProxy.getInstance();
        } else {
            mRealSdk = OfficialSdk.getInstance();
        }
    }

    /**
     * ChannelSdkProxy calls this when the server asks to switch to OfficialSdk; every later call
     * goes to the new delegate.
     */
    public void setRealSdk(BaseSdk sdk) {
        mRealSdk = sdk;
    }

    public void init(Context context) {
        mContext = context;
        // Request the configured permissions before initializing
        PermissionHelper.requestPermissions(context, AppConfig.getRequestPermissions(), (granted, denied) -> {
            // Device info and the agent value are set up before the delegate's init is started.
            commonalityInit(context);
            mRealSdk.init(context, new InitSuccessCallback(this));
        });
    }

    private void commonalityInit(Context context) {
        DeviceInfo.getInstance().init(context);
        try {
            // A failure to read the agent is only printed, and AppConfig.agent keeps its previous
            // value.
            AppConfig.agent = Utils.getAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false and logs an error both after a failed init and while init is still running.
     */
    private boolean checkInit() {
        if (!isInitSuccess) {
            Logger.e("操作失败：SDK未初始化或初始化失败");
        }
        return isInitSuccess;
    }

    public void login(Activity activity) {
        if (!checkInit()) {
            Notifier.getInstance().loginFailure();
            return;
        }
        loginHandler(activity);
    }

    /**
     * Starts the configured pre-login activity, or logs in directly when none is configured.
     */
    private void loginHandler(Activity activity) {
        String preLoginClassName = AppConfig.getPreLoginClassName();
        Logger.d("per login: className=%s", preLoginClassName);
        // When a pre-login class is configured, the delegate isn't called here: the pre-login
        // screen is started instead, and the activity argument goes unused.
        if (!TextUtils.isEmpty(preLoginClassName)) {
            startPreLogin(preLoginClassName);
        } else {
            channelLogin(activity, null);
        }
    }

    private void startPreLogin(String className) {
        Intent intent = new Intent();
        // Uses mContext, not the login caller's activity, so the context given to init must be an
        // Activity.
        intent.setClassName(mContext.getPackageName(), className);
        ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_PRE_LOGIN);
    }

    /**
     * loginHandler passes a null listener; a non-null listener is closed when login succeeds.
     */
    public void channelLogin(Context context, PreLoginCallback listener) {
        mRealSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                Notifier.getInstance().loginSuccess(loginResult);
                if (listener != null) {
                    listener.close();
                }
            }

            @Override
            public void onFailure(String msg) {
                Notifier.getInstance().loginFailure(msg);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().loginCancel();
            }
        });
        // For OfficialSdk the listener is closed right after login starts, without waiting for the
        // result; for any other delegate it is closed only on success.
        if (mRealSdk instanceof OfficialSdk && listener != null) {
            listener.close();
        }
    }

    public void logout() {
        if (!checkInit()) {
            return;
        }
        // Casts mContext, so logout also needs init to have been given an Activity.
        mRealSdk.logout((Activity) mContext);
    }

    public void pay(Activity activity, PayParams payParams) {
        if (!checkInit()) {
            Notifier.getInstance().payFailure();
            return;
        }
        mRealSdk.pay(activity, payParams, new SdkPayCallback() {
            @Override
            public void onSuccess() {
                Notifier.getInstance().paySuccess();
            }

            @Override
            public void onFailure(String msg) {
                Notifier.getInstance().payFailure(msg);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().payCancel();
            }
        });
    }

    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        if (!checkInit()) {
            return;
        }
        mRealSdk.uploadRoleInfo(context, roleInfo);
    }

    public void share(Context context, ShareInfo shareInfo) {
        if (!checkInit()) {
            Notifier.getInstance().shareFailure();
            return;
        }
        mRealSdk.share(context, shareInfo, new SdkShareCallback() {
            @Override
            public void onSuccess() {
                Notifier.getInstance().shareSuccess();
            }

            @Override
            public void onFailure(String msg) {
                Notifier.getInstance().shareFailure(msg);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().shareCancel();
            }
        });
    }

    /**
     * Not gated by checkInit, so exit runs even when init never succeeded.
     */
    public void exit(Activity activity) {
        mRealSdk.exit(activity, new SdkExitCallback() {
            @Override
            public void onSuccess(boolean isIgnore) {
                // isIgnore true reports success at once; false asks the player through
                // defaultExit, whose buttons report success or cancel.
                if (isIgnore) {
                    Notifier.getInstance().exitSuccess();
                } else {
                    defaultExit(activity);
                }
            }

            @Override
            public void onFailure(String msg) {
                Notifier.getInstance().exitFailure(msg);
            }

            @Override
            public void onCancel() {
                Notifier.getInstance().exitCancel();
            }
        });
    }

    private void defaultExit(Activity activity) {
        // The width comes from the dimen resource named dp_300, looked up by name at runtime; each
        // button's listener only calls Notifier.
        new CommonDialog.Builder(activity)
                .setWidth(activity.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(activity, "dp_300")))
                .setMessage(WrapStringUtil.getString("ej_exit_dialog_msg"))
                .setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"), new ExitSuccessClickListener(FusionSdk.this))
                .setNegativeButton(WrapStringUtil.getString("ej_exit_dialog_negative"), new ExitCancelClickListener(FusionSdk.this))
                .show();
    }

    public boolean isSupportSwitchAccount() {
        return mRealSdk.isSupportSwitchAccount();
    }

    /**
     * The lifecycle forwards skip checkInit and go to whichever delegate is current at the time of
     * the call.
     */
    public void onCreate(Activity activity) {
        mRealSdk.onCreate(activity);
    }

    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mRealSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        mRealSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mRealSdk.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
