/*
 * Holds one int, deleteCache, which reads 0 when the JSON omits it.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ClearCacheData {
    @Expose
    private int deleteCache;

    public int getDeleteCache() {
        return deleteCache;
    }
}
