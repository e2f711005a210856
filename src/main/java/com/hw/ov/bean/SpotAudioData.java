/*
 * Holds an audio attachment's address, cover, duration and text, which are filled and read only by
 * reflection-based tools such as Gson.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SpotAudioData implements Serializable {
	@Expose
	private String audioUrl;
	@Expose
	private String coverUrl;
	@Expose
	private int duration;
	@Expose
	private String text;
}
