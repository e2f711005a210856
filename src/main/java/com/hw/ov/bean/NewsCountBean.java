/*
 * Response wrapper that places one NewsCountData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class NewsCountBean extends BaseBean {

    @Expose
    private NewsCountData data;

    public NewsCountData getData() {
        return data;
    }
}
