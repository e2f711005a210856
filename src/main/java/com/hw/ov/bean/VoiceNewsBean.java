/*
 * A response wrapper whose data field is a list of NewsDetailData entries.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VoiceNewsBean extends BaseBean {
    @Expose
    private List<NewsDetailData> data;

    public List<NewsDetailData> getData() {
        return data;
    }
}
