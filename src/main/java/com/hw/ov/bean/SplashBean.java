/*
 * Wraps the splash-screen response and exposes its payload through getData.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

/**
 * 启动页 bean
 */
public class SplashBean extends BaseBean {

	@Expose
	private SplashData data;

	public SplashData getData() {
		return data;
	}

}
