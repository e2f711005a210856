/*
 * Pairs an integer from value with a name. UserBean holds a list of these.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UserFromData {
    @Expose
    private int from;
    @Expose
    private String name;

    public int getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }
}
