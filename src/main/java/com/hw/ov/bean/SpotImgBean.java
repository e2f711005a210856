/*
 * Holds an uploaded image's server url and size, plus a local file path that is not exposed.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SpotImgBean {
	@Expose
	private String size;
	@Expose
	private String url;

	/**
	 * Not exposed, so Gson leaves it null; it is set only through setImgLocalPath and links the
	 * server result to the file on the device.
	 */
	private String imgLocalPath;


	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public String getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
}
