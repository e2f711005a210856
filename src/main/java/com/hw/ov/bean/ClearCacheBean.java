/*
 * Response wrapper carrying a ClearCacheData payload with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ClearCacheBean extends BaseBean {
    @Expose
    private ClearCacheData data;

    public ClearCacheData getData() {
        return data;
    }
}
