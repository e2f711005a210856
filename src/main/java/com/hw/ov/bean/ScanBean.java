/*
 * Response wrapper that places one ScanData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ScanBean extends BaseBean {

    @Expose
    private ScanData data;

    public ScanData getData() {
        return data;
    }
}
