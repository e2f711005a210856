/*
 * A single list of TopicData items with a remaining flag. It is Serializable, like its elements,
 * and both values are read-only after parsing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TopicSpotBean implements Serializable {
    @Expose
    private List<TopicData> items;
    @Expose
    private boolean remaining;

    public List<TopicData> getItems() {
        return items;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
