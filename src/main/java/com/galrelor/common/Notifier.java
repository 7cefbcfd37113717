/*
 * Implements the game-facing callback itself and forwards each event to whichever callback the
 * game registered, posting every delivery to the main looper. The callback is read when the posted
 * task runs, not when the event is raised. Because one Handler posts them all, events raised on
 * the same thread arrive in that order. The no-argument failure methods fill in the
 * not-initialised message.
 */
package com.galrelor.common;

import android.os.Handler;
import android.os.Looper;

import com.galrelor.sdk.listener.FusionSdkCallback;
import com.galrelor.utils.WrapStringUtil;

import java.util.function.Consumer;

/**
 * Reports every outcome to the game's callback on the main looper, whatever thread it comes from.
 */
public class Notifier implements FusionSdkCallback {

    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a registration made on one thread is seen by delivery tasks and reporters on
     * others.
     */
    private volatile FusionSdkCallback mCallback;

    private Notifier() {}

    /**
     * How the game registers. Events with no callback registered are dropped.
     */
    public void setCallback(FusionSdkCallback callback) {
        // Passing null stops delivery; events already posted but not yet run are then dropped too.
        mCallback = callback;
    }

    private void deliver(Consumer<FusionSdkCallback> event) {
        mHandler.post(() -> {
            // Read once into a local so the null check and the call use the same value even if
            // setCallback runs meanwhile.
            FusionSdkCallback callback = mCallback;
            if (callback != null) {
                event.accept(callback);
            }
        });
    }

    private static String notInitMessage() {
        // Looked up through WrapStringUtil by its resource name each time such a failure is
        // raised.
        return WrapStringUtil.getString("ej_msg_sdk_not_init");
    }

    @Override
    public void initSuccess() {
        deliver(FusionSdkCallback::initSuccess);
    }

    @Override
    public void initFailure(String msg) {
        deliver(callback -> callback.initFailure(msg));
    }

    @Override
    public void loginSuccess(Object result) {
        deliver(callback -> callback.loginSuccess(result));
    }

    /**
     * Login refused because the SDK is not initialised.
     */
    public void loginFailure() {
        loginFailure(notInitMessage());
    }

    @Override
    public void loginFailure(String msg) {
        deliver(callback -> callback.loginFailure(msg));
    }

    @Override
    public void loginCancel() {
        deliver(FusionSdkCallback::loginCancel);
    }

    @Override
    public void paySuccess() {
        deliver(FusionSdkCallback::paySuccess);
    }

    /**
     * Pay refused because the SDK is not initialised.
     */
    public void payFailure() {
        payFailure(notInitMessage());
    }

    @Override
    public void payFailure(String msg) {
        deliver(callback -> callback.payFailure(msg));
    }

    @Override
    public void payCancel() {
        deliver(FusionSdkCallback::payCancel);
    }

    @Override
    public void shareSuccess() {
        deliver(FusionSdkCallback::shareSuccess);
    }

    /**
     * Share refused because the SDK is not initialised.
     */
    public void shareFailure() {
        shareFailure(notInitMessage());
    }

    @Override
    public void shareFailure(String msg) {
        deliver(callback -> callback.shareFailure(msg));
    }

    @Override
    public void shareCancel() {
        deliver(FusionSdkCallback::shareCancel);
    }

    @Override
    public void exitSuccess() {
        deliver(FusionSdkCallback::exitSuccess);
    }

    @Override
    public void exitFailure(String msg) {
        deliver(callback -> callback.exitFailure(msg));
    }

    @Override
    public void exitCancel() {
        deliver(FusionSdkCallback::exitCancel);
    }
}
