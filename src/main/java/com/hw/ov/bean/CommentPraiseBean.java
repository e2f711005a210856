/*
 * Response wrapper whose data is a single int, 0 when the JSON omits it.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class CommentPraiseBean extends BaseBean {
    @Expose
    private int data;

    public int getData() {
        return data;
    }
}
