/*
 * Holds the logged-in user's data and info in static fields that are loaded lazily from the
 * application preferences. Setters update the cache and the preferences together. isLogin reads
 * the stored uid and cookie directly, not the cache. logout clears both and stores nothing new.
 */
package com.hw.ov.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hw.ov.OkmApplication;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserInfoBean;
import com.hw.ov.constant.PrefKeys;

public class UserSession {

    private static UserData userData;
    private static UserInfoBean userInfo;

    public static UserData getUserData() {
        // Loads from preferences only while the cache is null, so later changes to the preferences
        // are not seen until logout or a setter replaces it.
        if (null == userData) {
            userData = OkmApplication.getPreferences().loadUserData();
        }
        return userData;
    }

    public static UserInfoBean getUserInfo() {
        if (null == userInfo) {
            userInfo = OkmApplication.getPreferences().loadUserInfo();
        }
        return userInfo;
    }

    public static boolean isLogin() {

        // Both a non-zero uid and a non-empty cookie are required.
        return OkmApplication.getPreferences().getLong(PrefKeys.userUid) != 0 && !TextUtils.isEmpty(OkmApplication.getPreferences().getString(PrefKeys.userCookie));
    }

    public static void logout() {
        // Resets userInfo when it is loaded, then drops both cached objects so the next access
        // reloads them from the application.
        if (null != userInfo) {
            // Changes the shared object itself, so code still holding a reference from getUserInfo
            // sees the cleared uid and cookie.
            userInfo.setUid(-1L);
            userInfo.setUserCookie(null);
        }
        userInfo = null;
        userData = null;
        OkmApplication.getPreferences().clearUser();
    }

    public static void setUserData(UserData data) {
        userData = data;
        OkmApplication.getPreferences().saveUserData(data);
    }

    public static void setUserInfo(UserInfoBean info) {
        userInfo = info;
        OkmApplication.getPreferences().saveUserInfo(info);
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // REORDER_TO_FRONT brings an existing LoginActivity in the task to the front instead of
        // stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
