/*
 * Wraps an image upload response; data carries the resulting SpotImgBean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SpotImgPack extends BaseBean {

	@Expose
	private SpotImgBean data;

	public SpotImgBean getData() {
		return data;
	}

}
