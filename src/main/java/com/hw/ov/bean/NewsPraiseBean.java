/*
 * Response wrapper whose data key is a bare boolean, false when the key is missing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class NewsPraiseBean extends BaseBean {

    @Expose
    private boolean data;

    public boolean isData() {
        return data;
    }
}
