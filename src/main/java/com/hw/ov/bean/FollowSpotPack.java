/*
 * Extends BaseBean and wraps one FollowSpotBean page under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class FollowSpotPack extends BaseBean {
    @Expose
    private FollowSpotBean data;

    public FollowSpotBean getData() {
        return data;
    }
}
