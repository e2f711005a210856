/*
 * Extends BaseBean and carries one LetterBean page under data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LetterPack extends BaseBean {
    @Expose
    private LetterBean data;

    public LetterBean getData() {
        return data;
    }
}
