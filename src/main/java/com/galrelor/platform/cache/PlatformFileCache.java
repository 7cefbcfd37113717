/*
 * Persists a platform's name and type as a small JSON object in a file under the app cache
 * directory, and rebuilds a Platform from that file. Both methods build the same path, so read
 * sees whatever write last stored.
 */
package com.galrelor.platform.cache;

import android.text.TextUtils;

import com.galrelor.common.EJYXApplication;
import com.galrelor.log.Logger;
import com.galrelor.model.platform.Platform;
import com.galrelor.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFileCache implements PlatformCache {

    private static final String FILE_NAME = "ej_platform_cache";
    private static final String KEY_PLATFORM_NAME = "platform_name";
    private static final String KEY_PLATFORM_TYPE = "platform_type";

    @Override
    public void write(Platform platform) {
        // A null platform is ignored and leaves the existing file as it is.
        if (platform == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_PLATFORM_NAME, platform.getPlatformName());
            json.put(KEY_PLATFORM_TYPE, platform.getPlatformType());
        } catch (JSONException e) {
            Logger.w(e);
        }
        String content = json.toString();
        String path = EJYXApplication.getAppCachePath() + File.separatorChar + FILE_NAME;
        FileUtil.write(path, content);
    }

    @Override
    public Platform read() {
        String path = EJYXApplication.getAppCachePath() + File.separatorChar + FILE_NAME;
        Logger.d("platform cache path: %s", path);
        String content = FileUtil.read(path);
        // isEmpty treats both null and "" as no content, so in either case the method returns null
        // rather than failing to parse.
        if (!TextUtils.isEmpty(content)) {
            try {
                Platform platform = new Platform();
                JSONObject json = new JSONObject(content);
                // optString and optInt fall back to defaults when a key is missing, so a file
                // lacking a field still yields a Platform rather than null.
                platform.setPlatformName(json.optString(KEY_PLATFORM_NAME));
                platform.setPlatformType(json.optInt(KEY_PLATFORM_TYPE));
                return platform;
            } catch (JSONException e) {
                // Content that can't be parsed is logged and handled like an empty cache, so the
                // method returns null.
                Logger.w(e);
            }
        }
        return null;
    }
}
