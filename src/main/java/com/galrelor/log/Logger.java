/*
 * Sends the SDK's lines to the Android log under one tag, formatting each message before it is
 * written.
 */
package com.galrelor.log;

import android.util.Log;

/**
 * Writes the SDK's log lines under one tag. Messages are String.format patterns.
 */
public class Logger {

    private static final String TAG = "FusionSdk";

    public static void d(String format, Object... args) {
        // Formatting runs even when args is empty, so a literal percent sign must be written as
        // %%.
        Log.d(TAG, String.format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void w(Throwable throwable) {
        // Logs the throwable with its stack trace and no message of its own.
        Log.w(TAG, throwable);
    }
}
