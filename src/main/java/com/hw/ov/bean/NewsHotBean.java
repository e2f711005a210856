/*
 * Response wrapper that places one NewsHotData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class NewsHotBean extends BaseBean {

    @Expose
    private NewsHotData data;

    public NewsHotData getData() {
        return data;
    }
}
