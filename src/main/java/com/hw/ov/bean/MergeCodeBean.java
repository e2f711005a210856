/*
 * Response wrapper whose data key holds one MergeCodeData object with a name and a code.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class MergeCodeBean extends BaseBean {

    @Expose
    private MergeCodeData data;

    public MergeCodeData getData() {
        return data;
    }
}
