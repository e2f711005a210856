// Stand-in for the Sina Weibo SDK's openapi.WBAPIFactory. Answers as a phone without the Weibo app:
// authorize ends in onError ("Weibo not installed"); a share ends in onError for the calling activity
// when it is the WbShareCallback. Only a test's own call (deliverAuth / deliverShareComplete) drives a
// success to the pending listener.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    private static WbAuthListener pendingAuth;
    private static WbShareCallback pendingShare;

    public static IWBAPI createWBAPI(Context context) {
        return new Api(context);
    }

    /** Test hook: the Weibo app grants a token, as onComplete would receive it. */
    public static boolean deliverAuth(String uid, String accessToken, long expiresInSeconds) {
        if (pendingAuth == null) {
            return false;
        }
        WbAuthListener l = pendingAuth;
        pendingAuth = null;
        l.onComplete(new Oauth2AccessToken(uid, accessToken, System.currentTimeMillis() + expiresInSeconds * 1000));
        return true;
    }

    /** Test hook: the Weibo app reports a finished share. */
    public static boolean deliverShareComplete() {
        if (pendingShare == null) {
            return false;
        }
        WbShareCallback c = pendingShare;
        pendingShare = null;
        c.onComplete();
        return true;
    }

    private static UiError notInstalled() {
        return new UiError(-1, "未安装微博客户端", null);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static class Api implements IWBAPI {

        private final Context context;
        private AuthInfo authInfo;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void authorize(final WbAuthListener listener) {
            pendingAuth = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(notInstalled());
                    }
                }
            });
        }

        /**
         * Does nothing here, unlike the SDK, which passes the activity result on to the auth
         * listener.
         */
        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            if (context instanceof WbShareCallback) {
                final WbShareCallback callback = (WbShareCallback) context;
                pendingShare = callback;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(notInstalled());
                    }
                });
            }
        }

        /**
         * Does nothing here, unlike the SDK, which reads the share result from the intent and
         * calls the callback.
         */
        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
        }
    }
}
