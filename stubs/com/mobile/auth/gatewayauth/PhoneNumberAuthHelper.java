// Stand-in for Aliyun number auth's PhoneNumberAuthHelper (1.x API). Answers as a phone on which the
// carrier's one-tap auth is not available: the environment check finds no number and a token request
// fails (600008). Only deliverToken(), a test's own call, hands a token to the listener.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private boolean debugMode;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public InitResult checkAuthEnvEnable() {
        InitResult result = new InitResult();
        result.setCan4GAuth(false);
        return result;
    }

    /**
     * The timeout is ignored here, and the failure is posted to the main thread at once. The real
     * helper waits on the carrier within that timeout.
     */
    public void getAuthToken(int timeout) {
        final String ret = ret("600008", "移动网络未开启", null);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(ret);
                }
            }
        });
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        listener = null;
    }

    /** Test hook: the carrier hands out a token, as onTokenSuccess would report it. */
    public static void deliverToken(String token) {
        final PhoneNumberAuthHelper helper = instance;
        if (helper == null || helper.listener == null) {
            return;
        }
        final String ret = ret("600000", "获取token成功", token);
        post(new Runnable() {
            @Override
            public void run() {
                if (helper.listener != null) {
                    helper.listener.onTokenSuccess(ret);
                }
            }
        });
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
