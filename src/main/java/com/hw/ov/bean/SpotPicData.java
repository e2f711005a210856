/*
 * Holds one image of a feed item in several sizes (url, smallUrl, rectUrl), filled either by Gson
 * or by the constructors and setters here. The setters copy a single value into the related
 * fields, but the constructors do not, so the same url gives different results depending on how
 * the object was made.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SpotPicData implements Serializable {
	public SpotPicData(String url, String size, String smallUrl, String rectUrl) {
		this.url = url;
		this.size = size;
		this.smallUrl = smallUrl;
		this.rectUrl = rectUrl;
	}

	/**
	 * Gson can use this no-argument constructor, leaving unset fields null.
	 */
	public SpotPicData() {

	}

	/**
	 * Sets only url, so getSmallUrl returns null here. After setUrl("a"), by contrast, getSmallUrl
	 * returns "a".
	 */
	public SpotPicData(String url) {
		this.url = url;
	}

	public String getSize() {

		return size;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Also copies the value into smallSize, so both sizes match. The four-argument constructor
	 * does not set smallSize.
	 */
	public void setSize(String size) {
		this.size = size;
		this.smallSize = size;
	}

	/**
	 * Copies the value into smallUrl and rectUrl as well, so all three addresses point at the same
	 * image.
	 */
	public void setUrl(String url) {
		this.url = url;
		this.smallUrl = url;
		this.rectUrl = url;
	}

	@Expose
	private String url;

	@Expose
	private String size;

	@Expose
	private String smallUrl;

	@Expose
	private String smallSize;

	@Expose
	private String rectUrl;

}
