/*
 * A response wrapper whose data field holds the UnreadData counters.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UnreadBean extends BaseBean {
    @Expose
    private UnreadData data;

    public UnreadData getData() {
        return data;
    }
}
