/*
 * Extends BaseBean and carries one LocationSearchBean page under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LocationSearchPack extends BaseBean {
    @Expose
    private LocationSearchBean data;

    public LocationSearchBean getData() {
        return data;
    }
}
