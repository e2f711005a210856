/*
 * Wraps the like-action response, whose payload is a single boolean.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

/**
 * 点赞 bean
 */
public class SpotPraiseBean extends BaseBean {

	@Expose
	private boolean data;

	/**
	 * Returns false when the data key is missing, which looks the same as an explicit false.
	 */
	public boolean isData() {
		return data;
	}

}
