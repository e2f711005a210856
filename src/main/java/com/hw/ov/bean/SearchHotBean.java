/*
 * Response wrapper that places one SearchHotData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SearchHotBean extends BaseBean {

    @Expose
    private SearchHotData data;

    public SearchHotData getData() {
        return data;
    }
}
