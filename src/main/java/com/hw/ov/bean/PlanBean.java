/*
 * Response wrapper that places one PlanData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class PlanBean extends BaseBean {

    @Expose
    private PlanData data;

    public PlanData getData() {
        return data;
    }
}
