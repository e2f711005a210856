/*
 * Gson-read payload with two NewsDetailData lists and one flag; the lists stay null and the flag
 * stays false when their keys are missing.
 */
package com.hw.ov.xmly.bean;

import com.google.gson.annotations.Expose;
import com.hw.ov.bean.NewsDetailData;

import java.util.List;

public class XmlyMyData {

    @Expose
    private List<NewsDetailData> history;

    @Expose
    private List<NewsDetailData> store;

    /**
     * Only the isRemaining getter exposes this flag.
     */
    @Expose
    private boolean remaining;

    /**
     * history
     *
     * @return 播放记录
     */
    public List<NewsDetailData> getHistory() {
        return history;
    }

    /**
     * store
     *
     * @return 收藏
     */
    public List<NewsDetailData> getStore() {
        return store;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
