/*
 * Wraps the sign-in response: BaseBean supplies the shared envelope fields, and data holds the
 * payload.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SignBean extends BaseBean {

	@Expose
	private SignData data;

	/**
	 * Returns null if the response had no data key.
	 */
	public SignData getData() {
		return data;
	}

}
