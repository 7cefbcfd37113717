/*
 * Adapts a channel SDK, found at construction by the class name in AppConfig, to BaseSdk and adds
 * server round trips around it. init asks the server whether to stay on the channel or to hand
 * every later call to OfficialSdk. login sends the channel's credentials to the server for
 * verification and keeps them; pay places a server order with those credentials and then pays on
 * the main thread through PayRunnable. The remaining methods forward straight to the loaded
 * channel SDK; FusionSdk picks this proxy only when isExistsPrincipal is true, so those forwards
 * have a delegate.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.utils.WrapStringUtil;

/*
    Delegates to the configured channel SDK.
 */
public class ChannelSdkProxy extends BaseSdk {

    private static class Holder {
        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }

    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private so PayRunnable can reach it; stays null when loading fails.
     */
    BaseSdk mChannelSdk;
    /**
     * Raw String login result from the channel SDK; it is replaced on each String login and sent
     * with every order, so pay depends on such a login having happened first.
     */
    private String mChannelLoginResult;

    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    /**
     * Resolves the channel class in two ways. For a configured name com.example.Channel, it first
     * loads com.example.Channel$Holder and reads its static INSTANCE; if that throws, it
     * instantiates com.example.Channel directly.
     */
    private void loadChannelSdk() {
        String className = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(className)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }
        Object obj = null;
        try {
            // Holder mode
            Class<?> clazz = Class.forName(className + "$Holder");
            obj = ClazzUtil.getStaticFieldObject(clazz, "INSTANCE");
            // Throws a NullPointerException when INSTANCE is null, so an empty holder also falls
            // through to the direct instantiation below.
            obj.getClass();
        } catch (Exception e) {
            try {
                // NewInstance mode
                obj = ClazzUtil.newInstanceOfException(className);
            } catch (Exception e1) {
                // Both attempts failed; mChannelSdk stays null, and FusionSdk's constructor then
                // chooses OfficialSdk.
                Logger.i("Channel SDK class load failed: class name is %s", className);
            }
        }
        // instanceof is false for null and for objects that aren't BaseSdk, so in either case
        // mChannelSdk stays unset.
        if (obj instanceof BaseSdk) {
            mChannelSdk = (BaseSdk) obj;
        }
    }

    public boolean isExistsPrincipal() {
        return mChannelSdk != null;
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The response data is cast to InitInfo, so the init endpoint must return that
                // type.
                InitInfo initInfo = (InitInfo) result.getData();
                // "1": switch to the official sdk
                String changeSdk = initInfo.getChangeSdk();
                if ("1".equals(changeSdk)) {
                    // Swapping FusionSdk's delegate redirects every later call, not just init; the
                    // same callback is passed on, so FusionSdk still gets its init result.
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                } else {
                    mChannelSdk.init(context, callback);
                }
            }

            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    // Server rejections and transport errors both end as init failures carrying a
                    // message.
                    callback.onFailure(obj.toString());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mChannelSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                // A channel result comes in one of three shapes: a String is credentials that
                // still need server verification, a RequestResult is passed through as already
                // verified, and anything else is reported as a parameter error.
                if (loginResult instanceof String) {
                    // Kept so that pay can send the same credentials when it places an order.
                    mChannelLoginResult = (String) loginResult;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (loginResult instanceof RequestResult) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(WrapStringUtil.getString("ej_msg_request_params_error", String.format("loginResult is %s", loginResult)));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Sends the channel credentials to the server; the server's RequestResult, not the raw
     * credentials, becomes the login result passed up.
     */
    private void loginVerify(Context context, String channelLoginResult, SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, channelLoginResult, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    callback.onFailure(obj.toString());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        // Only PayParams is handled; any other type returns without calling the callback.
        if (payParams instanceof PayParams) {
            // mChannelLoginResult is still null here if no String login result has arrived yet.
            CommonApiRequest.getDefault().fusionPlaceOrder(context, (PayParams) payParams, mChannelLoginResult, new HttpRequestListener() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    // Posts to the main looper, so either SDK's pay runs on the main thread
                    // whichever thread delivers the response.
                    // PayRunnable: "1" pays through OfficialSdk with the caller's original
                    // PayParams, anything else through the channel SDK with the server-built
                    // FusionPayParams.
                    new Handler(Looper.getMainLooper()).post(new PayRunnable(ChannelSdkProxy.this, result, context, payParams, callback));
                }

                @Override
                public void onFailure(Object obj) {
                    if (callback != null) {
                        callback.onFailure(obj.toString());
                    }
                }

                @Override
                public void onError(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * This and the methods below add no server step and call mChannelSdk as it stands.
     */
    @Override
    public boolean isSupportSwitchAccount() {
        return mChannelSdk.isSupportSwitchAccount();
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        mChannelSdk.uploadRoleInfo(context, roleInfo);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mChannelSdk.share(context, shareInfo, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
