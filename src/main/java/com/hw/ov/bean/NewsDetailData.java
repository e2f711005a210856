/*
 * Holds the full detail payload for one news item as Gson reads it: body content with css and js
 * lists, media, location, author and reward data, related items, an ad, and praise and store
 * state. Every field is filled by parsing. Only upCount, isUp and isStore have setters, so those
 * are the only values a caller can change after the response arrives. Getters return the stored
 * references, lists included.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsDetailData implements Serializable {
    /**
     * ad, user and live nest other beans and stay null when their keys are missing.
     */
    @Expose
    private AdData ad;
    @Expose
    private long newsId;
    @Expose
    private String title;
    @Expose
    private String subTitle;
    @Expose
    private String author;
    @Expose
    private String source;
    @Expose
    private String paper;
    @Expose
    private String headImage;
    @Expose
    private int status;
    @Expose
    private int label;
    @Expose
    private int createTime;
    @Expose
    private String content;
    @Expose
    private String video;
    @Expose
    private String videoTime;
    @Expose
    private String prev;
    @Expose
    private String next;
    @Expose
    private String location;
    /**
     * lat and lng default to 0.0 when absent, so from these values alone a missing position cannot
     * be told apart from the point 0,0.
     */
    @Expose
    private double lat;
    @Expose
    private double lng;
    @Expose
    private String h5Url;
    /**
     * css and js are lists of strings kept apart from content; this class does not join them into
     * the body.
     */
    @Expose
    private List<String> css;
    @Expose
    private List<String> js;
    /**
     * These flags are read from the JSON keys isUp and isStore by field name. setUp and setStore
     * change the flags without adjusting upCount, which only setUpCount changes.
     */
    @Expose
    private boolean isUp;
    @Expose
    private int upCount;
    @Expose
    private boolean isStore;
    @Expose
    private int commentCount;
    @Expose
    private long xmAlbumId;
    /**
     * trackCount is a long, while the other counts in this class are ints.
     */
    @Expose
    private long trackCount;
    @Expose
    private boolean tencent;
    @Expose
    private List<ImageData> albumImages;
    @Expose
    private List<String> contentImages;
    /**
     * remaining is a separate flag parsed alongside the other list; nothing here compares it with
     * the size of that list.
     */
    @Expose
    private boolean remaining;
    @Expose
    private List<NewsData> other;
    @Expose
    private String tags;
    @Expose
    private UserData user;
    /**
     * rewardCount and rewardUser are separate keys, so rewardCount may differ from
     * rewardUser.size().
     */
    @Expose
    private int rewardCount;
    @Expose
    private List<UserData> rewardUser;
    @Expose
    private LiveData live;
    @Expose
    private String shareUrl;
    @Expose
    private String vcStr;
    /**
     * noComment is kept as an int rather than a boolean, so any nonzero value the JSON carries is
     * preserved. It reads 0 when the key is missing.
     */
    @Expose
    private int noComment;

    public AdData getAd() {
        return ad;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getPaper() {
        return paper;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getStatus() {
        return status;
    }

    public int getLabel() {
        return label;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getPrev() {
        return prev;
    }

    public String getNext() {
        return next;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<String> getCss() {
        return css;
    }

    public List<String> getJs() {
        return js;
    }

    public boolean isUp() {
        return isUp;
    }

    public int getUpCount() {
        return upCount;
    }

    public boolean isStore() {
        return isStore;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isTencent() {
        return tencent;
    }

    public long getXmAlbumId() {
        return xmAlbumId;
    }

    public long getTrackCount() {
        return trackCount;
    }

    public List<ImageData> getAlbumImages() {
        return albumImages;
    }

    public boolean isRemaining() {
        return remaining;
    }

    public List<NewsData> getOther() {
        return other;
    }

    public String getTags() {
        return tags;
    }

    public UserData getUser() {
        return user;
    }

    public LiveData getLive() {
        return live;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public List<UserData> getRewardUser() {
        return rewardUser;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVcStr() {
        return vcStr;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public List<String> getContentImages() {
        return contentImages;
    }

    public int getNoComment() {
        return noComment;
    }
}
