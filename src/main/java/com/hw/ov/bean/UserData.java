/*
 * Describes one user profile: privacy ints, money-like strings, social counters, flags, level and
 * vip data, and a nested UserStatData. Gson fills it, and setters exist for most fields, so local
 * code can change a profile after parsing. Some fields have no setter: balance, clientType,
 * createTime, fansCount, levelDesc, subVip and withdraw keep their parsed values. The class and
 * its nested stat are Serializable, so a whole profile can pass through Java serialization.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserData implements Serializable {
    /**
     * allowFriend and allowPublic are ints, not booleans. Any value the JSON sends is kept as is,
     * and 0 is used when the key is missing.
     */
    @Expose
    private int allowFriend;
    @Expose
    private int allowPublic;
    /**
     * balance, gold and withdraw are strings, while planGold is an int. Arithmetic on the string
     * values needs parsing first.
     */
    @Expose
    private String balance;
    @Expose
    private String birthday;
    @Expose
    private int clientType;
    /**
     * This is a long, whereas TopicData stores createTime as an int.
     */
    @Expose
    private long createTime;
    @Expose
    private String description;
    @Expose
    private int fansCount;
    @Expose
    private boolean follow;
    @Expose
    private int gender;
    @Expose
    private String gold;
    @Expose
    private String icon;
    /**
     * isArrowUp and isFriend keep their "is" prefix in the field name, so Gson expects JSON keys
     * isArrowUp and isFriend. Their setters are named setArrowUp and setFriend.
     */
    @Expose
    private boolean isArrowUp;
    @Expose
    private boolean isFriend;
    /**
     * isSign is an int with its own getIsSign and setIsSign accessors. It is a separate field from
     * sign, and the two are never linked in this class.
     */
    @Expose
    private int isSign;
    @Expose
    private int level;
    @Expose
    private String levelDesc;
    @Expose
    private String name;
    @Expose
    private int planGold;
    @Expose
    private String remark;
    @Expose
    private int sign;
    /**
     * Nested stats object. It stays null when absent, so callers reading getStat() must check for
     * null first.
     */
    @Expose
    private UserStatData stat;
    @Expose
    private int subVip;
    /**
     * uid is a long. The same user's uid in UserInfoBean is also a long, so the two compare
     * directly.
     */
    @Expose
    private long uid;
    @Expose
    private int vip;
    @Expose
    private String vipDesc;
    @Expose
    private int vipTime;
    @Expose
    private String withdraw;

    public int getAllowFriend() {
        return allowFriend;
    }

    public int getAllowPublic() {
        return allowPublic;
    }

    public String getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getClientType() {
        return clientType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getGender() {
        return gender;
    }

    public String getGold() {
        return gold;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsSign() {
        return isSign;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getName() {
        return name;
    }

    public int getPlanGold() {
        return planGold;
    }

    public String getRemark() {
        return remark;
    }

    public int getSign() {
        return sign;
    }

    public UserStatData getStat() {
        return stat;
    }

    public int getSubVip() {
        return subVip;
    }

    public long getUid() {
        return uid;
    }

    public int getVip() {
        return vip;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public int getVipTime() {
        return vipTime;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public boolean isArrowUp() {
        return isArrowUp;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isFriend() {
        return isFriend;
    }

    /**
     * The setters below only assign fields. None of them checks a range or null, or updates a
     * related field, for example sign does not change when isSign changes.
     */
    public void setAllowFriend(int allowFriend) {
        this.allowFriend = allowFriend;
    }

    public void setAllowPublic(int allowPublic) {
        this.allowPublic = allowPublic;
    }

    public void setArrowUp(boolean arrowUp) {
        isArrowUp = arrowUp;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanGold(int planGold) {
        this.planGold = planGold;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStat(UserStatData stat) {
        this.stat = stat;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
    }

    public void setVipTime(int vipTime) {
        this.vipTime = vipTime;
    }
}
