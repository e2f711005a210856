/*
 * Serializable, read-only vote record that pairs a topicId string with a vote title, an int
 * voteType and a voteItemTitle. It has no setters, so values come only from deserialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JoinVoteData implements Serializable {
    @Expose
    private String voteTitle;
    @Expose
    private String topicId;
    @Expose
    private int voteType;
    @Expose
    private String voteItemTitle;

    public String getTopicId() {
        return topicId;
    }

    public String getVoteItemTitle() {
        return voteItemTitle;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public int getVoteType() {
        return voteType;
    }
}
