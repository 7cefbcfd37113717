/*
 * Read-only answer of the update check. In AppUpdateTest, versionUrl is what the update button
 * opens with ACTION_VIEW.
 */
package com.galrelor.model.response;

/**
 * Data of the update check. updateContent is a page URL; updateType "1" forces the update.
 */
public class AppUpdateInfo {

    private String versionUrl;
    private String updateContent;
    private String updateType;

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateType() {
        return updateType;
    }
}
