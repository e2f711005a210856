/*
 * One follow-feed entry with a SpotData feed slot, a NewsData news slot and an int sourceType.
 * Nothing in this class links sourceType to which slot is filled.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FollowSpotData implements Serializable {
    @Expose
    private int sourceType;
    @Expose
    private SpotData feed;
    @Expose
    private NewsData news;

    public SpotData getFeed() {
        return feed;
    }

    public NewsData getNews() {
        return news;
    }

    public int getSourceType() {
        return sourceType;
    }
}
