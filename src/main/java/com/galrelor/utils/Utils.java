/*
 * Static reader of the EJ_AGENT meta-data entry in the app's own manifest.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads build-time values from the app's manifest.
 */
public class Utils {

    private static final String META_AGENT = "EJ_AGENT";

    /**
     * The agent (promotion channel) id from the manifest's meta-data. Throws when it is absent.
     */
    public static String getAgent(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the manifest has no meta-data at all. That case and a missing key
        // both end in IllegalStateException, which is unchecked, unlike the declared
        // NameNotFoundException.
        Object agent = info.metaData == null ? null : info.metaData.get(META_AGENT);
        if (agent == null) {
            throw new IllegalStateException("meta-data " + META_AGENT + " is missing");
        }
        // String.valueOf keeps numeric entries usable: a manifest value stored as the integer 1001
        // comes back as "1001".
        return String.valueOf(agent);
    }
}
