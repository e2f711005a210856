/*
 * Response wrapper whose data key is a list of ChannelData directly, null when missing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RecommendChannelBean extends BaseBean {

    @Expose
    private List<ChannelData> data;

    public List<ChannelData> getData() {
        return data;
    }
}
