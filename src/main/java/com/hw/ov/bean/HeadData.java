/*
 * A named group with a list of icon strings and a list of Boolean checks. Only checks has a
 * setter, so it can be replaced after parsing while name and icon stay as received.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class HeadData {
    @Expose
    private String name;
    @Expose
    private List<String> icon;
    @Expose
    private List<Boolean> checks;

    public List<Boolean> getChecks() {
        return checks;
    }

    public List<String> getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setChecks(List<Boolean> checks) {
        this.checks = checks;
    }
}
