/*
 * Describes a vote attached to a topic: title, timing longs, type, total count and item list, plus
 * a local animation flag. Gson fills the exposed fields, and code can build one through the
 * constructor.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class VoteData implements Serializable {
    @Expose
    private long duration;
    @Expose
    private long endTime;
    @Expose
    private long startTime;
    @Expose
    private String voteTitle;
    /**
     * voteCount and voteType are public, so code can write them directly without calling
     * setVoteCount.
     */
    @Expose
    public int voteCount;
    @Expose
    public int voteType;
    @Expose
    private List<VoteItemData> voteItem;
    private boolean isAnim;

    /**
     * The argument order puts voteType before voteCount. Since this is the only constructor, Gson
     * builds instances without running it, and parsed objects get their values from JSON alone.
     */
    public VoteData(String voteTitle, long duration, long startTime, long endTime, int voteType, int voteCount, List<VoteItemData> voteItem) {
        this.voteTitle = voteTitle;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.voteType = voteType;
        this.voteCount = voteCount;
        this.voteItem = voteItem;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public List<VoteItemData> getVoteItem() {
        return voteItem;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public int getVoteType() {
        return voteType;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteItem(List<VoteItemData> voteItem) {
        this.voteItem = voteItem;
    }
}
