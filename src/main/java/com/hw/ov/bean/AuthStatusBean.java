/*
 * Response wrapper carrying an AuthStatusData payload with BaseBean's code and msg.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class AuthStatusBean extends BaseBean {

    @Expose
    private AuthStatusData data;

    public AuthStatusData getData() {
        return data;
    }
}
