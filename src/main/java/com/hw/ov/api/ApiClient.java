/*
 * Wraps every server call the app makes behind one method per request, runs each on a shared
 * daemon thread pool, and reports back through an Android Handler. A public method picks a row of
 * the Kind table and an "<module>/<action>" path, then hands name/value pairs to get or post. send
 * queues request on the pool. request builds the URL from ApiConfig, sends it through HttpUtils as
 * a query, a form or a multipart body, and parses the answer with the Expose-only Gson. reply then
 * posts a Message whose what is the row's success or failure code. The upload, OCR and download
 * methods call request or HttpUtils on their own but report through the same reply, and calls made
 * close together may finish in any order.
 */
package com.hw.ov.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hw.ov.bean.*;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.xmly.bean.XmlyBannerBean;
import com.hw.ov.xmly.bean.XmlyMyBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's one request client. Each request runs off the main thread through HttpUtils to
 * ApiConfig's host ("/apis/<module>/<action>.action"), is parsed with Gson into the bean its
 * callers cast msg.obj to, and posts exactly one message to the caller's Handler: the request
 * kind's success code with the bean (whatever its code), or its failure code with null.
 */
public class ApiClient {

    /** The code table: one row per request kind (success code, failure code, bean). */
    private enum Kind {
        /**
         * Callers' handlers switch on these exact values and cast msg.obj to the row's bean, so
         * any change to a row must be matched in the screens that send that request. ok is posted
         * whenever a bean was parsed; fail is posted when request returned null.
         */
        LOGIN_SMS(4097, 4098, UserInfoPack.class),
        SEND_SMS(4099, 4100, VerifyBean.class),
        UPD_NAME(4101, 4102, BaseBean.class),
        UPD_HEAD(4103, 4104, ChangeHeadBean.class),
        UPD_DESC(4105, 4112, BaseBean.class),
        LOGIN_ACCOUNT(4113, 4114, UserInfoPack.class),
        LOGIN_QQ(4115, 4116, UserInfoPack.class),
        USER_INFO(4117, 4118, UserInfoPack.class),
        UPD_PHONE(4119, 4120, UserInfoPack.class),
        LOGIN_3RD_BIND(4123, 4124, UserInfoPack.class),
        BIND_QQ(4125, 4126, UserInfoPack.class),
        BIND_WEIBO(4127, 4128, UserInfoPack.class),
        LOGIN_WEIBO(4129, 4130, UserInfoPack.class),
        LOGIN_WECHAT(4121, 4122, UserInfoPack.class),
        CHG_PASSWORD(4131, 4132, BaseBean.class),
        UNBIND(4133, 4134, BaseBean.class),
        UPD_GENDER(4133, 4134, BaseBean.class),
        UPD_BIRTHDAY(4135, 4136, BaseBean.class),
        LOGIN_ONECLICK(4137, 4138, UserInfoPack.class),
        UPD_REMARK(4139, 4140, BaseBean.class),
        LOGOUT_CHECK(4141, 4142, LogoutCheckPack.class),
        CANCEL_ACCOUNT(4143, 4144, BaseBean.class),
        BIND_WECHAT(4145, 4146, UserInfoPack.class),
        /**
         * The home, channel, local, hot and user news lists all parse into BnBean but keep their
         * own codes, so one Handler can serve several lists and still know which one answered.
         */
        L_HOME_NEWS(8193, 8194, BnBean.class),
        NEWS_DETAIL(8195, 8196, NewsDetailBean.class),
        PRAISE_NEWS(8197, 8198, NewsPraiseBean.class),
        COLLECT_NEWS(8199, 8200, NewsCollectBean.class),
        UNCOLLECT_NEWS(8201, 8208, NewsCollectBean.class),
        L_CHANNEL_NEWS(8209, 8210, BnBean.class),
        L_INVITES(8215, 8216, InvitePack.class),
        ACCEPT_INVITE(8217, 8224, BaseBean.class),
        /**
         * Only the two codes of this row are used; getUserFeeds chooses TopicPack, BnBean or
         * SpotPack by tab and hands that class to send directly.
         */
        L_USER_FEEDS(8224, 8225, BaseBean.class),
        L_LOCAL_NEWS(8228, 8229, BnBean.class),
        /**
         * Shared by postSpot, postVideoSpot, postVoteSpot, editSpot and postLongSpot, so each of
         * them answers with a PostBean under 8230 or 8231.
         */
        POST_SPOT(8230, 8231, PostBean.class),
        L_HOT_NEWS(8232, 8233, BnBean.class),
        L_USER_NEWS(8240, 8241, BnBean.class),
        MY_USER(8244, 8245, UserPack.class),
        L_LIVE_NEWS(8246, 8247, NewsDetailBean.class),
        L_SPOT_LIST(8248, 8249, SpotPack.class),
        L_LETTERS(8256, 8257, LetterPack.class),
        L_FOLLOWING(8258, 8259, UsersPack.class),
        L_MY_SPOTS(8260, 8261, SpotPack.class),
        PRAISE_SPOT(8263, 8264, SpotPraiseBean.class),
        USER_PAGE(8265, 8272, UserPack.class),
        SPOT_DETAIL(8273, 8274, SpotDetailBean.class),
        STORE_SPOT(8275, 8276, BaseBean.class),
        UNSTORE_SPOT(8277, 8278, BaseBean.class),
        FOLLOW(8279, 8280, BaseBean.class),
        UNFOLLOW(8281, 8288, BaseBean.class),
        DELETE_SPOT(8289, 8290, BaseBean.class),
        TOPIC_LIST(8293, 8294, TopicPack.class),
        TOPIC_DETAIL(8295, 8296, TopicDetailBean.class),
        TOPIC_FEEDS(8297, 8298, SpotPack.class),
        SPLASH_AD(8299, 8300, AdPack.class),
        CITY_CODE(8301, 8302, MergeCodeBean.class),
        HOT_SEARCH(8315, 8316, SearchHotBean.class),
        COLLECT_LIST(8319, 8320, CollectPack.class),
        L_FOLLOW_SPOTS(8321, 8322, FollowSpotPack.class),
        L_SEARCH_NEWS(8323, 8324, SearchBean.class),
        SIGN(8325, 8326, SignBean.class),
        SUBMIT_INTEREST(8332, 8333, BaseBean.class),
        BANNER(8334, 8335, BannerBean.class),
        REPORT(8336, 8337, BaseBean.class),
        RELEASE_AD(8338, 8339, ReleaseAdBean.class),
        SPOT_PRAISES(8340, 8341, SpotDetailPraiseBean.class),
        AUTH_INFO(8342, 8343, AuthInfoBean.class),
        AUTH_SUBMIT(8344, 8345, BaseBean.class),
        MALL_URL(8348, 8349, MallBean.class),
        HOME_CHANNELS(8350, 8351, ChannelPack.class),
        L_RELATION(8352, 8353, RelationPack.class),
        L_SEARCH_SPOTS(8354, 8355, SpotPack.class),
        L_FOLLOW_USERS(8358, 8359, RelationPack.class),
        CONTACTS(8360, 8361, FollowContactsBean.class),
        ABOUT(8362, 8363, AboutBean.class),
        SEND_LETTER(8364, 8365, BaseBean.class),
        L_FAN_USERS(8366, 8367, RelationPack.class),
        EXCHANGE_REC(8368, 8369, ExchangeBean.class),
        PLAN_WITHDRAW(8370, 8371, MoneyWithdrawBean.class),
        FOLLOW_RECO(8372, 8373, UserFollowBean.class),
        LONG_TEMPLATES(8374, 8375, LongTemplateBean.class),
        LONG_PREVIEW(8376, 8377, LongPreviewData.class),
        SPOT_FEEDS(8378, 8379, SpotPack.class),
        L_SEARCH_TOPIC(8380, 8381, TopicPack.class),
        TOPIC_POST(8382, 8383, TopicPostBean.class),
        L_BLOCKED_USERS(8384, 8385, UsersPack.class),
        L_VIP_USERS(8386, 8387, UsersPack.class),
        COLLECT_TOPIC(8388, 8389, BaseBean.class),
        UNCOLLECT_TOPIC(8390, 8391, BaseBean.class),
        SUGGEST(8394, 8395, BaseBean.class),
        L_COMMENT_LIKERS(8396, 8397, RelationPack.class),
        PRIVACY(8398, 8399, BaseBean.class),
        REWARD(8400, 8401, RewardBean.class),
        DELETE_LETTER(8404, 8405, BaseBean.class),
        FORWARD(8406, 8407, BaseBean.class),
        NEWS_COUNT(8410, 8411, NewsCountBean.class),
        L_SEARCH_USERS(8412, 8413, UsersPack.class),
        L_MENTIONS(8414, 8415, MentionPack.class),
        BLOCK_USER(8416, 8417, BaseBean.class),
        REPORT_NEWS(8418, 8419, BaseBean.class),
        L_PRAISES(8420, 8421, PraisePack.class),
        L_MY_COMMENTS(8422, 8423, CommentPack.class),
        SPOT_TOP(8424, 8425, BaseBean.class),
        UPD_TOPIC(8426, 8427, BaseBean.class),
        SEARCH_THINK(8428, 8429, SearchThinkBean.class),
        SCAN(8430, 8431, ScanBean.class),
        TASKS(8432, 8433, TaskBean.class),
        READ(8434, 8435, ReadBean.class),
        VIDEO_REWARD(8436, 8437, BaseBean.class),
        VOICE_NEWS(8438, 8439, VoiceNewsBean.class),
        SUBSCRIBE_LIVE(8440, 8441, BaseBean.class),
        AUTH_ASSORT(8444, 8445, AuthAssortBean.class),
        SYS_HEADS(8446, 8447, HeadBean.class),
        AUTH_STATUS(8448, 8449, AuthStatusBean.class),
        AUTH_CANCEL(8450, 8451, BaseBean.class),
        FOLLOW_RECO_LIST(8452, 8453, FollowRecommendBean.class),
        VOTE_TOPIC(8458, 8459, TopicDetailBean.class),
        VOTE_SPOT(8460, 8461, SpotVoteBean.class),
        CLEAR_CACHE(8462, 8463, ClearCacheBean.class),
        COMMENTS(12289, 12290, CommentPack.class),
        POST_COMMENT(12291, 12292, CommentSendBean.class),
        PRAISE_COMMENT(12293, 12294, CommentPraiseBean.class),
        DELETE_COMMENT(12297, 12298, DataBean.class),
        L_COMMENT_NOTICES(12299, 12300, CommentPack.class),
        EMOTICONS(12301, 12302, EmoticonBean.class),
        UPDATE(16385, 16386, UpdateBean.class),
        LOCATIONS(16387, 16388, LocationBean.class),
        LOCATION_SEARCH(16389, 16390, LocationSearchPack.class),
        HOT_LOCATIONS(16391, 16392, LocationHotBean.class),
        UPLOAD_TOKEN(24592, 24593, UploadTokenPack.class),
        /**
         * The three upload rows reach handlers through upload(), which parses SpotImgPack itself
         * and uses only these codes.
         */
        UPLOAD_IMAGES(24594, 24595, SpotImgPack.class),
        UPLOAD_LONG_IMAGES(24596, 24597, SpotImgPack.class),
        UPLOAD_IMAGE(24598, 24599, SpotImgPack.class),
        WEATHER(28673, 28674, WeatherBean.class),
        /**
         * recognizeIdCard parses IdCardBean on its own; only the codes of this row are read.
         */
        IDCARD_OCR(28677, 28678, IdCardBean.class),
        L_MONEY_RECORDS(32769, 32770, MoneyRecordPack.class),
        WITHDRAW(32771, 32772, MoneyWithdrawBean.class),
        PLAN(32773, 32774, PlanBean.class),
        SHARE_REWARD(32775, 32776, BaseBean.class),
        LEVEL(32777, 32784, LevelBean.class),
        XMLY_BANNER(36865, 36866, XmlyBannerBean.class),
        XMLY_ALBUM(36867, 36868, NewsDetailBean.class),
        XMLY_MINE(36869, 36870, XmlyMyBean.class);

        /**
         * Posted as Message.what whenever request returns a bean, even when the bean's own fields
         * report that the server refused the request.
         */
        final int ok;
        /**
         * Posted when sending, reading or parsing failed; obj is then null, except in
         * uploadImages, where it is the image's local path.
         */
        final int fail;
        final Class<?> bean;

        Kind(int ok, int fail, Class<?> bean) {
            this.ok = ok;
            this.fail = fail;
            this.bean = bean;
        }
    }

    private final Context context;
    /**
     * A cached pool reuses an idle thread or starts a new one with no upper limit, so simultaneous
     * calls each get a thread and finish in no fixed order. Its threads are daemon threads, so
     * they do not keep the JVM alive, and all of them carry the name ApiClient.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * The context is kept only for multipart requests, where request hands it to
     * HttpUtils.uploadMultipart.
     */
    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * A null kind gives a null bean, so request skips parsing and send posts nothing, though the
     * request is still sent.
     */
    private void get(Kind kind, String path, Handler handler, Object... fields) {
        send(kind, kind == null ? null : kind.bean, "GET", path, null, handler, fields);
    }

    /**
     * Same as get, but the values go to HttpUtils as a form body exactly as given, without the
     * URL-encoding that GET applies.
     */
    private void post(Kind kind, String path, Handler handler, Object... fields) {
        send(kind, kind == null ? null : kind.bean, "POST", path, null, handler, fields);
    }

    /** Runs one request off the main thread and posts its one message (none when kind is null). */
    private void send(final Kind kind, final Class<?> bean, final String method, final String path,
                      final String file, final Handler handler, final Object... fields) {
        // Everything from here on runs on a pool thread, so the public method returns at once; the
        // thread that finally sees the result is the Looper thread of the Handler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // request never throws; any failure comes back as null, which selects the fail
                // code below.
                Object result = request(bean, method, path, file, fields);
                if (kind != null) {
                    // Success means only that a bean was parsed: any JSON that Gson can read into
                    // the bean arrives under kind.ok, and judging the server's verdict is left to
                    // the handler.
                    reply(handler, result != null ? kind.ok : kind.fail, result);
                }
            }
        });
    }

    /**
     * Sends one request on the calling thread. fields are name/value pairs; null values are left
     * out. Returns the parsed answer, or null when the request or the parsing fails.
     */
    private <T> T request(Class<T> bean, String method, String path, String file, Object... fields) {
        // One catch covers every step below, so a non-String name (ClassCastException), an
        // encoding error, an exception from HttpUtils or malformed JSON each end as one log line
        // and a null result.
        try {
            // LinkedHashMap keeps the caller's order of names. A repeated name keeps its first
            // position but takes the later value.
            Map<String, String> params = new LinkedHashMap<String, String>();
            // Pairs are read two at a time, and with an odd count the last name has no value and
            // is ignored. For ("uid", 5L, "name", null) only uid=5 goes into the map.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                // Only null values are left out. Boxed primitives are never null, so int, long and
                // double arguments are always sent, including 0 and 0.0.
                if (fields[i + 1] != null) {
                    // String.valueOf turns 5L into "5" and 116.4 into "116.4"; each name must be a
                    // String or the cast throws.
                    params.put((String) fields[i], String.valueOf(fields[i + 1]));
                }
            }
            // A path such as "user/info" becomes "/apis/user/info.action", and ApiConfig.buildUrl
            // turns that into the full URL.
            String url = ApiConfig.buildUrl("/apis/" + path + ".action");
            String body;
            // Only the exact strings "GET" and "MULTIPART" are special; any other method, "POST"
            // included, takes the form branch.
            if ("GET".equals(method)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Values are encoded as UTF-8 before HttpUtils sees them, names are not, and
                    // URLEncoder turns a keyword "a b" into "a+b". setValue is allowed during the
                    // loop because it changes no keys.
                    entry.setValue(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                // The "?" is added here, and the map is passed as the second argument with the
                // third, the body, left null.
                body = HttpUtils.sendRequest(url + "?", params, null);
            } else if ("MULTIPART".equals(method)) {
                // The file path and the remaining fields go to HttpUtils.uploadMultipart together,
                // along with the context kept by the constructor.
                body = HttpUtils.uploadMultipart(context, url, file, params);
            } else {
                // Here the map is the third argument, the body, and its values are unencoded.
                body = HttpUtils.sendRequest(url, null, params);
            }
            // A null body, or a null bean from a fire-and-forget call, yields null without
            // parsing.
            return body == null || bean == null ? null : gson.fromJson(body, bean);
        } catch (Exception e) {
            // Only the path and the exception are logged, not the field values.
            LogUtils.error("ApiClient", path + ": " + e);
            return null;
        }
    }

    /**
     * With a null handler this does nothing. obtainMessage fills what and obj, and sendMessage
     * queues the message on the handler's Looper, so messages sent from one thread to one handler
     * arrive in the order they were sent.
     */
    private static void reply(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /** Uploads one image; the answer's imgLocalPath is set to the local file it came from. */
    private void upload(Kind kind, String filePath, Object failure, String userCookie, String uploadToken, Handler handler) {
        // Runs on the calling thread, which is a pool thread for every caller in this class. The
        // upload goes through request as MULTIPART to upload/image, with cookie and token as
        // fields.
        SpotImgPack pack = request(SpotImgPack.class, "MULTIPART", "upload/image", filePath,
                "userCookie", userCookie, "uploadToken", uploadToken);
        // getData may be null even when the pack itself parsed, so the local path is set only when
        // there is data to hold it.
        if (pack != null && pack.getData() != null) {
            pack.getData().setImgLocalPath(filePath);
        }
        // failure is what the fail message carries: uploadImages passes the path so its handler
        // knows which image failed, while the other two callers pass null.
        reply(handler, pack != null ? kind.ok : kind.fail, pack != null ? pack : failure);
    }

    /**
     * One task produces one message: UPLOAD_IMAGE ok with the pack, or UPLOAD_IMAGE fail with
     * null.
     */
    public void uploadImage(Context context, final String userCookie, final String filePath, final String uploadToken, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(Kind.UPLOAD_IMAGE, filePath, null, userCookie, uploadToken, handler);
            }
        });
    }

    /** One message per image; a failure carries the image's local path. */
    public void uploadImages(Context context, final String userCookie, List<String> filePaths, final String uploadToken, final Handler handler) {
        // The list is copied before the task is queued, so changes the caller makes to filePaths
        // afterwards do not change what is uploaded.
        final List<String> paths = new ArrayList<String>(filePaths);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Images go one after another, in list order, on a single pool thread. With three
                // paths the handler gets three messages in that order, each one ok or fail on its
                // own.
                for (String path : paths) {
                    upload(Kind.UPLOAD_IMAGES, path, path, userCookie, uploadToken, handler);
                }
            }
        });
    }

    /** Uploads the local photos of a long post, one message per photo. */
    public void uploadLongImages(Context context, final String userCookie, List<LongData> longDatas, final String uploadToken, final Handler handler) {
        // The paths are collected on the calling thread, before the task is queued.
        final List<String> paths = new ArrayList<String>();
        for (LongData longData : longDatas) {
            // Entries with an empty photo path are skipped, so four entries of which two have
            // photos produce two messages.
            if (!StringUtil.isEmpty(longData.getPhotoPath())) {
                paths.add(longData.getPhotoPath());
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    // Failure messages carry null here, unlike in uploadImages, so the message
                    // alone does not say which photo failed.
                    upload(Kind.UPLOAD_LONG_IMAGES, path, null, userCookie, uploadToken, handler);
                }
            }
        });
    }

    /** The avatar: a local file is uploaded with the request, otherwise headUrl names it. */
    public void updateHead(String userCookie, String filePath, String headUrl, Handler handler) {
        // Going through send with MULTIPART uses the context kept by the constructor. A null
        // headUrl is dropped from the fields, and the answer is a ChangeHeadBean under 4103 or
        // 4104.
        send(Kind.UPD_HEAD, Kind.UPD_HEAD.bean, "MULTIPART", "user/update_head", filePath, handler,
                "userCookie", userCookie, "headUrl", headUrl);
    }

    /** The bean depends on the tab: topics (4), news (2, 3, 6, 8) or spots (the others). */
    public void getUserFeeds(String userCookie, long uid, int tab, int page, int pageSize, Handler handler) {
        // Worked example: tab 4 gives TopicPack, tab 3 gives BnBean, and tab 1 or 5 gives
        // SpotPack. A handler's cast of msg.obj has to follow the same rule.
        Class<?> bean = tab == 4 ? TopicPack.class
                : (tab == 2 || tab == 3 || tab == 6 || tab == 8) ? BnBean.class : SpotPack.class;
        // The codes are always 8224/8225 whatever the tab, so the bean's class is the only sign of
        // which kind of feed answered.
        send(Kind.L_USER_FEEDS, bean, "GET", "user/feeds", null, handler,
                "userCookie", userCookie, "uid", uid, "tab", tab, "page", page, "pageSize", pageSize);
    }

    /** ID-card OCR through the outside service (HttpUtils.recognizeIdCard). */
    public void recognizeIdCard(final Context context, final int side, final String imagePath, final Handler handler) {
        // Bypasses request and goes to HttpUtils.recognizeIdCard with the context passed here, not
        // the one kept by the constructor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IdCardBean bean = null;
                try {
                    String body = HttpUtils.recognizeIdCard(context, side, imagePath);
                    // A plain Gson, so unlike in request every matching field of IdCardBean is
                    // filled, whether or not it carries @Expose.
                    bean = body == null ? null : new Gson().fromJson(body, IdCardBean.class);
                } catch (Exception e) {
                    LogUtils.error("ApiClient", "recognizeIdCard: " + e);
                }
                // The same rule as send: IDCARD_OCR ok with the bean, or fail with null.
                reply(handler, bean != null ? Kind.IDCARD_OCR.ok : Kind.IDCARD_OCR.fail, bean);
            }
        });
    }

    /** Synchronous download to a file. */
    public void downloadFile(String url, String destPath) {
        // Blocks the calling thread until HttpUtils returns, and posts no message.
        HttpUtils.downloadFile(url, destPath);
    }

    /** Downloads off the main thread, then posts an empty message to the callback handler. */
    public void downloadFile(final String url, final String destPath, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.downloadFile(url, destPath);
                // what is 0 and obj is null whatever the download did, so the handler learns only
                // that HttpUtils returned.
                reply(handler, 0, null);
            }
        });
    }

    /** flag 1 collects, 0 un-collects. */
    public void collectNews(String userCookie, long newsId, int flag, Handler handler) {
        // Any flag other than 1, not just 0, takes the uncollect path. The two paths answer with
        // different codes, 8199/8200 against 8201/8208.
        if (flag == 1) {
            collectNews(userCookie, newsId, handler);
        } else {
            uncollectNews(userCookie, newsId, handler);
        }
    }

    /** flag 1 collects, 0 un-collects. */
    public void collectSpot(String userCookie, long feedId, int flag, Handler handler) {
        // Any flag other than 1 uncollects. Collect answers under 8275/8276 and uncollect under
        // 8277/8278, both with a BaseBean.
        if (flag == 1) {
            collectSpot(userCookie, feedId, handler);
        } else {
            uncollectSpot(userCookie, feedId, handler);
        }
    }

    /**
     * type is always sent. The answer is a VerifyBean under 4099, or null under 4100.
     */
    public void sendSmsCode(String phone, int type, Handler handler) {
        post(Kind.SEND_SMS, "user/send_code", handler, "phone", phone, "type", type);
    }

    /**
     * A null inviteCode is left out of the form entirely, so the server gets no inviteCode field
     * rather than an empty one.
     */
    public void loginByCode(String phone, String code, String inviteCode, Handler handler) {
        post(Kind.LOGIN_SMS, "user/login_code", handler, "phone", phone, "code", code, "inviteCode", inviteCode);
    }

    /**
     * account and password travel as plain form fields in the POST body, with no encoding added
     * here.
     */
    public void loginByAccount(String account, String password, Handler handler) {
        post(Kind.LOGIN_ACCOUNT, "user/login_account", handler, "account", account, "password", password);
    }

    /**
     * loginByQq and loginByWeibo send the same two fields to different paths and answer under
     * different codes, 4115/4116 and 4129/4130, both as UserInfoPack.
     */
    public void loginByQq(String openId, String accessToken, Handler handler) {
        post(Kind.LOGIN_QQ, "user/login_qq", handler, "openId", openId, "accessToken", accessToken);
    }

    public void loginByWeibo(String openId, String accessToken, Handler handler) {
        post(Kind.LOGIN_WEIBO, "user/login_weibo", handler, "openId", openId, "accessToken", accessToken);
    }

    /**
     * Only the authorization code is sent; the answer comes under 4121 or 4122.
     */
    public void loginByWechat(String code, Handler handler) {
        post(Kind.LOGIN_WECHAT, "user/login_wechat", handler, "code", code);
    }

    /**
     * The answer comes under 4137/4138, and a null inviteCode is dropped.
     */
    public void loginByMobileToken(String phone, String token, String inviteCode, Handler handler) {
        post(Kind.LOGIN_ONECLICK, "user/login_token", handler, "phone", phone, "token", token, "inviteCode", inviteCode);
    }

    /**
     * Each null String among phone, code, openId, wxOpenId, nickName, iconUrl and inviteCode is
     * dropped on its own, while thirdType is always sent. The answer is a UserInfoPack under
     * 4123/4124.
     */
    public void thirdPartyLogin(String phone, String code, String openId, String wxOpenId, String nickName, String iconUrl, int thirdType, String inviteCode, Handler handler) {
        post(Kind.LOGIN_3RD_BIND, "user/login_third", handler, "phone", phone, "code", code, "openId", openId, "wxOpenId", wxOpenId, "nickName", nickName, "iconUrl", iconUrl, "thirdType", thirdType, "inviteCode", inviteCode);
    }

    /**
     * Being a GET, uid and userCookie are URL-encoded into the query; a null userCookie leaves uid
     * alone.
     */
    public void getUserInfo(long uid, String userCookie, Handler handler) {
        get(Kind.USER_INFO, "user/info", handler, "uid", uid, "userCookie", userCookie);
    }

    /**
     * The name goes raw into the form body, and a BaseBean comes back under 4101 or 4102.
     */
    public void updateName(String userCookie, String name, Handler handler) {
        post(Kind.UPD_NAME, "user/update_name", handler, "userCookie", userCookie, "name", name);
    }

    /**
     * Answers under 4105 on success and 4112 on failure.
     */
    public void updateDescription(String userCookie, String description, Handler handler) {
        post(Kind.UPD_DESC, "user/update_desc", handler, "userCookie", userCookie, "description", description);
    }

    public void updateGender(String userCookie, int gender, Handler handler) {
        post(Kind.UPD_GENDER, "user/update_gender", handler, "userCookie", userCookie, "gender", gender);
    }

    public void updateBirthday(String userCookie, String birthday, Handler handler) {
        post(Kind.UPD_BIRTHDAY, "user/update_birthday", handler, "userCookie", userCookie, "birthday", birthday);
    }

    /**
     * Answers with a full UserInfoPack under 4119/4120, not a BaseBean.
     */
    public void updateUserPhone(String userCookie, String phone, String code, Handler handler) {
        post(Kind.UPD_PHONE, "user/update_phone", handler, "userCookie", userCookie, "phone", phone, "code", code);
    }

    /**
     * phone, code and password are each dropped when null, and the answer comes under 4131/4132.
     */
    public void changePassword(String userCookie, String phone, String code, String password, Handler handler) {
        post(Kind.CHG_PASSWORD, "user/change_password", handler, "userCookie", userCookie, "phone", phone, "code", code, "password", password);
    }

    /**
     * bindQq, bindWeibo and bindWechat answer with a UserInfoPack under their own pairs:
     * 4125/4126, 4127/4128 and 4145/4146.
     */
    public void bindQq(String userCookie, String openId, String accessToken, Handler handler) {
        post(Kind.BIND_QQ, "user/bind_qq", handler, "userCookie", userCookie, "openId", openId, "accessToken", accessToken);
    }

    public void bindWeibo(String userCookie, String openId, String accessToken, Handler handler) {
        post(Kind.BIND_WEIBO, "user/bind_weibo", handler, "userCookie", userCookie, "openId", openId, "accessToken", accessToken);
    }

    public void bindWechat(String userCookie, String code, Handler handler) {
        post(Kind.BIND_WECHAT, "user/bind_wechat", handler, "userCookie", userCookie, "code", code);
    }

    public void unbindAccount(String userCookie, String thirdName, Handler handler) {
        post(Kind.UNBIND, "user/unbind", handler, "userCookie", userCookie, "thirdName", thirdName);
    }

    /**
     * Both type and value are ints, so both are always sent.
     */
    public void updatePrivacySetting(String userCookie, int type, int value, Handler handler) {
        post(Kind.PRIVACY, "user/update_privacy", handler, "userCookie", userCookie, "type", type, "value", value);
    }

    public void updateUserRemark(String userCookie, long uid, String remark, Handler handler) {
        post(Kind.UPD_REMARK, "user/update_remark", handler, "userCookie", userCookie, "uid", uid, "remark", remark);
    }

    /**
     * Parses into LogoutCheckPack under 4141/4142.
     */
    public void checkLogout(String userCookie, Handler handler) {
        get(Kind.LOGOUT_CHECK, "user/logout_check", handler, "userCookie", userCookie);
    }

    /**
     * cause is an int and is always sent; a null phone or code is dropped.
     */
    public void cancelAccount(String userCookie, String phone, String code, int cause, Handler handler) {
        post(Kind.CANCEL_ACCOUNT, "user/cancel", handler, "userCookie", userCookie, "phone", phone, "code", code, "cause", cause);
    }

    /**
     * Answers with a UserPack under 8244/8245; getUserPage uses the same bean under 8265/8272.
     */
    public void getMyUserInfo(String userCookie, Handler handler) {
        get(Kind.MY_USER, "user/mine", handler, "userCookie", userCookie);
    }

    /**
     * A null name is dropped, leaving only userCookie and uid in the query.
     */
    public void getUserPage(String userCookie, long uid, String name, Handler handler) {
        get(Kind.USER_PAGE, "user/page", handler, "userCookie", userCookie, "uid", uid, "name", name);
    }

    /**
     * followUser answers under 8279/8280 and unfollowUser under 8281/8288, so one handler can tell
     * the two apart.
     */
    public void followUser(String userCookie, long uid, Handler handler) {
        post(Kind.FOLLOW, "user/follow", handler, "userCookie", userCookie, "uid", uid);
    }

    public void unfollowUser(String userCookie, long uid, Handler handler) {
        post(Kind.UNFOLLOW, "user/unfollow", handler, "userCookie", userCookie, "uid", uid);
    }

    /**
     * otherUids is sent as the single string given, and the answer is a UserFollowBean under
     * 8372/8373.
     */
    public void followRecommendUser(String userCookie, int sourceType, long uid, String otherUids, Handler handler) {
        post(Kind.FOLLOW_RECO, "user/follow_recommend", handler, "userCookie", userCookie, "sourceType", sourceType, "uid", uid, "otherUids", otherUids);
    }

    /**
     * Parses into FollowRecommendBean under 8452/8453, a different bean from the one
     * followRecommendUser answers with.
     */
    public void getFollowRecommend(String userCookie, long uid, Handler handler) {
        get(Kind.FOLLOW_RECO_LIST, "user/recommend", handler, "userCookie", userCookie, "uid", uid);
    }

    public void blockUser(String userCookie, long uid, int relation, Handler handler) {
        post(Kind.BLOCK_USER, "user/block", handler, "userCookie", userCookie, "uid", uid, "relation", relation);
    }

    /**
     * Uses REPORT, the same row as reportSpot, so both answer under 8336/8337.
     */
    public void reportUser(String userCookie, long uid, String reason, Handler handler) {
        post(Kind.REPORT, "user/report", handler, "userCookie", userCookie, "uid", uid, "reason", reason);
    }

    /**
     * The whole contacts string goes in the form body as one field.
     */
    public void uploadContacts(String userCookie, String contacts, Handler handler) {
        post(Kind.CONTACTS, "user/contacts", handler, "userCookie", userCookie, "contacts", contacts);
    }

    public void getFollowingUsers(String userCookie, int type, int page, int pageSize, Handler handler) {
        get(Kind.L_FOLLOWING, "user/following", handler, "userCookie", userCookie, "type", type, "page", page, "pageSize", pageSize);
    }

    /**
     * uid is a String here and is dropped when null.
     */
    public void getRelationUsers(String userCookie, String uid, int page, int pageSize, Handler handler) {
        get(Kind.L_RELATION, "user/relations", handler, "userCookie", userCookie, "uid", uid, "page", page, "pageSize", pageSize);
    }

    /** The users following uid (the fans screen asks this); getFanUsers: the users uid follows. */
    public void getFollowUsers(String userCookie, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_FOLLOW_USERS, "user/fans", handler, "userCookie", userCookie, "uid", uid, "page", page, "pageSize", pageSize);
    }

    /**
     * Shares the L_FOLLOW_USERS codes with getFollowUsers, so a handler serving both knows them
     * apart only by its own state.
     */
    public void searchFollowUsers(String userCookie, String keyword, int page, int pageSize, Handler handler) {
        get(Kind.L_FOLLOW_USERS, "user/search_fans", handler, "userCookie", userCookie, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    public void getFanUsers(String userCookie, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_FAN_USERS, "user/follows", handler, "userCookie", userCookie, "uid", uid, "page", page, "pageSize", pageSize);
    }

    /**
     * Shares the L_FAN_USERS codes, 8366/8367, with getFanUsers.
     */
    public void searchFanUsers(String userCookie, String keyword, int page, int pageSize, Handler handler) {
        get(Kind.L_FAN_USERS, "user/search_follows", handler, "userCookie", userCookie, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    public void getBlockedUsers(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_BLOCKED_USERS, "user/blocked", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getVipUsers(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_VIP_USERS, "user/vip", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getUserNewsCount(String userCookie, Handler handler) {
        get(Kind.NEWS_COUNT, "user/news_count", handler, "userCookie", userCookie);
    }

    public void getInviteList(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_INVITES, "user/invites", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    /**
     * Answers under 8217 on success and 8224 on failure.
     */
    public void acceptInvite(String userCookie, String inviteCode, String extra, Handler handler) {
        post(Kind.ACCEPT_INVITE, "user/accept_invite", handler, "userCookie", userCookie, "inviteCode", inviteCode, "extra", extra);
    }

    /**
     * The doubles always go out through String.valueOf, so a longitude of 0.0 is sent as "0.0"
     * rather than left out.
     */
    public void getHomeNews(String userCookie, int page, int pageSize, double longitude, double latitude, Handler handler) {
        get(Kind.L_HOME_NEWS, "news/home", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize, "longitude", longitude, "latitude", latitude);
    }

    /**
     * A null channel is dropped from the query.
     */
    public void getChannelNews(String userCookie, String channel, int page, int pageSize, Handler handler) {
        get(Kind.L_CHANNEL_NEWS, "news/channel", handler, "userCookie", userCookie, "channel", channel, "page", page, "pageSize", pageSize);
    }

    public void getLocalNews(String userCookie, String locationCode, int page, int pageSize, Handler handler) {
        get(Kind.L_LOCAL_NEWS, "news/local", handler, "userCookie", userCookie, "locationCode", locationCode, "page", page, "pageSize", pageSize);
    }

    public void getHotNews(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_HOT_NEWS, "news/hot", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getUserNewsList(String userCookie, long uid, int pageType, int page, int pageSize, Handler handler) {
        get(Kind.L_USER_NEWS, "news/user", handler, "userCookie", userCookie, "uid", uid, "pageType", pageType, "page", page, "pageSize", pageSize);
    }

    /**
     * Parses into NewsDetailBean, not a list pack.
     */
    public void getLiveNews(String userCookie, long newsId, int page, int pageSize, Handler handler) {
        get(Kind.L_LIVE_NEWS, "news/live", handler, "userCookie", userCookie, "newsId", newsId, "page", page, "pageSize", pageSize);
    }

    /**
     * A null from is dropped; type is always sent.
     */
    public void getNewsDetail(String userCookie, long newsId, int type, String from, Handler handler) {
        get(Kind.NEWS_DETAIL, "news/detail", handler, "userCookie", userCookie, "newsId", newsId, "type", type, "from", from);
    }

    public void getVoiceNews(String userCookie, long newsId, int page, int pageSize, Handler handler) {
        get(Kind.VOICE_NEWS, "news/voice", handler, "userCookie", userCookie, "newsId", newsId, "page", page, "pageSize", pageSize);
    }

    public void praiseNews(String userCookie, long newsId, int praise, Handler handler) {
        post(Kind.PRAISE_NEWS, "news/praise", handler, "userCookie", userCookie, "newsId", newsId, "praise", praise);
    }

    public void collectNews(String userCookie, long newsId, Handler handler) {
        post(Kind.COLLECT_NEWS, "news/collect", handler, "userCookie", userCookie, "newsId", newsId);
    }

    public void uncollectNews(String userCookie, long newsId, Handler handler) {
        post(Kind.UNCOLLECT_NEWS, "news/uncollect", handler, "userCookie", userCookie, "newsId", newsId);
    }

    public void reportNews(String userCookie, long newsId, Handler handler) {
        post(Kind.REPORT_NEWS, "news/report", handler, "userCookie", userCookie, "newsId", newsId);
    }

    /**
     * Answers with a ReadBean under 8434/8435.
     */
    public void reportRead(String userCookie, long newsId, Handler handler) {
        post(Kind.READ, "news/read", handler, "userCookie", userCookie, "newsId", newsId);
    }

    /**
     * Uses SHARE_REWARD, so the answer is a BaseBean under 32775/32776.
     */
    public void reportNewsShare(String userCookie, long newsId, Handler handler) {
        post(Kind.SHARE_REWARD, "news/share", handler, "userCookie", userCookie, "newsId", newsId);
    }

    /**
     * Coordinates, feedType and newsId are always sent; a null content or topicId is dropped.
     */
    public void forwardNews(String userCookie, String content, double latitude, double longitude, String topicId, int feedType, long newsId, Handler handler) {
        post(Kind.FORWARD, "news/forward", handler, "userCookie", userCookie, "content", content, "latitude", latitude, "longitude", longitude, "topicId", topicId, "feedType", feedType, "newsId", newsId);
    }

    public void subscribeLive(String userCookie, long newsId, Handler handler) {
        post(Kind.SUBSCRIBE_LIVE, "news/subscribe_live", handler, "userCookie", userCookie, "newsId", newsId);
    }

    /**
     * post receives a null kind and a null handler, so the answer is fetched and dropped and
     * nothing is ever posted to the handler given here.
     */
    public void reportNewsView(String userCookie, long newsId, int type, String extra, Handler handler) {
        post(null, "news/view", null, "userCookie", userCookie, "newsId", newsId, "type", type, "extra", extra);
    }

    /**
     * Like reportNewsView: the request goes out, and neither the answer nor any message comes
     * back.
     */
    public void reportPlay(String userCookie, long newsId, int type, String extra, Handler handler) {
        post(null, "news/play", null, "userCookie", userCookie, "newsId", newsId, "type", type, "extra", extra);
    }

    public void getChannelBanner(String channel, Handler handler) {
        get(Kind.BANNER, "news/banner", handler, "channel", channel);
    }

    public void getHomeChannels(String userCookie, Handler handler) {
        get(Kind.HOME_CHANNELS, "news/channels", handler, "userCookie", userCookie);
    }

    public void submitInterests(String userCookie, String selected, String removed, Handler handler) {
        post(Kind.SUBMIT_INTEREST, "news/interests", handler, "userCookie", userCookie, "selected", selected, "removed", removed);
    }

    public void getCollectList(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.COLLECT_LIST, "news/collects", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    /**
     * Every numeric argument is always sent, and the result is a SpotPack under 8248/8249.
     */
    public void getSpotList(String userCookie, int page, int pageSize, double longitude, double latitude, int feedMode, int tabType, Handler handler) {
        get(Kind.L_SPOT_LIST, "spot/list", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize, "longitude", longitude, "latitude", latitude, "feedMode", feedMode, "tabType", tabType);
    }

    /**
     * getMySpots, getSpotFeeds, getTopicFeeds and searchSpots all parse SpotPack but answer under
     * their own codes.
     */
    public void getMySpots(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_MY_SPOTS, "spot/mine", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getSpotFeeds(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.SPOT_FEEDS, "spot/feeds", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getFollowSpots(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_FOLLOW_SPOTS, "spot/follow", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getSpotDetail(String userCookie, long feedId, Handler handler) {
        get(Kind.SPOT_DETAIL, "spot/detail", handler, "userCookie", userCookie, "feedId", feedId);
    }

    /**
     * Sends no userCookie, only feedId.
     */
    public void getSpotPraises(long feedId, Handler handler) {
        get(Kind.SPOT_PRAISES, "spot/praises", handler, "feedId", feedId);
    }

    public void praiseSpot(String userCookie, long feedId, int praise, Handler handler) {
        post(Kind.PRAISE_SPOT, "spot/praise", handler, "userCookie", userCookie, "feedId", feedId, "praise", praise);
    }

    public void collectSpot(String userCookie, long feedId, Handler handler) {
        post(Kind.STORE_SPOT, "spot/collect", handler, "userCookie", userCookie, "feedId", feedId);
    }

    public void uncollectSpot(String userCookie, long feedId, Handler handler) {
        post(Kind.UNSTORE_SPOT, "spot/uncollect", handler, "userCookie", userCookie, "feedId", feedId);
    }

    public void deleteSpot(String userCookie, long feedId, Handler handler) {
        post(Kind.DELETE_SPOT, "spot/delete", handler, "userCookie", userCookie, "feedId", feedId);
    }

    public void reportSpot(String userCookie, long feedId, String reason, Handler handler) {
        post(Kind.REPORT, "spot/report", handler, "userCookie", userCookie, "feedId", feedId, "reason", reason);
    }

    /**
     * top is always sent; a null topicId is dropped.
     */
    public void setSpotTop(String userCookie, long feedId, int top, String topicId, Handler handler) {
        post(Kind.SPOT_TOP, "spot/top", handler, "userCookie", userCookie, "feedId", feedId, "top", top, "topicId", topicId);
    }

    public void voteSpot(String userCookie, int itemId, long feedId, Handler handler) {
        post(Kind.VOTE_SPOT, "spot/vote", handler, "userCookie", userCookie, "itemId", itemId, "feedId", feedId);
    }

    /**
     * amount, uid and id are numbers and are always sent; the answer is a RewardBean under
     * 8400/8401.
     */
    public void rewardUser(String userCookie, int amount, long uid, long id, Handler handler) {
        post(Kind.REWARD, "spot/reward", handler, "userCookie", userCookie, "amount", amount, "uid", uid, "id", id);
    }

    /**
     * images and sizes go as the strings given. Each null among address, images, sizes, topicId
     * and phone is dropped, while anonymous and feedType are always sent.
     */
    public void postSpot(String userCookie, String content, double longitude, double latitude, String address, int anonymous, String images, String sizes, String topicId, int feedType, String phone, Handler handler) {
        post(Kind.POST_SPOT, "spot/post", handler, "userCookie", userCookie, "content", content, "longitude", longitude, "latitude", latitude, "address", address, "anonymous", anonymous, "images", images, "sizes", sizes, "topicId", topicId, "feedType", feedType, "phone", phone);
    }

    public void postVideoSpot(String userCookie, String content, double longitude, double latitude, String address, int anonymous, String videoId, String topicId, int feedType, String phone, Handler handler) {
        post(Kind.POST_SPOT, "spot/post_video", handler, "userCookie", userCookie, "content", content, "longitude", longitude, "latitude", latitude, "address", address, "anonymous", anonymous, "videoId", videoId, "topicId", topicId, "feedType", feedType, "phone", phone);
    }

    /**
     * timeout is a long and is always sent. voteItems goes as one string, and the answer is the
     * shared PostBean row.
     */
    public void postVoteSpot(String userCookie, String content, double longitude, double latitude, String address, int anonymous, String voteTitle, int voteType, String voteItems, long timeout, String topicId, int feedType, String phone, Handler handler) {
        post(Kind.POST_SPOT, "spot/post_vote", handler, "userCookie", userCookie, "content", content, "longitude", longitude, "latitude", latitude, "address", address, "anonymous", anonymous, "voteTitle", voteTitle, "voteType", voteType, "voteItems", voteItems, "timeout", timeout, "topicId", topicId, "feedType", feedType, "phone", phone);
    }

    public void editSpot(String userCookie, String content, double longitude, double latitude, String address, int anonymous, String images, String sizes, String phone, long feedId, Handler handler) {
        post(Kind.POST_SPOT, "spot/edit", handler, "userCookie", userCookie, "content", content, "longitude", longitude, "latitude", latitude, "address", address, "anonymous", anonymous, "images", images, "sizes", sizes, "phone", phone, "feedId", feedId);
    }

    /**
     * feedId is always sent, 0 included; data is sent as the string given.
     */
    public void postLongSpot(String userCookie, String title, double longitude, double latitude, String address, String images, String sizes, int feedType, String data, int templateType, int orderType, long feedId, Handler handler) {
        post(Kind.POST_SPOT, "spot/post_long", handler, "userCookie", userCookie, "title", title, "longitude", longitude, "latitude", latitude, "address", address, "images", images, "sizes", sizes, "feedType", feedType, "data", data, "templateType", templateType, "orderType", orderType, "feedId", feedId);
    }

    /**
     * With no fields the map is empty, and HttpUtils gets the URL ending in "?".
     */
    public void getLongTemplates(Handler handler) {
        get(Kind.LONG_TEMPLATES, "spot/long_templates", handler);
    }

    /**
     * Sent as POST, so title and data go in the form body, not the query.
     */
    public void getLongPreview(String userCookie, String title, String userName, String data, int templateType, int orderType, Handler handler) {
        post(Kind.LONG_PREVIEW, "spot/long_preview", handler, "userCookie", userCookie, "title", title, "userName", userName, "data", data, "templateType", templateType, "orderType", orderType);
    }

    public void getTopicList(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.TOPIC_LIST, "topic/list", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getTopicDetail(String userCookie, String topicId, Handler handler) {
        get(Kind.TOPIC_DETAIL, "topic/detail", handler, "userCookie", userCookie, "topicId", topicId);
    }

    public void getTopicFeeds(String userCookie, String topicId, int page, int pageSize, Handler handler) {
        get(Kind.TOPIC_FEEDS, "topic/feeds", handler, "userCookie", userCookie, "topicId", topicId, "page", page, "pageSize", pageSize);
    }

    /**
     * Answers with a full TopicDetailBean under 8458/8459.
     */
    public void voteTopic(String userCookie, int itemId, String topicId, Handler handler) {
        post(Kind.VOTE_TOPIC, "topic/vote", handler, "userCookie", userCookie, "itemId", itemId, "topicId", topicId);
    }

    public void collectTopic(String userCookie, String topicId, Handler handler) {
        post(Kind.COLLECT_TOPIC, "topic/collect", handler, "userCookie", userCookie, "topicId", topicId);
    }

    public void uncollectTopic(String userCookie, String topicId, Handler handler) {
        post(Kind.UNCOLLECT_TOPIC, "topic/uncollect", handler, "userCookie", userCookie, "topicId", topicId);
    }

    public void updateTopic(String userCookie, String topicId, String cover, String description, Handler handler) {
        post(Kind.UPD_TOPIC, "topic/update", handler, "userCookie", userCookie, "topicId", topicId, "cover", cover, "description", description);
    }

    /**
     * publishTopic and publishVoteTopic share TOPIC_POST and answer under 8382/8383.
     */
    public void publishTopic(String userCookie, String imageUrl, String title, String content, Handler handler) {
        post(Kind.TOPIC_POST, "topic/post", handler, "userCookie", userCookie, "imageUrl", imageUrl, "title", title, "content", content);
    }

    public void publishVoteTopic(String userCookie, String imageUrl, String title, String content, int voteType, String voteItems, long duration, Handler handler) {
        post(Kind.TOPIC_POST, "topic/post_vote", handler, "userCookie", userCookie, "imageUrl", imageUrl, "title", title, "content", content, "voteType", voteType, "voteItems", voteItems, "duration", duration);
    }

    /**
     * targetId and parentCommentId are Strings and are dropped when null; sourceType, level and
     * the paging ints are always sent.
     */
    public void getComments(String userCookie, int sourceType, String targetId, String parentCommentId, int level, int page, int pageSize, Handler handler) {
        get(Kind.COMMENTS, "comment/list", handler, "userCookie", userCookie, "sourceType", sourceType, "targetId", targetId, "parentCommentId", parentCommentId, "level", level, "page", page, "pageSize", pageSize);
    }

    /**
     * location goes out under the field name "addr", not "location". Each null String among the
     * reply and picture fields is dropped on its own.
     */
    public void postComment(String userCookie, int sourceType, long targetId, String content, String ext, int isReply, long replyUid, String replyName, String replyCommentId, String replyContent, String parentCommentId, String picUrl, String picSize, int sync, double latitude, double longitude, String location, Handler handler) {
        post(Kind.POST_COMMENT, "comment/post", handler, "userCookie", userCookie, "sourceType", sourceType, "targetId", targetId, "content", content, "ext", ext, "isReply", isReply, "replyUid", replyUid, "replyName", replyName, "replyCommentId", replyCommentId, "replyContent", replyContent, "parentCommentId", parentCommentId, "picUrl", picUrl, "picSize", picSize, "sync", sync, "latitude", latitude, "longitude", longitude, "addr", location);
    }

    public void praiseComment(String userCookie, int sourceType, String targetId, String commentId, String parentCommentId, int praise, Handler handler) {
        post(Kind.PRAISE_COMMENT, "comment/praise", handler, "userCookie", userCookie, "sourceType", sourceType, "targetId", targetId, "commentId", commentId, "parentCommentId", parentCommentId, "praise", praise);
    }

    /**
     * Parses into DataBean under 12297/12298.
     */
    public void deleteComment(String userCookie, String targetId, String commentId, Handler handler) {
        post(Kind.DELETE_COMMENT, "comment/delete", handler, "userCookie", userCookie, "targetId", targetId, "commentId", commentId);
    }

    public void getCommentLikeUsers(String userCookie, String commentId, int page, int pageSize, Handler handler) {
        get(Kind.L_COMMENT_LIKERS, "comment/likers", handler, "userCookie", userCookie, "commentId", commentId, "page", page, "pageSize", pageSize);
    }

    public void getUserComments(String userCookie, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_MY_COMMENTS, "comment/user", handler, "userCookie", userCookie, "uid", uid, "page", page, "pageSize", pageSize);
    }

    /**
     * Reads path msg/comments but parses CommentPack under 12299/12300, apart from the 12289/12290
     * of getComments.
     */
    public void getCommentNotices(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_COMMENT_NOTICES, "msg/comments", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getEmoticons(String userCookie, Handler handler) {
        get(Kind.EMOTICONS, "comment/emoticons", handler, "userCookie", userCookie);
    }

    public void getPraiseList(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_PRAISES, "msg/praises", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getMentions(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_MENTIONS, "msg/mentions", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    /**
     * Both getLetterList overloads use L_LETTERS codes, 8256/8257; only the path and the extra uid
     * differ.
     */
    public void getLetterList(String userCookie, int page, int pageSize, Handler handler) {
        get(Kind.L_LETTERS, "msg/letters", handler, "userCookie", userCookie, "page", page, "pageSize", pageSize);
    }

    public void getLetterList(String userCookie, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_LETTERS, "msg/letter_detail", handler, "userCookie", userCookie, "uid", uid, "page", page, "pageSize", pageSize);
    }

    public void sendLetter(String userCookie, long uid, String content, Handler handler) {
        post(Kind.SEND_LETTER, "msg/send_letter", handler, "userCookie", userCookie, "uid", uid, "content", content);
    }

    /**
     * uid and letterId are both always sent.
     */
    public void deleteLetter(String userCookie, long uid, long letterId, Handler handler) {
        post(Kind.DELETE_LETTER, "msg/delete_letter", handler, "userCookie", userCookie, "uid", uid, "letterId", letterId);
    }

    /**
     * Sends no fields at all.
     */
    public void getHotSearch(Handler handler) {
        get(Kind.HOT_SEARCH, "search/hot", handler);
    }

    public void getSearchThink(String keyword, Handler handler) {
        get(Kind.SEARCH_THINK, "search/think", handler, "keyword", keyword);
    }

    /**
     * searchNews, searchTopics and searchUsers each have their own row; uid is always sent, even
     * when 0.
     */
    public void searchNews(String userCookie, String keyword, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_SEARCH_NEWS, "search/news", handler, "userCookie", userCookie, "keyword", keyword, "uid", uid, "page", page, "pageSize", pageSize);
    }

    public void searchSpots(String userCookie, String keyword, long uid, int type, int page, int pageSize, Handler handler) {
        get(Kind.L_SEARCH_SPOTS, "search/spots", handler, "userCookie", userCookie, "keyword", keyword, "uid", uid, "type", type, "page", page, "pageSize", pageSize);
    }

    public void searchTopics(String userCookie, String keyword, long uid, int page, int pageSize, Handler handler) {
        get(Kind.L_SEARCH_TOPIC, "search/topics", handler, "userCookie", userCookie, "keyword", keyword, "uid", uid, "page", page, "pageSize", pageSize);
    }

    public void searchUsers(String userCookie, String keyword, int page, int pageSize, Handler handler) {
        get(Kind.L_SEARCH_USERS, "search/users", handler, "userCookie", userCookie, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    /**
     * level and parentCode are Strings and are dropped when null.
     */
    public void getLocationList(String userCookie, String level, String parentCode, Handler handler) {
        get(Kind.LOCATIONS, "location/list", handler, "userCookie", userCookie, "level", level, "parentCode", parentCode);
    }

    public void getHotLocations(Handler handler) {
        get(Kind.HOT_LOCATIONS, "location/hot", handler);
    }

    public void searchLocation(String keyword, int page, int pageSize, Handler handler) {
        get(Kind.LOCATION_SEARCH, "location/search", handler, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    /**
     * Sent as POST with adCode as the only field; the answer is a MergeCodeBean.
     */
    public void bindCityCode(String adCode, Handler handler) {
        post(Kind.CITY_CODE, "location/city_code", handler, "adCode", adCode);
    }

    public void getWeather(String city, Handler handler) {
        get(Kind.WEATHER, "weather/live", handler, "city", city);
    }

    public void getSplashAd(Handler handler) {
        get(Kind.SPLASH_AD, "ad/splash", handler);
    }

    /**
     * position and count are always sent; the answer is a ReleaseAdBean under 8338/8339.
     */
    public void getReleaseAd(String userCookie, int position, int count, Handler handler) {
        get(Kind.RELEASE_AD, "ad/release", handler, "userCookie", userCookie, "position", position, "count", count);
    }

    /**
     * Takes no Handler: the answer is fetched and dropped, and no message is posted.
     */
    public void reportAdClick(String userCookie, String adId) {
        post(null, "ad/click", null, "userCookie", userCookie, "adId", adId);
    }

    public void reportAdRedirect(String userCookie, String adId) {
        post(null, "ad/redirect", null, "userCookie", userCookie, "adId", adId);
    }

    public void checkUpdate(Handler handler) {
        get(Kind.UPDATE, "system/update", handler);
    }

    public void checkClearCache(String userCookie, Handler handler) {
        get(Kind.CLEAR_CACHE, "system/clear_cache", handler, "userCookie", userCookie);
    }

    public void getAboutInfo(Handler handler) {
        get(Kind.ABOUT, "system/about", handler);
    }

    public void getSystemHeads(Handler handler) {
        get(Kind.SYS_HEADS, "system/heads", handler);
    }

    public void submitSuggestion(String userCookie, String content, String imageUrl, Handler handler) {
        post(Kind.SUGGEST, "system/suggest", handler, "userCookie", userCookie, "content", content, "imageUrl", imageUrl);
    }

    /**
     * content goes raw in the form body, and the answer is a ScanBean under 8430/8431.
     */
    public void resolveQrCode(String content, Handler handler) {
        post(Kind.SCAN, "system/scan", handler, "content", content);
    }

    public void getMallUrl(String userCookie, Handler handler) {
        get(Kind.MALL_URL, "system/mall", handler, "userCookie", userCookie);
    }

    /**
     * Answers with an UploadTokenPack under 24592/24593.
     */
    public void getUploadToken(String userCookie, int type, Handler handler) {
        get(Kind.UPLOAD_TOKEN, "upload/token", handler, "userCookie", userCookie, "type", type);
    }

    public void getAuthInfo(String userCookie, Handler handler) {
        get(Kind.AUTH_INFO, "auth/info", handler, "userCookie", userCookie);
    }

    public void getAuthAssort(String category, Handler handler) {
        get(Kind.AUTH_ASSORT, "auth/assort", handler, "category", category);
    }

    public void getAuthStatus(String userCookie, Handler handler) {
        get(Kind.AUTH_STATUS, "auth/status", handler, "userCookie", userCookie);
    }

    public void cancelAuth(String userCookie, String category, Handler handler) {
        post(Kind.AUTH_CANCEL, "auth/cancel", handler, "userCookie", userCookie, "category", category);
    }

    /**
     * All four auth submit methods share AUTH_SUBMIT and answer under 8344/8345. Here each null
     * String field is dropped on its own.
     */
    public void submitCompanyAuth(String userCookie, String industryInfo, String industryCategory, String companyImg, String officeImg, String otherImg, String operatorName, String operatorPhone, String code, Handler handler) {
        post(Kind.AUTH_SUBMIT, "auth/company", handler, "userCookie", userCookie, "industryInfo", industryInfo, "industryCategory", industryCategory, "companyImg", companyImg, "officeImg", officeImg, "otherImg", otherImg, "operatorName", operatorName, "operatorPhone", operatorPhone, "code", code);
    }

    public void submitOccupationAuth(String userCookie, String vocation, String company, String position, String additional, int displayType, String photos, String description, Handler handler) {
        post(Kind.AUTH_SUBMIT, "auth/occupation", handler, "userCookie", userCookie, "vocation", vocation, "company", company, "position", position, "additional", additional, "displayType", displayType, "photos", photos, "description", description);
    }

    public void submitInterestAuth(String userCookie, String interest, Handler handler) {
        post(Kind.AUTH_SUBMIT, "auth/interest", handler, "userCookie", userCookie, "interest", interest);
    }

    /**
     * Each null among the eleven card fields is left out of the form.
     */
    public void submitIdCardAuth(String userCookie, String name, String idNumber, String address, String birth, String nationality, String sex, String startDate, String endDate, String issue, String frontUrl, String backUrl, Handler handler) {
        post(Kind.AUTH_SUBMIT, "auth/idcard", handler, "userCookie", userCookie, "name", name, "idNumber", idNumber, "address", address, "birth", birth, "nationality", nationality, "sex", sex, "startDate", startDate, "endDate", endDate, "issue", issue, "frontUrl", frontUrl, "backUrl", backUrl);
    }

    public void signIn(String userCookie, Handler handler) {
        post(Kind.SIGN, "task/sign", handler, "userCookie", userCookie);
    }

    public void getTaskList(String userCookie, Handler handler) {
        get(Kind.TASKS, "task/list", handler, "userCookie", userCookie);
    }

    public void reportVideoReward(String userCookie, String tag, Handler handler) {
        post(Kind.VIDEO_REWARD, "task/video_reward", handler, "userCookie", userCookie, "tag", tag);
    }

    /**
     * Answers under 32777 on success and 32784 on failure.
     */
    public void getLevelInfo(String userCookie, Handler handler) {
        get(Kind.LEVEL, "task/level", handler, "userCookie", userCookie);
    }

    public void getPlan(String userCookie, Handler handler) {
        get(Kind.PLAN, "money/plan", handler, "userCookie", userCookie);
    }

    public void withdrawPlan(String userCookie, Handler handler) {
        post(Kind.PLAN_WITHDRAW, "money/plan_withdraw", handler, "userCookie", userCookie);
    }

    /**
     * amount is an int and is always sent; the answer is a MoneyWithdrawBean, the same bean
     * withdrawPlan uses under 8370/8371.
     */
    public void withdrawMoney(String userCookie, int amount, Handler handler) {
        post(Kind.WITHDRAW, "money/withdraw", handler, "userCookie", userCookie, "amount", amount);
    }

    public void getMoneyRecords(String userCookie, int pageType, int page, int pageSize, Handler handler) {
        get(Kind.L_MONEY_RECORDS, "money/records", handler, "userCookie", userCookie, "pageType", pageType, "page", page, "pageSize", pageSize);
    }

    public void getExchangeRecords(String userCookie, Handler handler) {
        get(Kind.EXCHANGE_REC, "money/exchange", handler, "userCookie", userCookie);
    }

    public void getXmlyBanner(int position, Handler handler) {
        get(Kind.XMLY_BANNER, "xmly/banner", handler, "position", position);
    }

    /**
     * Parses into NewsDetailBean under 36867/36868.
     */
    public void getAlbumDetail(String userCookie, long albumId, Handler handler) {
        get(Kind.XMLY_ALBUM, "xmly/album", handler, "userCookie", userCookie, "albumId", albumId);
    }

    public void getXmlyMine(String userCookie, int mode, int page, int pageSize, Handler handler) {
        get(Kind.XMLY_MINE, "xmly/mine", handler, "userCookie", userCookie, "mode", mode, "page", page, "pageSize", pageSize);
    }

    /**
     * Posts nothing: the null kind and null handler drop the answer after the request is sent.
     */
    public void deleteXmlyMine(String userCookie, String ids, Handler handler) {
        post(null, "xmly/delete_mine", null, "userCookie", userCookie, "ids", ids);
    }
}
