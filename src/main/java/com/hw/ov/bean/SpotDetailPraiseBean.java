/*
 * Wraps the response that lists the users who liked an item, nested one level down in data.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class SpotDetailPraiseBean extends BaseBean {
	@Expose
	private SpotDetailPraiseData data;

	public SpotDetailPraiseData getData() {
		return data;
	}
}
