/*
 * Reply fields read from JSON: replyCommentId, replyContent, replyImage, replyUid and
 * replyUsername. All are Serializable values, and replyUid reads 0 when absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommentReplyData implements Serializable {

    @Expose
    private String replyCommentId;
    @Expose
    private String replyContent;
    @Expose
    private String replyImage;
    @Expose
    private long replyUid;
    @Expose
    private String replyUsername;

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyImage() {
        return replyImage;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    /**
     * replyUsername is the only field with a setter, so it alone can be changed after parsing.
     */
    public void setReplyUsername(String replyUsername) {
        this.replyUsername = replyUsername;
    }
}
