package com.hw.ov.constant;

/**
 * Keys of the values kept in PreferenceStore.
 */
public class PrefKeys {

    /**
     * Each value is the stored key itself. Renaming one loses whatever was saved under the old
     * name, and two constants with the same value would overwrite each other's data.
     */
    public static final String userUid = "userUid";
    public static final String userCookie = "userCookie";
    public static final String userName = "userName";
    public static final String userIcon = "userIcon";
    public static final String userDescription = "userDescription";
    public static final String userMobile = "userMobile";
    public static final String userWechat = "userWechat";
    public static final String userQq = "userQq";
    public static final String userWeibo = "userWeibo";
    public static final String userStatFeed = "userStatFeed";
    public static final String userStatPraise = "userStatPraise";
    public static final String userStatFollow = "userStatFollow";
    public static final String userStatFans = "userStatFans";
    public static final String userLevel = "userLevel";
    public static final String userLevelDesc = "userLevelDesc";
    public static final String userSign = "userSign";
    public static final String userIsSign = "userIsSign";
    public static final String userVip = "userVip";
    public static final String userVipDesc = "userVipDesc";
    public static final String userVipTime = "userVipTime";
    public static final String userGold = "userGold";
    public static final String userAllowFriend = "userAllowFriend";
    public static final String userAllowPublic = "userAllowPublic";
    public static final String userGender = "userGender";
    public static final String userBirthday = "userBirthday";
    public static final String userPlanGold = "userPlanGold";

    /**
     * These are key names only. The device id used in requests is the separate ApiConfig.deviceId
     * field.
     */
    public static final String deviceId = "deviceId";
    public static final String deviceMac = "deviceMac";

    /**
     * Latitude and longitude have keys of their own, apart from the code and address keys.
     */
    public static final String locationProvince = "locationProvince";
    public static final String locationCity = "locationCity";
    public static final String locationDistrict = "locationDistrict";
    public static final String locationCode = "locationCode";
    public static final String locationCodeManual = "locationCodeManual";
    public static final String locationAddress = "locationAddress";
    public static final String locationLatitude = "locationLatitude";
    public static final String locationLongitude = "locationLongitude";

    public static final String setPush = "setPush";
    public static final String setLocation = "setLocation";
    public static final String updateVersion = "updateVersion";
    public static final String tips400 = "tips400";
    public static final String agreement = "agreement";
    public static final String inviteMy = "inviteMy";

    /**
     * Unread keys are kept apart from the user keys, so clearing one group leaves the other.
     */
    public static final String unreadNotice = "unreadNotice";
    public static final String unreadPraise = "unreadPraise";
    public static final String unreadComment = "unreadComment";
    public static final String unreadFollow = "unreadFollow";
    public static final String unreadLetter = "unreadLetter";
    public static final String unreadMention = "unreadMention";
}
