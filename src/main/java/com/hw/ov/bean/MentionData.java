/*
 * Holds one mention entry as Gson reads it: a source type, a long creation time, a comment id and
 * nested feed, user and news objects. Any object missing from the JSON stays null, and any missing
 * number reads 0.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MentionData {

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
    @Expose
    private String commentId;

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

    public String getCommentId() {
        return commentId;
    }
}
