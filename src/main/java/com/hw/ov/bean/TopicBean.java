/*
 * Groups four topic lists from one response: recent topics, two recommendation lists and the main
 * topics list, plus a remaining flag. It is Serializable, and so is each TopicData element, so the
 * whole graph can pass through Java serialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {
    @Expose
    private List<TopicData> latelyTopics;
    @Expose
    private List<TopicData> recommend1;
    @Expose
    private List<TopicData> recommend2;
    /**
     * A missing JSON key leaves this flag false. Each missing list stays null rather than becoming
     * an empty list.
     */
    @Expose
    private boolean remaining;
    @Expose
    private List<TopicData> topics;

    public List<TopicData> getLatelyTopics() {
        return latelyTopics;
    }

    public List<TopicData> getRecommend1() {
        return recommend1;
    }

    public List<TopicData> getRecommend2() {
        return recommend2;
    }

    public List<TopicData> getTopics() {
        return topics;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
