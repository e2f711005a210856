package com.hw.ov;

import android.content.Context;
import android.content.SharedPreferences;

import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserInfoBean;
import com.hw.ov.bean.UserInfoData;
import com.hw.ov.bean.UserStatData;
import com.hw.ov.constant.PrefKeys;

public class PreferenceStore {

    private static SharedPreferences preferences;
    
    //初始化本地缓存参数
    public static void init(Context context) {

        if (preferences == null) {
            preferences = context.getSharedPreferences("OkmSp", Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key) {

        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {

        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {

        return preferences.getLong(key, 0);
    }

    public String getString(String key) {

        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {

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

        preferences.edit()
                .remove(PrefKeys.userUid)
                .remove(PrefKeys.userCookie)
                .commit();
    }

    public void saveUserInfo(UserInfoBean infoBean) {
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

        UserInfoBean infoBean = new UserInfoBean();
        infoBean.setUid(OkmApplication.getPreferenceStore().getLong(PrefKeys.userUid));
        infoBean.setUserCookie(OkmApplication.getPreferenceStore().getString(PrefKeys.userCookie));

        UserInfoData infoData = new UserInfoData();
        infoData.setName(OkmApplication.getPreferenceStore().getString(PrefKeys.userName));
        infoData.setIcon(OkmApplication.getPreferenceStore().getString(PrefKeys.userIcon));
        infoData.setDescription(OkmApplication.getPreferenceStore().getString(PrefKeys.userDescription));
        infoData.setMobile(OkmApplication.getPreferenceStore().getString(PrefKeys.userMobile));
        infoData.setWechat(OkmApplication.getPreferenceStore().getString(PrefKeys.userWechat));
        infoData.setQq(OkmApplication.getPreferenceStore().getString(PrefKeys.userQq));
        infoData.setWeibo(OkmApplication.getPreferenceStore().getString(PrefKeys.userWeibo));
        infoBean.setUserInfo(infoData);
        return infoBean;
    }

    /**
     * 从本地缓存中读取用户信息
     */
    public UserData loadUserData() {

        UserData data = new UserData();
        data.setUid(OkmApplication.getPreferenceStore().getLong(PrefKeys.userUid));
        data.setName(OkmApplication.getPreferenceStore().getString(PrefKeys.userName));
        data.setIcon(OkmApplication.getPreferenceStore().getString(PrefKeys.userIcon));

        UserStatData statData = new UserStatData();
        statData.setFeed(OkmApplication.getPreferenceStore().getString(PrefKeys.userStatFeed));
        statData.setPraise(OkmApplication.getPreferenceStore().getString(PrefKeys.userStatPraise));
        statData.setFollow(OkmApplication.getPreferenceStore().getString(PrefKeys.userStatFollow));
        statData.setFans(OkmApplication.getPreferenceStore().getString(PrefKeys.userStatFans));
        data.setStat(statData);

        data.setLevel(OkmApplication.getPreferenceStore().getInt(PrefKeys.userLevel));
        data.setSign(OkmApplication.getPreferenceStore().getInt(PrefKeys.userSign));
        data.setIsSign(OkmApplication.getPreferenceStore().getInt(PrefKeys.userIsSign));
        data.setVip(OkmApplication.getPreferenceStore().getInt(PrefKeys.userVip));
        data.setVipDesc(OkmApplication.getPreferenceStore().getString(PrefKeys.userVipDesc));
        data.setVipTime(OkmApplication.getPreferenceStore().getInt(PrefKeys.userVipTime));
        data.setGold(OkmApplication.getPreferenceStore().getString(PrefKeys.userGold));
        data.setAllowFriend(OkmApplication.getPreferenceStore().getInt(PrefKeys.userAllowFriend));
        data.setAllowPublic(OkmApplication.getPreferenceStore().getInt(PrefKeys.userAllowPublic));
        data.setGender(OkmApplication.getPreferenceStore().getInt(PrefKeys.userGender));
        data.setBirthday(OkmApplication.getPreferenceStore().getString(PrefKeys.userBirthday));
        data.setPlanGold(OkmApplication.getPreferenceStore().getInt(PrefKeys.userPlanGold));
        return data;
    }

}
