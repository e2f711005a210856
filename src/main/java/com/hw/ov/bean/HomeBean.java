/*
 * Extends BaseBean and carries one HomeData object under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class HomeBean extends BaseBean {
    @Expose
    private HomeData data;

    public HomeData getData() {
        return data;
    }
}
