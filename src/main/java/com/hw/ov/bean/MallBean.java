/*
 * Extends BaseBean and carries one MallData object under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MallBean extends BaseBean {
    @Expose
    private MallData data;

    public MallData getData() {
        return data;
    }
}
