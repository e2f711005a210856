/*
 * Turns push-SDK notification callbacks into the app's own system notifications. Only
 * onNotification does real work: it reads a JSON string from the "msg" extra, takes the message
 * type and the news id and type from it, and builds a notification whose tap opens either
 * MainActivity or a detail screen chosen by that news type. The other callbacks only log. The news
 * id is used both as the PendingIntent request code and as the notification id, so two pushes for
 * the same id share one slot.
 */
package com.hw.ov.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

    /**
     * Pass-through messages are only logged here and never shown to the user.
     */
    @Override
    public void onMessage(Context context, CPushMessage message) {
        LogUtils.info("MyMessageReceiver", "onMessage, messageId: " + message.getMessageId() +
                ", title: " + message.getTitle() + ", content:" + message.getContent());
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.info("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // If extraMap is null or has no "msg" key, nothing is shown.
        if (extraMap != null && extraMap.containsKey("msg")) {
            String msgStr = extraMap.get("msg");
            LogUtils.debug("MyMessageReceiver", msgStr);
            // These defaults hold for any key that is absent or null: a message with no "type"
            // counts as type 2 and opens a detail screen, and one with no "newsId" gets -1 as its
            // id.
            int msgType = 2;
            long postId = -1;
            String tickerText = null, contentTitle = null;
            int contentType = 1;
            try {
                JSONObject extrasJson = new JSONObject(msgStr);
                if (!extrasJson.isNull("content")) {
                    tickerText = extrasJson.getString("content");
                }
                if (!extrasJson.isNull("title")) {
                    contentTitle = extrasJson.getString("title");
                }
                if (!extrasJson.isNull("type")) {
                    msgType = extrasJson.getInt("type");
                }
                if (!extrasJson.isNull("body")) {
                    // "body" holds a JSON-encoded string rather than a nested object, so it is
                    // read with getString and parsed a second time.
                    JSONObject bodyObject = new JSONObject(extrasJson.getString("body"));
                    if (!bodyObject.isNull("newsId")) {
                        postId = bodyObject.getLong("newsId");
                    }
                    if (!bodyObject.isNull("newsType")) {
                        contentType = bodyObject.getInt("newsType");
                    }
                }
            } catch (JSONException e) {
                // Fields read before the failing one keep their parsed values and the rest keep
                // their defaults, so a malformed message can still post a notification.
                e.printStackTrace();
            }

            // Any other type is dropped without a notification.
            if(msgType==1 || msgType==2){
                String channelId = "okm";
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder notification;
                // From API 26 a notification must name a channel, and the channel has to be
                // registered before the builder uses it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(channelId, "push", NotificationManager.IMPORTANCE_DEFAULT));
                    notification = new Notification.Builder(context, channelId);
                } else {
                    notification = new Notification.Builder(context);
                }
                notification.setTicker(tickerText);
                notification.setSmallIcon(R.drawable.ic_logo);
                notification.setContentTitle(contentTitle);
                notification.setContentText(tickerText);
                notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo));
                notification.setAutoCancel(true);
                Intent intent;
                // Type 1 ignores the news id and contentType and just opens the main screen.
                if (msgType == 1) {
                    intent = new Intent(context, MainActivity.class);
                } else {
                    // contentType chooses the screen. For example, a body
                    // {"newsId":42,"newsType":8} opens TopicDetailActivity with "42", and any
                    // value other than 4, 8, 11 or 21, including the default 1, goes to the
                    // generic news screen.
                    if (contentType == 4) {
                        intent = SpotDetailActivity.createIntentByLongId(context, postId, false);
                    } else if (contentType == 8) {
                        intent = TopicDetailActivity.createIntent(context, String.valueOf(postId), false);
                    } else if (contentType == 11) {
                        intent = NewsLinkActivity.createIntentWithLongId(context, postId);
                    } else if (contentType == 21) {
                        intent = XmlyAlbumDetailActivity.buildIntent(context, postId);
                    } else {
                        intent = BaseShareNewsActivity.createNewsIntentNewTask(context, postId, contentType, true);
                    }
                }
                // FLAG_UPDATE_CURRENT with the same request code replaces the extras of an
                // existing PendingIntent for this id instead of creating a second one.
                notification.setContentIntent(PendingIntent.getActivity(context, (int) postId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // notify with an id already in use replaces the earlier notification for that news
                // id.
                notificationManager.notify((int)postId, notification.build());
            }
        }
    }

    /**
     * This callback and the ones below only log, leaving the SDK's own handling of taps, in-app
     * receipt and removal unchanged.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtils.info("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.info("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.info("MyMessageReceiver", "onNotificationReceivedInApp"
                + ", title: " + title
                + ", summary: " + summary
                + ", extraMap:" + extraMap
                + ", openType:" + openType
                + ", openActivity:" + openActivity
                + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtils.info("MyMessageReceiver", "onNotificationRemoved");
    }

}
