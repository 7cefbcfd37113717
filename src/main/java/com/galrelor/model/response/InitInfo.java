/*
 * Single-field answer of the fusion init request, read through getChangeSdk.
 */
package com.galrelor.model.response;

/**
 * Data of the fusion init answer. changeSdk "1" switches the game to OfficialSdk.
 */
public class InitInfo {

    private String changeSdk;

    public String getChangeSdk() {
        return changeSdk;
    }
}
