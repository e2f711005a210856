/*
 * Holds a video attachment's id, play address, cover and duration. It supports both Java
 * serialization and Android Parcel transfer, while Gson fills it from JSON. The Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.hw.ov.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//视频相关
public class SpotVideoData implements Serializable,Parcelable{
	//视频id
	@Expose
	private String videoId;
	//视频播放地址
	@Expose
	private String videoUrl;
	//封面图片地址
	@Expose
	private String coverUrl;
	//封面图片尺寸
	@Expose
	private String coverSize;
	//视频时长
	@Expose
	private long duration;

	/**
	 * Sets only videoId and coverUrl; the play address, cover size and duration stay null or 0
	 * until their setters run.
	 */
	public SpotVideoData(String videoId, String coverUrl) {
		this.videoId = videoId;
		this.coverUrl = coverUrl;
	}

	public SpotVideoData() {
	}

	public String getCoverSize() {
		return coverSize;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * videoId has no setter, so it comes only from a constructor, Gson or a parcel.
	 */
	public String getVideoId() {
		return videoId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setCoverSize(String coverSize) {
		this.coverSize = coverSize;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sets the parcel order: videoId, videoUrl, coverUrl, coverSize, then duration as a long.
		// The Parcel constructor must read in exactly this order.
		dest.writeString(this.videoId);
		dest.writeString(this.videoUrl);
		dest.writeString(this.coverUrl);
		dest.writeString(this.coverSize);
		dest.writeLong(this.duration);
	}

	protected SpotVideoData(Parcel in) {
		this.videoId = in.readString();
		this.videoUrl = in.readString();
		this.coverUrl = in.readString();
		this.coverSize = in.readString();
		this.duration = in.readLong();
	}

	/**
	 * Android finds this static field by name to rebuild instances, and newArray supplies typed
	 * arrays.
	 */
	public static final Parcelable.Creator<SpotVideoData> CREATOR = new Parcelable.Creator<SpotVideoData>() {
		@Override
		public SpotVideoData createFromParcel(Parcel source) {
			return new SpotVideoData(source);
		}

		@Override
		public SpotVideoData[] newArray(int size) {
			return new SpotVideoData[size];
		}
	};
}
