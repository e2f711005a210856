package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A channel of the home feed.
 */
public class ChannelData implements Serializable {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private int type;
    @Expose
    private int feedType;
    @Expose
    private int isNew;
    @Expose
    private String url;

    public ChannelData() {
    }

    /**
     * Builds a channel with only a name; id, type, feedType and isNew stay 0 and url stays null.
     */
    public ChannelData(String name) {
        this.name = name;
    }

    public int getFeedType() {
        return feedType;
    }

    public int getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }
}
