/*
 * Stand-in for a channel SDK (the store's own login and payment), loaded by the class name in the
 * settings through its Holder. Its user is signed in already; its tokens carry an HMAC that the
 * server stand-in checks. Not a real channel SDK.
 */
package com.galrelor.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.BaseSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.sdk.model.FusionPayParams;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubChannelSdk extends BaseSdk {

    private static class Holder {
        private static final StubChannelSdk INSTANCE = new StubChannelSdk();
    }

    public static StubChannelSdk getInstance() {
        return Holder.INSTANCE;
    }

    private static final byte[] SECRET = "channel-stand-in-secret".getBytes(StandardCharsets.UTF_8);

    /** The channel's signed-in user. */
    public volatile String userId = "c1001";
    /** A test's own call sets what login hands on instead of a token. */
    public volatile Object loginResult;
    /** Unpaid unless a test's own call sets it. */
    public volatile boolean paid;
    /** Whether exit is handled here (isIgnore); false unless a test's own call sets it. */
    public volatile boolean exitHandled;
    /** Every call reached, with its main argument. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private StubChannelSdk() {}

    public void reset() {
        userId = "c1001";
        loginResult = null;
        paid = false;
        exitHandled = false;
        calls.clear();
    }

    /** "userId.signature" */
    public static String sign(String userId) {
        return userId + "." + hmac(userId);
    }

    /** The user id of a token this channel signed; null otherwise. */
    public static String verify(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String userId = token.substring(0, dot);
        return hmac(userId).equals(token.substring(dot + 1)) ? userId : null;
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        calls.add("init");
        callback.onSuccess();
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        calls.add("login");
        callback.onSuccess(loginResult != null ? loginResult : sign(userId));
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        FusionPayParams order = (FusionPayParams) payParams;
        calls.add("pay:" + order.getOrderId() + ":" + order.getAmount() + ":" + order.getProductName());
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onFailure("渠道支付未完成");
        }
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        calls.add("exit");
        callback.onSuccess(exitHandled);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        calls.add("share:" + shareInfo.getTitle());
        callback.onSuccess();
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        calls.add("uploadRoleInfo:" + roleInfo.getRoleId());
    }

    @Override
    public boolean isSupportSwitchAccount() {
        calls.add("isSupportSwitchAccount");
        return true;
    }

    @Override
    public void logout(Activity activity) {
        calls.add("logout");
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode);
    }
}
