/*
 * Resolves resources by name and type against the app's own package at run time.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;

/**
 * Finds resource ids by name, so the SDK needs no generated R class.
 */
public class ResIdUtil {

    public static int getDimenId(Context context, String name) {
        return getResId(context, name, "dimen");
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, so a missing name gives callers 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
