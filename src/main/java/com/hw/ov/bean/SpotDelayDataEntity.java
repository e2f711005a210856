/*
 * Carries a post waiting to be sent, in a form Android can pass through a Parcel between
 * components. One constructor fills the photo, content, topic, mobile and headline group; the
 * other fills the title, longDatas, template, textOrder and feedId group. Fields outside the
 * chosen group stay null or 0. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because Parcel reads are positional. Only createTime can change after
 * construction.
 */
package com.hw.ov.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hw.ov.album.PhotoModel;

import java.util.List;

public class SpotDelayDataEntity implements Parcelable {
	//图片集合
	private List<PhotoModel> selectPhoto;
	/**
	 * Both constructors set token. videoToken below is set by neither, so it stays null unless the
	 * object was rebuilt from a parcel that carried a value.
	 */
	private String token;
	//视频token
	private String videoToken;
	//内容
	private String content;
	//地址标签
	private String address;
	private double lng;
	private double lat;
	private int createTime;
	private String topicId;
	private String topicTitle;
	private int feedType;
	private String mobile;
	private String title;
	private List<LongData> longDatas;
	private int template;
	private int textOrder;
	private long feedId;
	private int draftId;
	private int headline;

	/**
	 * Leaves title, longDatas, template, textOrder, feedId and videoToken at null or 0.
	 */
	public SpotDelayDataEntity(List<PhotoModel> selectPhoto, String token, String content, String address, int headline,
							   double lng, double lat, int createTime, String topicId, String topicTitle, int feedType,
							   String mobile, int draftId) {
		this.selectPhoto = selectPhoto;
		this.token = token;
		this.content = content;
		this.address = address;
		this.headline = headline;
		this.lng = lng;
		this.lat = lat;
		this.createTime = createTime;
		this.topicId = topicId;
		this.topicTitle = topicTitle;
		this.feedType = feedType;
		this.mobile = mobile;
		this.draftId = draftId;
	}


	/**
	 * Leaves selectPhoto, content, topicId, topicTitle, mobile, headline and videoToken at null or
	 * 0.
	 */
	public SpotDelayDataEntity(String title, List<LongData> longDatas, int template, int textOrder, String token,
							   String address, double lng, double lat, int createTime, int feedType, long feedId, int draftId) {
		this.title = title;
		this.longDatas = longDatas;
		this.template = template;
		this.textOrder = textOrder;
		this.token = token;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
		this.createTime = createTime;
		this.feedType = feedType;
		this.feedId = feedId;
		this.draftId = draftId;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public int getCreateTime() {
		return createTime;
	}

	public int getDraftId() {
		return draftId;
	}

	public long getFeedId() {
		return feedId;
	}

	public int getFeedType() {
		return feedType;
	}

	public int getHeadline() {
		return headline;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public List<LongData> getLongDatas() {
		return longDatas;
	}

	public String getMobile() {
		return mobile;
	}

	public List<PhotoModel> getSelectPhoto() {
		return selectPhoto;
	}

	public int getTemplate() {
		return template;
	}

	public int getTextOrder() {
		return textOrder;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public String getVideoToken() {
		return videoToken;
	}

	/**
	 * The only setter, so the timestamp can be refreshed while every other field stays as built.
	 */
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format, and each write needs a matching read at the same position
		// in the Parcel constructor. For example, swapping lng and lat on only one side would swap
		// the coordinates after transfer.
		dest.writeTypedList(this.selectPhoto);
		dest.writeString(this.token);
		dest.writeString(this.videoToken);
		dest.writeString(this.content);
		dest.writeString(this.address);
		dest.writeDouble(this.lng);
		dest.writeDouble(this.lat);
		dest.writeInt(this.createTime);
		dest.writeString(this.topicId);
		dest.writeString(this.topicTitle);
		dest.writeInt(this.feedType);
		dest.writeString(this.mobile);
		dest.writeString(this.title);
		// Needs LongData to be Parcelable. A null list is written as a marker and read back as
		// null, so either constructor's unset list survives the round trip.
		dest.writeTypedList(this.longDatas);
		dest.writeInt(this.template);
		dest.writeInt(this.textOrder);
		dest.writeLong(this.feedId);
		dest.writeInt(this.draftId);
		dest.writeInt(this.headline);
	}

	protected SpotDelayDataEntity(Parcel in) {
		// createTypedArrayList returns a new ArrayList rebuilt through PhotoModel.CREATOR, or null
		// when the writer had a null list.
		this.selectPhoto = in.createTypedArrayList(PhotoModel.CREATOR);
		this.token = in.readString();
		this.videoToken = in.readString();
		this.content = in.readString();
		this.address = in.readString();
		this.lng = in.readDouble();
		this.lat = in.readDouble();
		this.createTime = in.readInt();
		this.topicId = in.readString();
		this.topicTitle = in.readString();
		this.feedType = in.readInt();
		this.mobile = in.readString();
		this.title = in.readString();
		this.longDatas = in.createTypedArrayList(LongData.CREATOR);
		this.template = in.readInt();
		this.textOrder = in.readInt();
		this.feedId = in.readLong();
		this.draftId = in.readInt();
		this.headline = in.readInt();
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel, and newArray
	 * supplies correctly typed arrays.
	 */
	public static final Parcelable.Creator<SpotDelayDataEntity> CREATOR = new Parcelable
			.Creator<SpotDelayDataEntity>() {
		@Override
		public SpotDelayDataEntity createFromParcel(Parcel source) {
			return new SpotDelayDataEntity(source);
		}

		@Override
		public SpotDelayDataEntity[] newArray(int size) {
			return new SpotDelayDataEntity[size];
		}
	};
}
