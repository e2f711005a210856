/*
 * Holds six int unread counters: at, comment, follow, letter, notice and praise. Any key missing
 * from the JSON leaves its counter at 0, and there are no setters, so the values stay as parsed.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UnreadData {
    @Expose
    private int atUnread;
    @Expose
    private int commentUnread;
    @Expose
    private int followUnread;
    @Expose
    private int letterUnread;
    @Expose
    private int noticeUnread;
    @Expose
    private int praiseUnread;

    public int getAtUnread() {
        return atUnread;
    }

    public int getCommentUnread() {
        return commentUnread;
    }

    public int getFollowUnread() {
        return followUnread;
    }

    public int getLetterUnread() {
        return letterUnread;
    }

    public int getNoticeUnread() {
        return noticeUnread;
    }

    public int getPraiseUnread() {
        return praiseUnread;
    }
}
