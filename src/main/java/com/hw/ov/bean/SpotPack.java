/*
 * Wraps a feed page response; data carries the SpotBean with its items and ads.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SpotPack extends BaseBean {

	@Expose
	private SpotBean data;

	public SpotBean getData() {
		return data;
	}

}
