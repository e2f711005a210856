// Stand-in for QQ Connect's tauth.Tencent. Answers as a phone without the QQ app: SSO is supported only
// if the QQ package is installed, and login and shares end in onError ("QQ not installed"). Only a
// test's own call (deliverLogin / deliverShareComplete) drives a success to the pending listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static IUiListener pendingLogin;
    private static IUiListener pendingShare;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        pendingLogin = listener;
        // Fails even when isSupportSSOLogin is true, unlike the SDK, which starts a QQ login then.
        notInstalled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        pendingShare = listener;
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        pendingShare = listener;
        notInstalled(listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Results come back only from the QQ app, which is absent, so there is never anything to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Test hook: the QQ app reports a login, as onComplete would receive it. */
    public static boolean deliverLogin(String accessToken, String expiresIn, String openId) {
        if (pendingLogin == null) {
            return false;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("ret", 0);
            o.put("access_token", accessToken);
            o.put("expires_in", expiresIn);
            o.put("openid", openId);
            IUiListener l = pendingLogin;
            pendingLogin = null;
            l.onComplete(o);
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the QQ app reports a finished share. */
    public static boolean deliverShareComplete() {
        if (pendingShare == null) {
            return false;
        }
        IUiListener l = pendingShare;
        pendingShare = null;
        l.onComplete(new JSONObject());
        return true;
    }

    private static void notInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-6, "未安装手机QQ", null));
                }
            }
        });
    }
}
