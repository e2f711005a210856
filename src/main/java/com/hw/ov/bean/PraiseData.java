/*
 * One praise entry with a source type, a long creation time and nested feed, user and news
 * objects, each of which stays null when absent. It has the same shape as MentionData minus the
 * comment id.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class PraiseData {

    @Expose
    private SpotData feed;
    @Expose
    private UserData user;
    @Expose
    private NewsData news;
    @Expose
    private int sourceType;
    @Expose
    private long createTime;

    public SpotData getFeed() {
        return feed;
    }

    public UserData getUser() {
        return user;
    }

    public NewsData getNews() {
        return news;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
