/*
 * Resolves a string resource by name at runtime through EJYXApplication's context and formats it
 * with args.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.common.EJYXApplication;

/**
 * Looks up the app's string resources by name, so the SDK needs no generated R class.
 */
public class WrapStringUtil {

    public static String getString(String name, Object... args) {
        Context context = EJYXApplication.getContext();
        // The search covers only the app's own package, so name must exist among its string
        // resources.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id, args);
    }
}
