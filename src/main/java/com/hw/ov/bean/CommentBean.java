/*
 * One comment page: a single comment, a list of comments, a total count and a remaining flag.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CommentBean {

    @Expose
    private boolean remaining;
    /**
     * count is read as sent. It is not derived from the size of comments and may differ from it.
     */
    @Expose
    private int count;
    @Expose
    private CommentData comment;
    @Expose
    private List<CommentData> comments;

    public CommentData getComment() {
        return comment;
    }

    public List<CommentData> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
