/*
 * Stand-in for a sign-in platform (a third-party account service) that auto-login signs in again
 * with. Its user is signed in already. Not a real sign-in service.
 */
package com.galrelor.stubs;

import android.content.Context;

import com.galrelor.model.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

public class StubPlatform extends Platform {

    private final String mUserId;

    public StubPlatform(String name, int type, String userId) {
        setPlatformName(name);
        setPlatformType(type);
        mUserId = userId;
    }

    @Override
    public void onLogin(Context context, SdkLoginCallback callback) {
        callback.onSuccess(getPlatformName() + ":" + mUserId);
    }
}
