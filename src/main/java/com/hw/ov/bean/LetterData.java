/*
 * Summary of one letter thread: content, creation time, linked news type and id, letter id, a
 * UserData user and an unread count.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LetterData {
    @Expose
    private String content;
    @Expose
    private long createTime;
    @Expose
    private int newsType;
    @Expose
    private int unReadCount;
    @Expose
    private long newsId;
    @Expose
    private long letterId;
    @Expose
    private UserData user;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLetterId() {
        return letterId;
    }

    public long getNewsId() {
        return newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public UserData getUser() {
        return user;
    }

    /**
     * unReadCount is the only mutable field, so the count can be changed locally, for example set
     * to 0, without parsing the letter again.
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
