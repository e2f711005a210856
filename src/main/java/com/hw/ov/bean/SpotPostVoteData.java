/*
 * Collects a vote being created on the device (type, title, items and duration), passed around as
 * a Serializable object. No field is exposed to Gson. Its two constructors differ only in whether
 * they set the title.
 */
package com.hw.ov.bean;

import java.io.Serializable;
import java.util.List;

//打点发投票数据实体bean
public class SpotPostVoteData implements Serializable {


	//投票类型
	private int voteType;
	//投票标题
	private String title;
	//投票item
	private List<SpotPostVoteItem> spotPostVoteItems;
	//持续 天
	private int durationDay;
	//持续 小时
	private int durationHour;

	/**
	 * Leaves every field at null or 0.
	 */
	public SpotPostVoteData() {
	}

	public int getDurationDay() {
		return durationDay;
	}

	public int getDurationHour() {
		return durationHour;
	}

	public List<SpotPostVoteItem> getSpotPostVoteItems() {
		return spotPostVoteItems;
	}

	public String getTitle() {
		return title;
	}

	public int getVoteType() {
		return voteType;
	}

	/**
	 * The title stays null, so callers must handle getTitle returning null for votes built this
	 * way.
	 */
	public SpotPostVoteData(int voteType, List<SpotPostVoteItem> spotPostVoteItems, int durationDay, int durationHour) {
		this.voteType = voteType;
		this.spotPostVoteItems = spotPostVoteItems;
		this.durationDay = durationDay;
		this.durationHour = durationHour;
	}

	/**
	 * Same as the four-argument constructor plus the title. The duration is split into days and
	 * hours; for example, 1 and 12 describe 36 hours.
	 */
	public SpotPostVoteData(int voteType, String title, List<SpotPostVoteItem> spotPostVoteItems, int durationDay, int
			durationHour) {
		this.voteType = voteType;
		this.title = title;
		this.spotPostVoteItems = spotPostVoteItems;
		this.durationDay = durationDay;
		this.durationHour = durationHour;
	}
}
