/*
 * Describes an available update: a device string, a force flag, a list of content lines, a url, a
 * version string and an integer versionCode. Gson fills every field and getters only expose them;
 * a missing updateContent stays null rather than empty.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpdateData {
    @Expose
    private String device;
    @Expose
    private boolean force;
    @Expose
    private List<String> updateContent;
    @Expose
    private String url;
    @Expose
    private String version;
    @Expose
    private int versionCode;

    public String getDevice() {
        return device;
    }

    public List<String> getUpdateContent() {
        return updateContent;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForce() {
        return force;
    }
}
