/*
 * Response wrapper that places one SearchData page under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SearchBean extends BaseBean {

    @Expose
    private SearchData data;

    public SearchData getData() {
        return data;
    }
}
