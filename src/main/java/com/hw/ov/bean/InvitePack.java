/*
 * Extends BaseBean and carries one InviteBean payload under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class InvitePack extends BaseBean {
    @Expose
    private InviteBean data;

    public InviteBean getData() {
        return data;
    }
}
