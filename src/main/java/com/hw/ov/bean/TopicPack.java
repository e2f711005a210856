/*
 * A response wrapper whose data field holds one TopicBean of topic lists.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TopicPack extends BaseBean {
    @Expose
    private TopicBean data;

    public TopicBean getData() {
        return data;
    }
}
