/*
 * One page of follow-feed results: a list of follows entries, a list of recommended users and a
 * remaining flag. It is Serializable, and so are its FollowSpotData entries.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class FollowSpotBean implements Serializable {
    /**
     * Read from JSON key "remaining" and exposed through isRemaining; it is false when the key is
     * absent.
     */
    @Expose
    private boolean remaining;
    @Expose
    private List<FollowSpotData> follows;
    @Expose
    private List<UserData> users; //推荐用户

    public List<FollowSpotData> getFollows() {
        return follows;
    }

    public List<UserData> getUsers() {
        return users;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
