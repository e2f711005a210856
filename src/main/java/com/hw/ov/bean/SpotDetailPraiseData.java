/*
 * Holds the list of users who liked an item, filled by Gson and read through getUsers.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SpotDetailPraiseData {
	@Expose
	private List<UserData> users;

	public List<UserData> getUsers() {
		return users;
	}
}
