/*
 * Holds the splash image address and text read from JSON, both exposed only through getters.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

/**
 * 启动页
 */
public class SplashData {


	@Expose
	private String img;

	@Expose
	private String text;

	public String getImg() {
		return img;
	}


	public String getText() {
		return text;
	}

}
