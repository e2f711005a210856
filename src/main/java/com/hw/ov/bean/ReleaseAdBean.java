/*
 * Response wrapper whose data key holds one AdData object, null when missing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ReleaseAdBean extends BaseBean {

    @Expose
    private AdData data;

    public AdData getData() {
        return data;
    }
}
