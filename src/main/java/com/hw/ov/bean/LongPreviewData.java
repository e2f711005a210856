/*
 * Extends BaseBean; its data payload is a single string returned by getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LongPreviewData extends BaseBean {
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
