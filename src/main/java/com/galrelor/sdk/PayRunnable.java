/*
 * Runs the payment step after ChannelSdkProxy has placed an order, on the thread that it is posted
 * to. It expects the order response data to be FusionPayParams. The outer reference serves only to
 * reach the proxy's package-private mChannelSdk, and the caller's payParams are kept as given for
 * the OfficialSdk branch.
 */
package com.galrelor.sdk;

import android.content.Context;

import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.model.FusionPayParams;

class PayRunnable implements Runnable {
    final ChannelSdkProxy outer;
    private final RequestResult result;
    private final Context context;
    private final Object params;
    private final SdkPayCallback callback;

    PayRunnable(ChannelSdkProxy outer, RequestResult result, Context context, Object payParams, SdkPayCallback callback) {
        this.outer = outer;
        this.result = result;
        this.context = context;
        this.params = payParams;
        this.callback = callback;
    }

    @Override
    public void run() {
        FusionPayParams fusionPayParams = (FusionPayParams) result.getData();
        if ("1".equals(fusionPayParams.getPaySelf())) {
            OfficialSdk.getInstance().pay(context, params, callback);
        } else {
            outer.mChannelSdk.pay(context, fusionPayParams, callback);
        }
    }
}
