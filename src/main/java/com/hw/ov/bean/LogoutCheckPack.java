/*
 * Extends BaseBean and carries one LogoutCheckBean under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LogoutCheckPack extends BaseBean {
    @Expose
    private LogoutCheckBean data;

    public LogoutCheckBean getData() {
        return data;
    }
}
