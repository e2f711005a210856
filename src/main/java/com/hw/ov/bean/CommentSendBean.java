/*
 * Response wrapper whose data is a string.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class CommentSendBean extends BaseBean {

    @Expose
    private String data;

    /**
     * Despite the is prefix, this returns the data string, not a boolean.
     */
    public String isData() {
        return data;
    }
}
