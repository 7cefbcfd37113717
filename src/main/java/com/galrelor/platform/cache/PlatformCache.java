/*
 * Abstracts where the last-used login platform is stored: write saves it and read restores it.
 */
package com.galrelor.platform.cache;

import com.galrelor.model.platform.Platform;

public interface PlatformCache {

    void write(Platform platform);

    Platform read();

}
