/*
 * Holds only the topicId string that a TopicPostBean's data field returns.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TopicPostData {
    @Expose
    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
