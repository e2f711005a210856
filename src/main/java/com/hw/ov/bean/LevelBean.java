/*
 * Extends BaseBean and carries one LevelData object under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LevelBean extends BaseBean {
    @Expose
    private LevelData data;

    public LevelData getData() {
        return data;
    }
}
