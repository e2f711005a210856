/*
 * Read-only breakdown of gold amounts by activity, filled from JSON; the class has no setters.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class GoldData {
    /**
     * total is a String while each per-activity count is an int, so comparing the counts with
     * total requires parsing total first.
     */
    @Expose
    private String total; //总叶子金额
    @Expose
    private int video;
    @Expose
    private int news;
    @Expose
    private int reward;
    @Expose
    private int sign;
    @Expose
    private int push;
    @Expose
    private int share;
    @Expose
    private int comment;
    @Expose
    private int lilihao;
    @Expose
    private int follow;
    @Expose
    private int feed;
    /**
     * feed7 is a field separate from feed, and the class computes neither from the other.
     */
    @Expose
    private int feed7;

    public int getComment() {
        return comment;
    }

    public int getFeed() {
        return feed;
    }

    public int getFeed7() {
        return feed7;
    }

    public int getFollow() {
        return follow;
    }

    public int getLilihao() {
        return lilihao;
    }

    public int getNews() {
        return news;
    }

    public int getPush() {
        return push;
    }

    public int getReward() {
        return reward;
    }

    public int getShare() {
        return share;
    }

    public int getSign() {
        return sign;
    }

    public String getTotal() {
        return total;
    }

    public int getVideo() {
        return video;
    }
}
