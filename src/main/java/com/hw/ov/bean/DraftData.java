/*
 * Holds one post draft as a Serializable object: text, topic id and title, feed type and id, input
 * time, long-form blocks, chosen photos and video fields. Every field has both a getter and a
 * setter, so a caller can build a draft step by step and read it back later. All fields carry
 * @Expose, so a Gson instance that requires the annotation maps every one of them.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;
import com.hw.ov.album.PhotoModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a whole draft succeeds only if the objects in longDatas and selectPhoto
 * are serializable too; LongData implements Serializable.
 */
public class DraftData implements Serializable {
    @Expose
    private String content;
    @Expose
    private long inputTime;
    @Expose
    private String topicId;
    @Expose
    private String topicTitle;
    @Expose
    private int feedType,id;
    @Expose
    private List<LongData> longDatas;
    @Expose
    private List<PhotoModel> selectPhoto; //选择过的照片
    /**
     * This one annotation applies to all three fields: videoPath, videoId and image.
     */
    @Expose
    private String videoPath,videoId,image;

    public String getContent() {
        return content;
    }

    public int getFeedType() {
        return feedType;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getInputTime() {
        return inputTime;
    }

    public List<LongData> getLongDatas() {
        return longDatas;
    }

    public List<PhotoModel> getSelectPhoto() {
        return selectPhoto;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The value is stored as given with no unit conversion, and getInputTime returns exactly what
     * was set.
     */
    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public void setLongDatas(List<LongData> longDatas) {
        this.longDatas = longDatas;
    }

    /**
     * Only the list reference is kept, so later changes to the caller's list also show in the
     * draft.
     */
    public void setSelectPhoto(List<PhotoModel> selectPhoto) {
        this.selectPhoto = selectPhoto;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
