/*
 * Models one news list item as Gson reads it, and also serves as a row built in code. Most fields
 * are exposed JSON keys with plain getters. A subset has setters, so callers can fill or patch an
 * item, and two constructors build an item from just a type plus a feed or a topic. Items nest:
 * videoNews, hotNews and special are lists of NewsData, while feed, topic, live, user and
 * hotNewsList hold other beans. Getters return the stored references, so changing a returned list
 * changes this item.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsData implements Serializable {
    @Expose
    private long newsId;
    @Expose
    private String title;
    @Expose
    private String subTitle;
    @Expose
    private String newsTag;
    @Expose
    private long uid;
    @Expose
    private String author;
    @Expose
    private String source;
    @Expose
    private int catId;
    @Expose
    private int status;
    @Expose
    private int newsType;
    @Expose
    private int showType;
    /**
     * createTime is held as an int, so a JSON number outside the int range makes Gson fail the
     * whole parse instead of storing it; setCreateTime likewise takes an int.
     */
    @Expose
    private int createTime;
    @Expose
    private String showTime;
    @Expose
    private String note;
    @Expose
    private String location;
    @Expose
    private int commentCount;
    @Expose
    private int upCount;
    @Expose
    private int imageCount;
    @Expose
    private int label;
    @Expose
    private long xmAlbumId;
    @Expose
    private String videoTime;
    @Expose
    private String video;
    @Expose
    private String shareUrl;
    /**
     * images holds plain strings while albumImages holds ImageData objects. imageCount is a
     * separate key and is not computed from the size of either list.
     */
    @Expose
    private List<String> images;
    @Expose
    private List<ImageData> albumImages;
    /**
     * videoNews, hotNews and special nest further NewsData, and parsing recurses through them. If
     * an item ever reached itself through these lists, Gson serialization would recurse until the
     * stack overflowed.
     */
    @Expose
    private List<NewsData> videoNews;
    @Expose
    private HotNewsData hotNewsList;
    /**
     * Gson maps fields by name, so these three flags are read from and written to the JSON keys
     * isBanner, isUp and isStore.
     */
    @Expose
    private boolean isBanner;
    @Expose
    private boolean isUp;
    @Expose
    private boolean isStore;
    @Expose
    private List<NewsData> hotNews;
    @Expose
    private List<UserData> users;
    @Expose
    private List<NewsData> special;
    @Expose
    private UserData user;
    @Expose
    private List<SpotData> videoFeed;
    @Expose
    private String vcStr;
    @Expose
    private LiveData live;
    @Expose
    private SpotData feed;
    @Expose
    private TopicData topic;
    private List<UserData> followRecommendUsers;
    private int followRecommendType;

    /**
     * Declared explicitly because the constructors at the bottom would otherwise suppress the
     * implicit no-arg constructor. Gson uses this constructor when it is present, and plain new
     * NewsData() needs it.
     */
    public NewsData() {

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

    public long getUid() {
        return uid;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public int getCatId() {
        return catId;
    }

    public int getStatus() {
        return status;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getNote() {
        return note;
    }

    public String getLocation() {
        return location;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getUpCount() {
        return upCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public long getXmAlbumId() {
        return xmAlbumId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the JSON lacked images.
     */
    public List<String> getImages() {
        return images;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public boolean isStore() {
        return isStore;
    }

    public boolean isUp() {
        return isUp;
    }

    public int getLabel() {
        return label;
    }

    public UserData getUser() {
        return user;
    }

    public String getVideo() {
        return video;
    }

    public List<NewsData> getVideoNews() {
        return videoNews;
    }

    public List<SpotData> getVideoFeed() {
        return videoFeed;
    }

    public List<ImageData> getAlbumImages() {
        return albumImages;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getShowTime() {
        return showTime;
    }

    public SpotData getFeed() {
        return feed;
    }

    public String getVcStr() {
        return vcStr;
    }

    public LiveData getLive() {
        return live;
    }

    public List<UserData> getUsers() {
        return users;
    }

    public List<NewsData> getHotNews() {
        return hotNews;
    }

    public List<NewsData> getSpecial() {
        return special;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowType() {
        return showType;
    }

    public TopicData getTopic() {
        return topic;
    }

    public HotNewsData getHotNewsList() {
        return hotNewsList;
    }

    public List<UserData> getFollowRecommendUsers() {
        return followRecommendUsers;
    }

    public int getFollowRecommendType() {
        return followRecommendType;
    }

    /**
     * Each setter overwrites one field without checks, and nothing recomputes related fields from
     * the new value.
     */
    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setNewsTag(String newsTag) {
        this.newsTag = newsTag;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTopic(TopicData topic) {
        this.topic = topic;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    /**
     * Changing isUp does not touch upCount; a caller that toggles the flag must adjust the count
     * separately through setUpCount.
     */
    public void setUp(boolean up) {
        isUp = up;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public void setFollowRecommendUsers(List<UserData> followRecommendUsers) {
        this.followRecommendUsers = followRecommendUsers;
    }

    public void setFollowRecommendType(int followRecommendType) {
        this.followRecommendType = followRecommendType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUsers(List<UserData> users) {
        this.users = users;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFeed(SpotData feed) {
        this.feed = feed;
    }

    /**
     * Builds a row from only a type and a feed, so every other field keeps its default: title is
     * null and counts are 0. A literal null second argument does not compile because both
     * overloads match; cast the null to SpotData or TopicData.
     */
    public NewsData(int newsType, SpotData feed) {
        this.newsType = newsType;
        this.feed = feed;
    }

    /**
     * Same as above but wraps a topic, so feed stays null and getFeed on such a row returns null.
     */
    public NewsData(int newsType, TopicData topic) {
        this.newsType = newsType;
        this.topic = topic;
    }
}
