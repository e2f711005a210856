/*
 * A response wrapper whose data field holds one UserBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UserPack extends BaseBean {
    @Expose
    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
