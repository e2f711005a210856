/*
 * Wraps a single feed-item detail response; data holds the parsed SpotData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SpotDetailBean extends BaseBean {

	@Expose
	private SpotData data;

	public SpotData getData() {
		return data;
	}
}
