/*
 * One block of long-form content, holding text with either a photo or a video. It can travel
 * through Gson, Java serialization or an Android Parcel. JSON keys "text" and "image" map to
 * content and photoUrl. Local file paths are written only to the Parcel, which must be written and
 * read in the same field order.
 */
package com.hw.ov.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LongData implements Serializable, Parcelable {
    /**
     * Parcelable requires this CREATOR to rebuild instances; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<LongData> CREATOR = new Creator<LongData>() {
        @Override
        public LongData createFromParcel(Parcel in) {
            return new LongData(in);
        }

        @Override
        public LongData[] newArray(int size) {
            return new LongData[size];
        }
    };
    @SerializedName("text")
    @Expose
    private String content;
    @SerializedName("image")
    @Expose
    private String photoUrl;
    @Expose
    private SpotVideoData video;
    private String photoPath; //本地照片
    private String videoPath; //本地视频

    /**
     * Builds a photo block; photoUrl, video and videoPath stay null until set.
     */
    public LongData(String photoPath, String content) {
        this.photoPath = photoPath;
        this.content = content;
    }

    /**
     * Builds a video block; photoPath and photoUrl stay null.
     */
    public LongData(String videoPath, SpotVideoData video, String content) {
        this.videoPath = videoPath;
        this.video = video;
        this.content = content;
    }

    /**
     * Reads in exactly the order writeToParcel writes: photoPath, content, photoUrl, videoPath,
     * video. Swapping two reads would put one string into the wrong field.
     */
    protected LongData(Parcel in) {
        photoPath = in.readString();
        content = in.readString();
        photoUrl = in.readString();
        videoPath = in.readString();
        video = (SpotVideoData) in.readSerializable();
    }

    public String getContent() {
        return content;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public SpotVideoData getVideo() {
        return video;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setVideo(SpotVideoData video) {
        this.video = video;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(content);
        dest.writeString(photoUrl);
        dest.writeString(videoPath);
        // video goes through writeSerializable, so SpotVideoData must be Serializable; the Parcel
        // constructor restores it with readSerializable and a cast.
        dest.writeSerializable(video);
    }
}
