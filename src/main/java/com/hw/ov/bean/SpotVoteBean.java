/*
 * Wraps the response to joining a vote; data returns the updated feed item.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

/**
 * 参与投票 bean
 */
public class SpotVoteBean extends BaseBean {

	@Expose
	private SpotData data;

	public SpotData getData() {
		return data;
	}
}
