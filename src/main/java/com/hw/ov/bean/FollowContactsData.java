/*
 * Splits contacts into noUse, a plain UserData list, and use, a nested UsersBean object; neither
 * can be set after parsing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FollowContactsData {
    @Expose
    private List<UserData> noUse;
    @Expose
    private UsersBean use;

    public List<UserData> getNoUse() {
        return noUse;
    }

    public UsersBean getUse() {
        return use;
    }
}
