/*
 * Response wrapper whose data payload is one plain string.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class DataBean extends BaseBean {
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
