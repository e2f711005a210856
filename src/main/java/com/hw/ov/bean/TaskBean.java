/*
 * Wraps the task-center response: user data, auth status, game entries, the task list and the task
 * status.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 任务中心 bean
 */
public class TaskBean extends BaseBean {

	@Expose
	private UserData data;

	@Expose
	private AuthStatusData authStatus;
	@Expose
	private List<TaskGameData> taskGameList; // 游戏
	@Expose
	private List<TaskData> taskList;
	/**
	 * The explicit null is the same as the default; when Gson builds the object through a
	 * no-argument constructor, the field initializer runs first and JSON then overwrites it.
	 */
	@Expose
	private TaskStatusData taskStatus = null;

	public AuthStatusData getAuthStatus() {
		return authStatus;
	}

	public UserData getData() {
		return data;
	}

	public List<TaskGameData> getTaskGameList() {
		return taskGameList;
	}

	public List<TaskData> getTaskList() {
		return taskList;
	}

	public TaskStatusData getTaskStatus() {
		return taskStatus;
	}
}
