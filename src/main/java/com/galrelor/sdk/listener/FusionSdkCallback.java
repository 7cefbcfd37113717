/*
 * Every operation has success and failure methods, and all but init also have cancel. loginSuccess
 * takes Object; for a channel login, ChannelTest shows it is the server's RequestResult.
 */
package com.galrelor.sdk.listener;

/**
 * The game's view of the SDK: every outcome, delivered on the main thread. Register it with
 * Notifier.getInstance().setCallback.
 */
public interface FusionSdkCallback {
    void initSuccess();

    void initFailure(String msg);

    void loginSuccess(Object result);

    void loginFailure(String msg);

    void loginCancel();

    void paySuccess();

    void payFailure(String msg);

    void payCancel();

    void shareSuccess();

    void shareFailure(String msg);

    void shareCancel();

    void exitSuccess();

    void exitFailure(String msg);

    void exitCancel();
}
