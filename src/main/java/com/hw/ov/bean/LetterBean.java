/*
 * One page of LetterData items with a remaining flag, read-only after parsing; LetterPack carries
 * it as its data payload.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LetterBean {
    @Expose
    private boolean remaining;
    @Expose
    private List<LetterData> list;

    public List<LetterData> getList() {
        return list;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
