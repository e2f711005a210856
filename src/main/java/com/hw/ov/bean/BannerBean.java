/*
 * Response wrapper whose data is a list of BannerData items, null if the JSON omits it.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BannerBean extends BaseBean {

    @Expose
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }
}
