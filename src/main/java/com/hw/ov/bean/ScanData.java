/*
 * Holds one scan result as Gson reads it: a news type and id, a user id, a URL with its urlType, a
 * general type and text content. Each getter returns the parsed value; missing ints and longs read
 * 0 and missing strings read null.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ScanData {

    @Expose
    private int newsType;
    @Expose
    private long newsId;
    @Expose
    private long uid;
    @Expose
    private String url;
    @Expose
    private int urlType;
    @Expose
    private int type;
    @Expose
    private String content;

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getNewsType() {
        return newsType;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
