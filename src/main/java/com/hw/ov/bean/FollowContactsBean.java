/*
 * Extends BaseBean; its data field holds one FollowContactsData, which getData returns unchanged.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class FollowContactsBean extends BaseBean {
    @Expose
    private FollowContactsData data;

    public FollowContactsData getData() {
        return data;
    }
}
