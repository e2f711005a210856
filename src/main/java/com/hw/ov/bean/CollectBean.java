/*
 * A page of StoreData stores with a remaining flag; when absent, remaining defaults to false and
 * stores to null.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CollectBean {
    @Expose
    private boolean remaining;
    @Expose
    private List<StoreData> stores;

    public List<StoreData> getStores() {
        return stores;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
