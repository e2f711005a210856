/*
 * A response wrapper whose data field carries a TopicPostData holding a topic id.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TopicPostBean extends BaseBean {
    @Expose
    private TopicPostData data;

    public TopicPostData getData() {
        return data;
    }
}
