/*
 * Two UserData lists, users and vip, with a remaining flag. Gson leaves a missing list null rather
 * than empty.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UsersBean {
    @Expose
    private boolean remaining;
    @Expose
    private List<UserData> users;
    @Expose
    private List<UserData> vip;

    public List<UserData> getUsers() {
        return users;
    }

    public List<UserData> getVip() {
        return vip;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
