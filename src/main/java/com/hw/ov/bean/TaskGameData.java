/*
 * Holds one game entry that Gson reads from JSON: an icon, a numeric id, a name and an address. It
 * has getters only, so nothing changes it after parsing.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TaskGameData {
    @Expose
    private String gameIcon;
    @Expose
    private int gameId;
    @Expose
    private String gameName;
    @Expose
    private String gameUrl;

    public String getGameIcon() {
        return gameIcon;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
