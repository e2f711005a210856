/*
 * Holds a causeList of LogoutCheckData entries; LogoutCheckPack carries it as its data payload.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LogoutCheckBean {
    @Expose
    private List<LogoutCheckData> causeList;

    public List<LogoutCheckData> getCauseList() {
        return causeList;
    }
}
