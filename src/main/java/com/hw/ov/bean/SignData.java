/*
 * Holds the sign-in result fields that Gson reads from JSON: gold, money and the sign status.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SignData extends BaseBean {

	/**
	 * Kept as a String, so it can be shown exactly as the server sent it without number parsing.
	 */
	@Expose
	private String gold;

	@Expose
	private String money;

	@Expose
	private int sign;

	public String getGold() {
		return gold;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Defaults to 0 when the key is missing.
	 */
	public int getSign() {
		return sign;
	}

}
