/*
 * Response wrapper pairing BaseBean's code and msg with one AboutData payload.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AboutBean extends BaseBean {

    @Expose
    private AboutData data;

    public AboutData getData() {
        return data;
    }
}
