/*
 * Describes one topic: its text fields, counters, author, an optional vote and a stored flag. Gson
 * fills it through the no-args constructor, and the other two constructors build instances in
 * code. Nested UserData and VoteData are also Serializable, so the whole object graph can be
 * serialized.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicData implements Serializable {
    /**
     * Stored as an int, unlike the long createTime in UserData.
     */
    @Expose
    private int createTime;
    @Expose
    private String content;
    @Expose
    private String icon;
    @Expose
    private int joinCount;
    @Expose
    private String location;
    @Expose
    private String shareUrl;
    @Expose
    private int status;
    /**
     * Because the field name keeps its "is" prefix, the JSON key is isStore. The accessors are
     * isStore() and setStore().
     */
    @Expose
    private boolean isStore;
    @Expose
    private String topicId;
    @Expose
    private String title;
    @Expose
    private UserData user;
    /**
     * vcStr has a getter but no setter. Only Gson or the full constructor can set it.
     */
    @Expose
    private String vcStr;
    @Expose
    private VoteData vote;

    /**
     * Gson uses this no-args constructor when it exists, so any key missing from the JSON leaves
     * its field at 0, false or null.
     */
    public TopicData() {
    }

    public String getContent() {
        return content;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getLocation() {
        return location;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public UserData getUser() {
        return user;
    }

    public String getVcStr() {
        return vcStr;
    }

    public VoteData getVote() {
        return vote;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public void setVote(VoteData vote) {
        this.vote = vote;
    }

    /**
     * The argument order differs from the field order. For example, status comes before joinCount
     * and createTime here, so callers must match this signature and not the declarations.
     */
    public TopicData(String topicId, String title, String icon, String content, String location, int status, int joinCount, int createTime, String shareUrl, boolean isStore, UserData user, String vcStr, VoteData vote) {
        this.topicId = topicId;
        this.title = title;
        this.icon = icon;
        this.content = content;
        this.location = location;
        this.status = status;
        this.joinCount = joinCount;
        this.createTime = createTime;
        this.shareUrl = shareUrl;
        this.isStore = isStore;
        this.user = user;
        this.vcStr = vcStr;
        this.vote = vote;
    }

    /**
     * Sets only topicId. Every other field stays at 0, false or null until a setter changes it.
     */
    public TopicData(String topicId) {
        this.topicId = topicId;
    }
}
