/*
 * Read-only level state: the level number and its description, exp and expNext, plus a set of
 * daliy counters, all filled from JSON.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class LevelData {
    @Expose
    private int level;
    @Expose
    private String levelDesc;
    /**
     * exp and expNext are separate ints and no progress value is computed here. For a ratio, cast
     * before dividing: exp 30 over expNext 100 gives 0.3 as a float, but 0 with integer division.
     */
    @Expose
    private int exp;
    @Expose
    private int expNext;
    @Expose
    private int daliyStartup;
    @Expose
    private int daliyInvite;
    @Expose
    private int daliyFeed;
    @Expose
    private int daliyNews;
    @Expose
    private int daliyShare;
    @Expose
    private int daliyComment;
    @Expose
    private int daliyEssence;
    @Expose
    private int daliyClue;
    /**
     * daliy is its own field, not a sum computed from the daliy counters above it.
     */
    @Expose
    private int daliy;

    public int getDaliy() {
        return daliy;
    }

    public int getDaliyClue() {
        return daliyClue;
    }

    public int getDaliyComment() {
        return daliyComment;
    }

    public int getDaliyEssence() {
        return daliyEssence;
    }

    public int getDaliyFeed() {
        return daliyFeed;
    }

    public int getDaliyInvite() {
        return daliyInvite;
    }

    public int getDaliyNews() {
        return daliyNews;
    }

    public int getDaliyShare() {
        return daliyShare;
    }

    public int getDaliyStartup() {
        return daliyStartup;
    }

    public int getExp() {
        return exp;
    }

    public int getExpNext() {
        return expNext;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }
}
