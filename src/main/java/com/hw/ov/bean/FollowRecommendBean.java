/*
 * Extends BaseBean; its data payload is a list of UserData that getData returns without copying.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FollowRecommendBean extends BaseBean {
    @Expose
    private List<UserData> data;

    public List<UserData> getData() {
        return data;
    }
}
