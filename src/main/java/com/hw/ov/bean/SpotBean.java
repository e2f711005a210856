/*
 * Holds one page of feed results: ads, feed items, pinned items and a topic, plus province, url
 * and two flags.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills every field. feeds is the only field with a setter, so callers can swap the item list
 * after parsing.
 */
public class SpotBean  implements Serializable {
	@Expose
	private List<AdData> ads;
	@Expose
	private List<SpotData> feeds;

	@Expose
	private String province;
	@Expose
	private boolean remaining;

	@Expose
	private boolean tencent;

	@Expose
	private TopicSpotBean topic;
	@Expose
	private List<SpotData> tops;

	@Expose
	private String url;

	public List<AdData> getAds() {
		return ads;
	}

	public List<SpotData> getFeeds() {
		return feeds;
	}

	public String getProvince() {
		return province;
	}

	public TopicSpotBean getTopic() {
		return topic;
	}

	public List<SpotData> getTops() {
		return tops;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns false both when the key is absent and when the server sends false.
	 */
	public boolean isRemaining() {
		return remaining;
	}

	public boolean isTencent() {
		return tencent;
	}

	/**
	 * Replaces the list reference itself; the old list is not changed.
	 */
	public void setFeeds(List<SpotData> feeds) {
		this.feeds = feeds;
	}
}
