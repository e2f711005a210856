/*
 * A response wrapper whose data field holds one UsersBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class UsersPack extends BaseBean {
    @Expose
    private UsersBean data;

    public UsersBean getData() {
        return data;
    }
}
