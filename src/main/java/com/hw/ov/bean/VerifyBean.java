/*
 * A response wrapper whose data field is a single boolean, false when the key is absent.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class VerifyBean extends BaseBean {
    @Expose
    private boolean data;

    public boolean isData() {
        return data;
    }
}
