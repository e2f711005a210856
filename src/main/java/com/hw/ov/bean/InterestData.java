/*
 * An id and a name with a mutable use flag. setUse can change the flag after parsing, while id and
 * name stay fixed.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class InterestData {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private boolean use;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
