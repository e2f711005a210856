/*
 * A response wrapper whose data field holds one UpdateData record.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UpdateBean extends BaseBean {
    @Expose
    private UpdateData data;

    public UpdateData getData() {
        return data;
    }
}
