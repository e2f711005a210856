/*
 * One entry of a group, made of a subTitle string and a descs string, both read-only after
 * deserialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AuthAssortSubData {
    @Expose
    private String subTitle;
    @Expose
    private String descs;

    public String getDescs() {
        return descs;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
