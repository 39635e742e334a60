/*
 * Version info the server sends for update checks, filled by Gson from matching JSON field names;
 * versionCode can be compared with TDevice.getVersionCode and downloadUrl handed to
 * UIHelper.openDownLoadService.
 */
package com.garnerex.bean;

/**
 * The newest version the server offers.
 */
public class Update extends Base {

    private int versionCode;
    private String version;
    private String updateLog;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
