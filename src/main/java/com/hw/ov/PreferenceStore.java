/*
 * Persists the signed-in user's identity, session cookie, profile and statistics in one private
 * SharedPreferences file, alongside generic typed get and put helpers over the same file. A single
 * static SharedPreferences handle is shared by every instance, so init must run once before any
 * other method. The save methods write many keys through one editor and a single commit, and the
 * load methods rebuild the beans from those keys. clearUser drops only the uid and cookie, leaving
 * the cached profile fields in place.
 */
package com.hw.ov;

import android.content.Context;
import android.content.SharedPreferences;

import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserInfoBean;
import com.hw.ov.bean.UserInfoData;
import com.hw.ov.bean.UserStatData;
import com.hw.ov.constant.PrefKeys;

public class PreferenceStore {

    /**
     * Static and shared by all instances; it stays null until init runs, so any getter or setter
     * called earlier throws NullPointerException.
     */
    private static SharedPreferences preferences;
    
    //初始化本地缓存参数
    public static void init(Context context) {

        // Only the first call opens the file; later calls, even with a different Context, keep the
        // existing handle.
        if (preferences == null) {
            preferences = context.getSharedPreferences("OkmSp", Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key) {

        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A missing key reads as 0, which cannot be told apart from a stored 0; getLong behaves the
     * same way.
     */
    public int getInt(String key) {

        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {

        return preferences.getLong(key, 0);
    }

    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getString(String key) {

        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {

        // Each single put opens its own editor and commits synchronously, so the value is on disk
        // when the method returns, but a run of single puts costs one write each.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void remove(String key) { preferences.edit().remove(key).commit(); }

    public void clearUser() {

        // Only the uid and cookie are removed, in one commit; name, icon, stats and the other
        // profile keys stay cached.
        preferences.edit()
                .remove(PrefKeys.userUid)
                .remove(PrefKeys.userCookie)
                .commit();
    }

    public void saveUserInfo(UserInfoBean infoBean) {
        // All fields go through one editor and are written together by the single commit at the
        // end; getData() is called for each profile field, so if it returns null the exception is
        // thrown before commit and nothing is written.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PrefKeys.userUid, infoBean.getUid());
        editor.putString(PrefKeys.userCookie, infoBean.getUserCookie());

        editor.putString(PrefKeys.userName, infoBean.getData().getName());
        editor.putString(PrefKeys.userIcon, infoBean.getData().getIcon());
        editor.putString(PrefKeys.userDescription, infoBean.getData().getDescription());
        editor.putString(PrefKeys.userMobile, infoBean.getData().getMobile());
        editor.putString(PrefKeys.userWechat, infoBean.getData().getWechat());
        editor.putString(PrefKeys.userQq, infoBean.getData().getQq());
        editor.putString(PrefKeys.userWeibo, infoBean.getData().getWeibo());
        editor.commit();
    }

    public void saveUserData(UserData userData) {
        // The uid, name and icon are not written here; loadUserData reads those keys as
        // saveUserInfo left them. Counts, gold and text go in as strings, while level, sign, vip,
        // flags and gender go in as ints.
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(PrefKeys.userStatFeed, userData.getStat().getFeed());
        editor.putString(PrefKeys.userStatPraise, userData.getStat().getPraise());
        editor.putString(PrefKeys.userStatFollow, userData.getStat().getFollow());
        editor.putString(PrefKeys.userStatFans,userData.getStat().getFans());
        editor.putInt(PrefKeys.userLevel, userData.getLevel());
        editor.putString(PrefKeys.userLevelDesc, userData.getLevelDesc());
        editor.putInt(PrefKeys.userSign, userData.getSign());
        editor.putInt(PrefKeys.userIsSign, userData.getIsSign());
        editor.putInt(PrefKeys.userVip, userData.getVip());
        editor.putString(PrefKeys.userVipDesc, userData.getVipDesc());
        editor.putInt(PrefKeys.userVipTime, userData.getVipTime());
        editor.putString(PrefKeys.userGold, userData.getGold());
        editor.putInt(PrefKeys.userAllowFriend, userData.getAllowFriend());
        editor.putInt(PrefKeys.userAllowPublic, userData.getAllowPublic());
        editor.putInt(PrefKeys.userGender, userData.getGender());
        editor.putString(PrefKeys.userBirthday, userData.getBirthday());
        editor.putInt(PrefKeys.userPlanGold, userData.getPlanGold());
        editor.commit();
    }

    /**
     * 从本地缓存中读取用户信息
     */
    public UserInfoBean loadUserInfo() {

        // Rebuilds the bean from the keys saveUserInfo writes, reading each one through
        // OkmApplication.getPreferences() and attaching the profile part as a separate
        // UserInfoData.
        UserInfoBean infoBean = new UserInfoBean();
        infoBean.setUid(OkmApplication.getPreferences().getLong(PrefKeys.userUid));
        infoBean.setUserCookie(OkmApplication.getPreferences().getString(PrefKeys.userCookie));

        UserInfoData infoData = new UserInfoData();
        infoData.setName(OkmApplication.getPreferences().getString(PrefKeys.userName));
        infoData.setIcon(OkmApplication.getPreferences().getString(PrefKeys.userIcon));
        infoData.setDescription(OkmApplication.getPreferences().getString(PrefKeys.userDescription));
        infoData.setMobile(OkmApplication.getPreferences().getString(PrefKeys.userMobile));
        infoData.setWechat(OkmApplication.getPreferences().getString(PrefKeys.userWechat));
        infoData.setQq(OkmApplication.getPreferences().getString(PrefKeys.userQq));
        infoData.setWeibo(OkmApplication.getPreferences().getString(PrefKeys.userWeibo));
        infoBean.setUserInfo(infoData);
        return infoBean;
    }

    /**
     * 从本地缓存中读取用户信息
     */
    public UserData loadUserData() {

        // Combines keys from both save methods: uid, name and icon come from saveUserInfo, and the
        // stat block and remaining fields come from saveUserData, so the result is complete only
        // after both have run.
        UserData data = new UserData();
        data.setUid(OkmApplication.getPreferences().getLong(PrefKeys.userUid));
        data.setName(OkmApplication.getPreferences().getString(PrefKeys.userName));
        data.setIcon(OkmApplication.getPreferences().getString(PrefKeys.userIcon));

        // The stat values are assembled into their own object and attached with setStat, mirroring
        // the nested getStat() reads in saveUserData.
        UserStatData statData = new UserStatData();
        statData.setFeed(OkmApplication.getPreferences().getString(PrefKeys.userStatFeed));
        statData.setPraise(OkmApplication.getPreferences().getString(PrefKeys.userStatPraise));
        statData.setFollow(OkmApplication.getPreferences().getString(PrefKeys.userStatFollow));
        statData.setFans(OkmApplication.getPreferences().getString(PrefKeys.userStatFans));
        data.setStat(statData);

        data.setLevel(OkmApplication.getPreferences().getInt(PrefKeys.userLevel));
        data.setSign(OkmApplication.getPreferences().getInt(PrefKeys.userSign));
        data.setIsSign(OkmApplication.getPreferences().getInt(PrefKeys.userIsSign));
        data.setVip(OkmApplication.getPreferences().getInt(PrefKeys.userVip));
        data.setVipDesc(OkmApplication.getPreferences().getString(PrefKeys.userVipDesc));
        data.setVipTime(OkmApplication.getPreferences().getInt(PrefKeys.userVipTime));
        data.setGold(OkmApplication.getPreferences().getString(PrefKeys.userGold));
        data.setAllowFriend(OkmApplication.getPreferences().getInt(PrefKeys.userAllowFriend));
        data.setAllowPublic(OkmApplication.getPreferences().getInt(PrefKeys.userAllowPublic));
        data.setGender(OkmApplication.getPreferences().getInt(PrefKeys.userGender));
        data.setBirthday(OkmApplication.getPreferences().getString(PrefKeys.userBirthday));
        data.setPlanGold(OkmApplication.getPreferences().getInt(PrefKeys.userPlanGold));
        return data;
    }

}
