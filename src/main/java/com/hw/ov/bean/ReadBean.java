/*
 * Response wrapper whose data key is a single int, 0 when the key is missing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ReadBean extends BaseBean {

    @Expose
    private int data;

    public int getData() {
        return data;
    }
}
