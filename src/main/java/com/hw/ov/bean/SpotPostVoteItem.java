/*
 * Holds one vote option, its id and title, for both Gson and local construction.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//投票item数据
public class SpotPostVoteItem implements Serializable {

	@Expose
	private int itemId;

	@Expose
	private String itemTitle;

	/**
	 * Gson can use this no-argument constructor; itemId stays 0 and itemTitle null until filled.
	 */
	public SpotPostVoteItem() {
	}

	/**
	 * Builds an option on the device; there are no setters, so values are fixed after this call.
	 */
	public SpotPostVoteItem(int itemId, String itemTitle) {
		this.itemId = itemId;
		this.itemTitle = itemTitle;
	}

	public int getItemId() {
		return itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}
}
