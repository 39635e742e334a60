package com.umeng.update;

/**
 * Stand-in for Umeng's UpdateResponse (com.umeng.update, served by no registry): the newer
 * version an update check found: its name, its update log and the path of its package.
 */
public class UpdateResponse {

    public final String version;
    public final String updateLog;
    public final String path;

    UpdateResponse(String version, String updateLog, String path) {
        this.version = version;
        this.updateLog = updateLog;
        this.path = path;
    }
}
