/*
 * Sets up process-wide state before any activity runs. It keeps the application context for static
 * access, loads AppConfig, then swaps the framework's instrumentation for an InstrumentationProxy
 * through reflection.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.proxy.InstrumentationProxy;

import java.lang.reflect.Field;

/**
 * The application class the manifest names. It loads AppConfig and tracks every activity through
 * InstrumentationProxy.
 */
public class EJYXApplication extends Application {

    /**
     * The application context, which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getContext and getAppCachePath already work for anything the next two
        // steps trigger; before onCreate both see null, and getAppCachePath would throw.
        sContext = getApplicationContext();
        AppConfig.load(this);
        installInstrumentation();
    }

    /**
     * Replaces ActivityThread's mInstrumentation, through which the framework creates activities.
     */
    private void installInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field field = activityThreadClass.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            // currentActivityThread is static, hence invoke with a null receiver; the field is
            // then replaced on that single instance.
            field.set(activityThread, new InstrumentationProxy());
        } catch (Exception e) {
            // Any failure, such as a hidden member being absent, is only logged and leaves the
            // framework's instrumentation in place.
            Logger.w(e);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppCachePath() {
        return sContext.getCacheDir().getAbsolutePath();
    }
}
