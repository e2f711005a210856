/*
 * Holds one task's counts, reward, icon, id, name and action string from JSON. Two setters let
 * callers update currentCount and taskAction locally after a task is done.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class TaskData {

	@Expose
	private int currentCount;

	@Expose
	private int maxCount;

	@Expose
	private String taskAction;

	@Expose
	private int taskGold;

	@Expose
	private String taskIcon;

	@Expose
	private int taskId;

	@Expose
	private String taskName;

	/**
	 * Read together with getMaxCount; for example, 2 and 5 can be shown as "2/5".
	 */
	public int getCurrentCount() {
		return currentCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getTaskAction() {
		return taskAction;
	}

	public int getTaskGold() {
		return taskGold;
	}

	public String getTaskIcon() {
		return taskIcon;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	/**
	 * Overwrites the parsed value; nothing here keeps it within maxCount.
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setTaskAction(String taskAction) {
		this.taskAction = taskAction;
	}

}
