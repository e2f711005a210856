/*
 * Response wrapper carrying one AuthInfoData payload alongside BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AuthInfoBean extends BaseBean {

    @Expose
    private AuthInfoData data;

    public AuthInfoData getData() {
        return data;
    }
}
