/*
 * One page of MentionData items read from JSON key "ats", plus a remaining flag; both are
 * read-only after parsing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MentionBean {
    @Expose
    private boolean remaining;
    @Expose
    private List<MentionData> ats;

    public List<MentionData> getAts() {
        return ats;
    }

    public boolean isRemaining() {
        return remaining;
    }
}
