/*
 * Holds the registered login platforms and the last-used platform restored from a file cache, and
 * drives automatic login with that platform. The singleton reads the cached platform once, when it
 * is created. Callers register platforms with addPlatform; autoLogin then matches the cached
 * record against them by equals, saves the match back to the cache and hands login to it.
 * Platforms must be added before autoLogin is called, or the lookup finds nothing and login fails.
 */
package com.galrelor.platform;

import android.content.Context;

import com.galrelor.model.platform.Platform;
import com.galrelor.platform.cache.PlatformCache;
import com.galrelor.platform.cache.PlatformFileCache;
import com.galrelor.sdk.listener.SdkLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {

    private List<Platform> mPlatforms = new ArrayList<>();
    private PlatformCache mPlatformCache = new PlatformFileCache();
    /**
     * Field initializers run in textual order, so mPlatformCache must stay declared above this
     * line, or read() would be called on null.
     */
    private Platform mLastPlatform = mPlatformCache.read();

    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }

    private PlatformManager() {}

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addPlatform(Platform platform) {
        mPlatforms.add(platform);
    }

    public void autoLogin(Context context, SdkLoginCallback callback) {
        Platform platform = null;
        if (mLastPlatform != null) {
            for (Platform p : mPlatforms) {
                // The loop has no break, so if several registered platforms equal the cached one,
                // the last of them is used.
                if (p.equals(mLastPlatform)) {
                    platform = p;
                }
            }
        }
        if (platform == null) {
            if (callback != null) {
                callback.onFailure("mLastPlatform == null");
            }
            return;
        }
        // Replaces the record read from the file with the registered instance, so later
        // getLastPlatform calls return the object that performed the login.
        mLastPlatform = platform;
        mPlatformCache.write(mLastPlatform);
        platform.onLogin(context, callback);
    }

    /**
     * True only means a record was read from the cache; it doesn't check that a matching platform
     * was registered, so autoLogin can still fail.
     */
    public boolean canAutoLogin() {
        return mLastPlatform != null;
    }

    public Platform getLastPlatform() {
        return mLastPlatform;
    }
}
