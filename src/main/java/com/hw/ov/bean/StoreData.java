/*
 * Holds one saved-item entry with three possible payloads (feed, news, topic) and an int
 * sourceType. The class does not enforce that only one payload is set.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class StoreData {
	@Expose
	private SpotData feed;

	@Expose
	private NewsData news;

	@Expose
	private int sourceType;

	@Expose
	private TopicData topic;

	public SpotData getFeed() {
		return feed;
	}

	public NewsData getNews() {
		return news;
	}

	/**
	 * Defaults to 0 when the key is absent.
	 */
	public int getSourceType() {
		return sourceType;
	}

	public TopicData getTopic() {
		return topic;
	}

}
