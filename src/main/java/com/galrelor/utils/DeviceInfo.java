/*
 * Process-wide singleton caching the device model, the OS release and ANDROID_ID. init must run
 * before the getters, or they return null.
 */
package com.galrelor.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device fields that every server request carries. Filled by init.
 */
public class DeviceInfo {

    /**
     * Holder idiom: INSTANCE is built lazily and thread-safely on the first getInstance call.
     */
    private static class Holder {
        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return Holder.INSTANCE;
    }

    private String mModel;
    private String mOsVersion;
    private String mAndroidId;

    private DeviceInfo() {}

    public void init(Context context) {
        mModel = Build.MODEL;
        mOsVersion = Build.VERSION.RELEASE;
        // Only this value needs a Context. Calling init again simply refreshes all three fields.
        mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getModel() {
        return mModel;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getAndroidId() {
        return mAndroidId;
    }
}
