/*
 * Read-only live stream info: int liveStatus and subscribe values, a long liveTime, and two URLs,
 * liveUrl and recordUrl.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LiveData {
    @Expose
    private int liveStatus;
    /**
     * Stored as a long with no conversion, so its unit is whatever the JSON provides.
     */
    @Expose
    private long liveTime;
    @Expose
    private int subscribe;
    @Expose
    private String liveUrl;
    @Expose
    private String recordUrl;

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public int getSubscribe() {
        return subscribe;
    }
}
