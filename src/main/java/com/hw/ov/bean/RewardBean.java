/*
 * Response wrapper that places one RewardData object under the data key.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class RewardBean extends BaseBean {

    @Expose
    private RewardData data;

    public RewardData getData() {
        return data;
    }
}
