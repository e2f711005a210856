/*
 * Holds one feed item, parsed by Gson from server JSON, plus a few local-only fields for items
 * built on the device. Exposed fields carry text, media (imgs, video, audio), location, counters,
 * the author and any attached vote, topic, news or forward data. feeds nests more items of this
 * same type. The six fields without @Expose (textOrder, template, longDatas, followRecommendUsers,
 * followRecommendType, draftId) are skipped by a Gson instance that reads only exposed fields, so
 * they keep null or 0 until set. Most fields have setters, so callers can update an item in place.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SpotData implements Serializable {

	/**
	 * Not exposed, so it stays 0 after parsing. It is set through setTextOrder together with
	 * template and longDatas, the same trio that SpotDelayDataEntity carries.
	 */
	private int textOrder;
	private int template;
	private List<LongData> longDatas;
	//推荐关注数据
	private List<UserData> followRecommendUsers;
	/**
	 * Local-only like followRecommendUsers; it stays 0 until setFollowRecommendType is called.
	 */
	private int followRecommendType;

	@Expose
	private String addr;

	@Expose
	private SpotAudioData audio;

	@Expose
	private int commentCount;

	@Expose
	private String content;

	/**
	 * Stored as a 32-bit int, the same type SpotDelayDataEntity uses for createTime, so values
	 * pass between the two without conversion.
	 */
	@Expose
	private int createTime;

	/**
	 * Not exposed; it is 0 for parsed items and is set only through setDraftId.
	 */
	private int draftId;

	@Expose
	private long feedId;

	@Expose
	private int feedType;

	/**
	 * Items of this same type nested inside this one. There is no setter, so the list comes only
	 * from Gson and is null when the key is absent.
	 */
	@Expose
	private List<SpotData> feeds;

	@Expose
	private boolean follow;

	@Expose
	private ForwardData forward;

	@Expose
	private String h5Url;

	@Expose
	private int headline;

	@Expose
	private CityData huangye;

	@Expose
	private List<SpotPicData> imgs;

	/**
	 * By default Gson matches the JSON key to the field name, isStore. The accessor pair is
	 * isStore() and setStore().
	 */
	@Expose
	private boolean isStore;

	@Expose
	private boolean isUp;

	/**
	 * Has only the getter isIstop and no setter, so only parsing can change it.
	 */
	@Expose
	private boolean istop;

	@Expose
	private JoinVoteData joinedVote;

	/**
	 * Defaults to 0.0 when the key is absent, which looks the same as a real coordinate of 0; lng
	 * behaves the same way.
	 */
	@Expose
	private double lat;

	@Expose
	private double lng;

	@Expose
	private BpData meipian;

	@Expose
	private String mobile;

	@Expose
	private NewsData news;

	@Expose
	private String paper;

	@Expose
	private int pretty;

	@Expose
	private int rewardCount;

	@Expose
	private List<UserData> rewardUser;

	@Expose
	private String shareUrl;

	@Expose
	private int status;

	@Expose
	private String title;

	@Expose
	private TopicData topic;

	@Expose
	private List<TopicData> topics;

	@Expose
	private long uid;

	@Expose
	private int upCount;

	@Expose
	private UserData user;

	@Expose
	private String vcStr;

	@Expose
	private SpotVideoData video;

	@Expose
	private VoteData vote;

	public String getAddr() {
		return addr;
	}

	public SpotAudioData getAudio() {
		return audio;
	}

	public int getCommentCount() {
		return commentCount;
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

	public List<SpotData> getFeeds() {
		return feeds;
	}

	public int getFollowRecommendType() {
		return followRecommendType;
	}

	public List<UserData> getFollowRecommendUsers() {
		return followRecommendUsers;
	}

	public ForwardData getForward() {
		return forward;
	}

	public String getH5Url() {
		return h5Url;
	}

	public int getHeadline() {
		return headline;
	}

	public CityData getHuangye() {
		return huangye;
	}

	public List<SpotPicData> getImgs() {
		return imgs;
	}

	public JoinVoteData getJoinedVote() {
		return joinedVote;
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

	public BpData getMeipian() {
		return meipian;
	}

	public String getMobile() {
		return mobile;
	}

	public NewsData getNews() {
		return news;
	}

	public String getPaper() {
		return paper;
	}

	public int getPretty() {
		return pretty;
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

	public int getStatus() {
		return status;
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

	public TopicData getTopic() {
		return topic;
	}

	public List<TopicData> getTopics() {
		return topics;
	}

	public long getUid() {
		return uid;
	}

	public int getUpCount() {
		return upCount;
	}

	public UserData getUser() {
		return user;
	}

	public String getVcStr() {
		return vcStr;
	}

	public SpotVideoData getVideo() {
		return video;
	}

	public VoteData getVote() {
		return vote;
	}

	public boolean isFollow() {
		return follow;
	}

	public boolean isIstop() {
		return istop;
	}

	public boolean isStore() {
		return isStore;
	}

	public boolean isUp() {
		return isUp;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAudio(SpotAudioData audio) {
		this.audio = audio;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void setDraftId(int draftId) {
		this.draftId = draftId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public void setFollowRecommendType(int followRecommendType) {
		this.followRecommendType = followRecommendType;
	}

	public void setFollowRecommendUsers(List<UserData> followRecommendUsers) {
		this.followRecommendUsers = followRecommendUsers;
	}

	public void setHeadline(int headline) {
		this.headline = headline;
	}

	public void setImgs(List<SpotPicData> imgs) {
		this.imgs = imgs;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLongDatas(List<LongData> longDatas) {
		this.longDatas = longDatas;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNews(NewsData news) {
		this.news = news;
	}

	public void setPretty(int pretty) {
		this.pretty = pretty;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public void setRewardUser(List<UserData> rewardUser) {
		this.rewardUser = rewardUser;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Writes the field isStore; the name drops the "is" prefix so it pairs with isStore().
	 */
	public void setStore(boolean store) {
		isStore = store;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public void setTextOrder(int textOrder) {
		this.textOrder = textOrder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic(TopicData topic) {
		this.topic = topic;
	}

	public void setTopics(List<TopicData> topics) {
		this.topics = topics;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Writes the field isUp, which pairs with isUp(); upCount is a separate field, so changing one
	 * does not update the other.
	 */
	public void setUp(boolean up) {
		isUp = up;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public void setUser(UserData user) {
		this.user = user;
	}

	public void setVcStr(String vcStr) {
		this.vcStr = vcStr;
	}

	public void setVideo(SpotVideoData video) {
		this.video = video;
	}

	public void setVote(VoteData vote) {
		this.vote = vote;
	}
}
