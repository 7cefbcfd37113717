/*
 * Holds this build's settings as a Properties table that load fills and the getters query by key.
 * Every getter falls back to an empty string when its key is absent, including when the file could
 * not be read.
 */
package com.galrelor.config;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of this build, read once by EJYXApplication from the assets file ej_config.properties.
 */
public class AppConfig {

    private static final String CONFIG_FILE = "ej_config.properties";

    /**
     * Agent (promotion channel) id, set by FusionSdk.init from the manifest.
     */
    public static String agent;

    /**
     * Starts empty, so getters called before load return empty values.
     */
    private static Properties sProperties = new Properties();

    public static void load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.w(e);
        }
        // Replaced as a whole, so a second load keeps no keys from the first.
        sProperties = properties;
    }

    public static String getServerUrl() {
        return sProperties.getProperty("server_url", "");
    }

    public static String getAppId() {
        return sProperties.getProperty("app_id", "");
    }

    public static String getChannelSdkClassName() {
        return sProperties.getProperty("channel_sdk_class", "");
    }

    public static String getPreLoginClassName() {
        return sProperties.getProperty("pre_login_class", "");
    }

    /**
     * Comma-separated in the file; empty when none are listed.
     */
    public static String[] getRequestPermissions() {
        String permissions = sProperties.getProperty("permissions", "");
        // Split on commas only, with no trimming: a,b gives two entries, while a, b keeps the
        // space before b.
        return TextUtils.isEmpty(permissions) ? new String[0] : permissions.split(",");
    }
}
