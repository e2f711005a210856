/*
 * Holds a user's fans, feed, follow, praise and topic counts, all as strings rather than numbers,
 * so arithmetic needs parsing first. It is Serializable so it can travel inside UserData, and each
 * field has a setter.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserStatData implements Serializable {
    @Expose
    private String fans;
    @Expose
    private String feed;
    @Expose
    private String follow;
    @Expose
    private String praise;
    @Expose
    private String topic;

    public String getFans() {
        return fans;
    }

    public String getFeed() {
        return feed;
    }

    public String getFollow() {
        return follow;
    }

    public String getPraise() {
        return praise;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * These setters let local code replace any count after parsing. They store the string
     * unchanged and accept null.
     */
    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
