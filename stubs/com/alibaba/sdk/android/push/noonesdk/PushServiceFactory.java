// Stand-in for Aliyun push's noonesdk.PushServiceFactory: a local push service that keeps the
// registration, alias, tags and channel switch, and hands what is sent to it (deliverMessage /
// deliverNotification, called by whoever plays the push server) to the app's MessageReceivers. It
// makes up no messages of its own.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushServiceFactory {

    private static Context appContext;
    private static final Service service = new Service();

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /** A pass-through message arriving from the push server. False when it could not be handed on. */
    public static boolean deliverMessage(String messageId, String title, String content) {
        Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE);
        intent.putExtra(MessageReceiver.EXTRA_TYPE, "message");
        intent.putExtra(MessageReceiver.EXTRA_ID, messageId);
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, content);
        return send(intent);
    }

    /** A notification arriving from the push server. False when it could not be handed on. */
    public static boolean deliverNotification(String title, String summary, Map<String, String> extraMap) {
        Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE);
        intent.putExtra(MessageReceiver.EXTRA_TYPE, "notification");
        intent.putExtra(MessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(MessageReceiver.EXTRA_CONTENT, summary);
        Bundle bundle = new Bundle();
        if (extraMap != null) {
            for (Map.Entry<String, String> e : extraMap.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
        }
        intent.putExtra(MessageReceiver.EXTRA_MAP, bundle);
        return send(intent);
    }

    private static boolean send(Intent intent) {
        if (appContext == null || !service.registered || !service.channelOn) {
            return false;
        }
        boolean sent = false;
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    Class<?> cls = Class.forName(receiver.name, false, appContext.getClassLoader());
                    if (MessageReceiver.class.isAssignableFrom(cls)) {
                        Intent copy = new Intent(intent);
                        copy.setClassName(appContext.getPackageName(), receiver.name);
                        appContext.sendBroadcast(copy);
                        sent = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return false;
        }
        return sent;
    }

    static class Service implements CloudPushService {

        boolean registered;
        boolean channelOn = true;
        final Set<String> aliases = new LinkedHashSet<>();
        final Set<String> tags = new LinkedHashSet<>();

        private static void ok(CommonCallback callback, String response) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        private boolean check(CommonCallback callback) {
            if (!registered) {
                if (callback != null) {
                    callback.onFailed("1008", "push service not registered");
                }
                return false;
            }
            return true;
        }

        /**
         * Registration succeeds at once, with no server contact, and takes the context only when
         * init was not called first. The Aliyun SDK registers with its push server, where this can
         * fail.
         */
        @Override
        public void register(Context context, CommonCallback callback) {
            if (appContext == null) {
                init(context);
            }
            registered = true;
            ok(callback, "success");
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            if (check(callback)) {
                aliases.add(alias);
                ok(callback, alias);
            }
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            if (check(callback)) {
                aliases.remove(alias);
                ok(callback, alias);
            }
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            if (check(callback)) {
                channelOn = true;
                ok(callback, "success");
            }
        }

        @Override
        public void turnOffPushChannel(CommonCallback callback) {
            if (check(callback)) {
                channelOn = false;
                ok(callback, "success");
            }
        }

        @Override
        public void bindTag(int target, String[] newTags, String alias, CommonCallback callback) {
            if (check(callback)) {
                for (String t : newTags) {
                    tags.add(t);
                }
                ok(callback, "success");
            }
        }

        @Override
        public void unbindTag(int target, String[] oldTags, String alias, CommonCallback callback) {
            if (check(callback)) {
                for (String t : oldTags) {
                    tags.remove(t);
                }
                ok(callback, "success");
            }
        }

        @Override
        public void listTags(int target, CommonCallback callback) {
            if (check(callback)) {
                StringBuilder sb = new StringBuilder();
                for (String t : tags) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(t);
                }
                ok(callback, sb.toString());
            }
        }
    }
}
