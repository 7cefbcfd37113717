/*
 * Couples a sign-in platform's identity with its login hook. Equality and hash use only name and
 * type, so a plain Platform rebuilt from the cache and a registered subclass with the same values
 * can stand for each other as keys in hash-based collections.
 */
package com.galrelor.model.platform;

import android.content.Context;

import com.galrelor.sdk.listener.SdkLoginCallback;

import java.util.Objects;

/**
 * A sign-in platform, known by name and type. Each platform that can sign in extends it and
 * overrides onLogin; a plain Platform, as read back from the cache, only names one.
 */
public class Platform {

    private String platformName;
    private int platformType;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Fails at once through callback.onFailure. A platform named "x" reports "platform x cannot
     * sign in", and a null name prints as "null".
     */
    public void onLogin(Context context, SdkLoginCallback callback) {
        callback.onFailure(String.format("platform %s cannot sign in", platformName));
    }

    /**
     * Name and type alone, so a cached copy equals the registered platform of any subclass.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and because it accepts subclasses, a subclass compares
        // equal to a plain Platform with the same name and type.
        if (!(o instanceof Platform)) {
            return false;
        }
        Platform other = (Platform) o;
        return platformType == other.platformType && Objects.equals(platformName, other.platformName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always hash alike.
        return Objects.hash(platformName, platformType);
    }
}
