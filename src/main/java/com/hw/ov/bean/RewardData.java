/*
 * An int reward count next to a list of users. Both are separate keys, so the count need not equal
 * the list size.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RewardData {

    @Expose
    private int rewardCount;
    @Expose
    private List<UserData> rewardUser;

    public int getRewardCount() {
        return rewardCount;
    }

    public List<UserData> getRewardUser() {
        return rewardUser;
    }
}
