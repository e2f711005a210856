/*
 * Response wrapper that places one NewsDetailData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class NewsDetailBean extends BaseBean {

    @Expose
    private NewsDetailData data;

    public NewsDetailData getData() {
        return data;
    }
}
