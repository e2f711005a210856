/*
 * A response wrapper whose data field holds one parsed TopicData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TopicDetailBean extends BaseBean {
    @Expose
    private TopicData data;

    public TopicData getData() {
        return data;
    }
}
