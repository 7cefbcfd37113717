/*
 * Single hook FusionSdk calls to finish that activity after login.
 */
package com.galrelor.sdk.listener;

/**
 * Implemented by the game's pre-login activity, which FusionSdk closes once login succeeds.
 */
public interface PreLoginCallback {
    void close();
}
