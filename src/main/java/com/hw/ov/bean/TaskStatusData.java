/*
 * Carries daily and weekly task progress as two pairs of current and max counters that Gson parses
 * from JSON.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TaskStatusData {
    @Expose
    private int dailyTaskCurrent;
    @Expose
    private int dailyTaskMax;
    @Expose
    private int weekTaskCurrent;
    @Expose
    private int weekTaskMax;

    public int getDailyTaskCurrent() {
        return dailyTaskCurrent;
    }

    public int getDailyTaskMax() {
        return dailyTaskMax;
    }

    public int getWeekTaskCurrent() {
        return weekTaskCurrent;
    }

    public int getWeekTaskMax() {
        return weekTaskMax;
    }

    /**
     * Only the two current counters have setters. The daily and weekly maxima keep whatever value
     * Gson read.
     */
    public void setDailyTaskCurrent(int dailyTaskCurrent) {
        this.dailyTaskCurrent = dailyTaskCurrent;
    }

    public void setWeekTaskCurrent(int weekTaskCurrent) {
        this.weekTaskCurrent = weekTaskCurrent;
    }
}
