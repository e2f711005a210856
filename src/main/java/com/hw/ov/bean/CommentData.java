/*
 * One comment as read from JSON, with its id, author, target ids, content, images, location,
 * replies, status values and like state. Gson fills every field. Afterwards only the like state
 * can change, and setAgree, setAgreeCount and setAgreeUser are the only mutators.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {

    @Expose
    private String commentId;
    @Expose
    private int upCount;
    @Expose
    private UserData user;
    /**
     * newsType and agreeCount are longs, while type, sourceType, status, upCount and replyCount
     * are ints.
     */
    @Expose
    private long newsType;
    @Expose
    private NewsData news;
    @Expose
    private String content;
    @Expose
    private long agreeCount;
    @Expose
    private String ext;
    @Expose
    private long newsId;
    @Expose
    private SpotPicData imgs;
    @Expose
    private String addr;
    @Expose
    private List<CommentReplyData> replys;
    @Expose
    private int type;
    @Expose
    private String regionId;
    @Expose
    private int sourceType;
    /**
     * createTime is an int, so a value beyond the 32-bit range cannot be parsed into it.
     */
    @Expose
    private int createTime;
    @Expose
    private SpotData feed;
    /**
     * lng and lat read 0.0 when absent, which looks the same as a real zero coordinate.
     */
    @Expose
    private double lng;
    @Expose
    private double lat;
    @Expose
    private boolean agree;
    @Expose
    private int status;
    @Expose
    private List<UserData> agreeUser;
    @Expose
    private int replyCount;
    @Expose
    private CommentReplyData replyComment;

    public String getAddr() {
        return addr;
    }

    /**
     * getAgree and isAgree both return agree, so callers may use either.
     */
    public boolean getAgree() {
        return agree;
    }

    public long getAgreeCount() {
        return agreeCount;
    }

    public List<UserData> getAgreeUser() {
        return agreeUser;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getExt() {
        return ext;
    }

    public SpotData getFeed() {
        return feed;
    }

    public SpotPicData getImgs() {
        return imgs;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public NewsData getNews() {
        return news;
    }

    public long getNewsId() {
        return newsId;
    }

    public long getNewsType() {
        return newsType;
    }

    public String getRegionId() {
        return regionId;
    }

    public CommentReplyData getReplyComment() {
        return replyComment;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<CommentReplyData> getReplys() {
        return replys;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getUpCount() {
        return upCount;
    }

    public UserData getUser() {
        return user;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    /**
     * Replaces the count outright. The caller computes the new value, for example 12 becoming 13
     * after a like.
     */
    public void setAgreeCount(long agreeCount) {
        this.agreeCount = agreeCount;
    }

    /**
     * Stores the given list reference as is, so later edits to that list show through this object.
     */
    public void setAgreeUser(List<UserData> agreeUser) {
        this.agreeUser = agreeUser;
    }
}
