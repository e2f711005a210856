/*
 * Response wrapper carrying a CommentBean page with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class CommentPack extends BaseBean {

    @Expose
    private CommentBean data;

    public CommentBean getData() {
        return data;
    }
}
