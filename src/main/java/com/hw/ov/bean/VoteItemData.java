/*
 * One choice within a vote: an id, a title, a count and a flag for whether it was voted. Only the
 * count and the flag can change after creation; id and title stay fixed.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VoteItemData implements Serializable {
    @Expose
    private int itemCount;
    @Expose
    private int itemId;
    @Expose
    private String itemTitle;
    /**
     * The field name keeps its "is" prefix, so the JSON key is isVote. The accessors are isVote()
     * and setVote().
     */
    @Expose
    private boolean isVote;

    /**
     * This is the only constructor, so Gson creates parsed items without calling it. Their fields
     * come from JSON alone.
     */
    public VoteItemData(int itemId, String itemTitle, int itemCount, boolean isVote) {
        this.itemId = itemId;
        this.itemTitle = itemTitle;
        this.itemCount = itemCount;
        this.isVote = isVote;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }
}
