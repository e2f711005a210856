/*
 * Page of users. The users list and the remaining flag are read together from one JSON object, and
 * a missing list stays null.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RelationBean {

    @Expose
    private List<UserData> users;
    @Expose
    private boolean remaining;

    public List<UserData> getUsers() {
        return users;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
