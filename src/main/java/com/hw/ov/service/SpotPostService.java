/*
 * Runs spot posts in a foreground service, one at a time: it uploads a post's images, submits the
 * post, updates the local draft and broadcasts the result. Posts arrive as SpotDelayDataEntity
 * broadcasts; the receiver starts one at once when idle with nothing waiting, otherwise it queues
 * it in pendingEntities. Feed type 6 uploads the long-post images, fills each LongData with its
 * URL and calls submitLongPost once allUploaded holds. Other types upload the original photo
 * paths, gather results in completeOrigins and completePacks, and call submitSpotPost once all are
 * in. API replies come back through uploadHandler, and finishPost resets the shared lists, sets
 * idle and starts the next queued post.
 */
package com.hw.ov.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hw.ov.OkmApplication;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.bean.LongData;
import com.hw.ov.bean.PostBean;
import com.hw.ov.bean.SpotDelayDataEntity;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.LogUtils;
import com.hw.ov.utils.SpotTokenUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpotPostService extends Service {
    /**
     * False from startPost until finishPost; it decides whether a new broadcast starts at once and
     * whether a late failure message still ends the post.
     */
    private boolean idle = true;
    /**
     * First-in first-out queue of posts received while another one is running.
     */
    private List<SpotDelayDataEntity> pendingEntities;
    private BroadcastReceiver entityReceiver;

    private SpotDelayDataEntity currentEntity;
    /** 同一张照片上传次数 */
    private HashMap<String, Integer> retryCounts;
    /** 需要上传的照片列表 */
    private List<PhotoModel> selectedPhotos;
    /** 需要上传的照片列表(原图路径) */
    private List<String> needOrigins;
    /** 上传完成的原图路径，用来标记经有多少张图片经完成上传还有多少张图片未完成上传 */
    private List<String> completeOrigins;
    /** 上传完成的服务包 */
    private List<SpotImgPack> completePacks;
    /** 成功上传的照片 */
    private List<SpotImgPack> uploadedPacks;
    /** 需要上传的图片列表(长帖) */
    private List<LongData> longDatas;

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 请求失败
                case 8231:
                case 24597:
                    // A failure that arrives when no post is running is ignored, since finishPost
                    // has already reset the state.
                    if (!idle) {
                        finishPost("-1");
                    }
                    break;

                // 帖子提交结果
                case 8230: {
                    PostBean postBean = (PostBean) msg.obj;
                    // A missing response body is treated as no network and the post ends as
                    // failed.
                    if (postBean == null) {
                        Toast.makeText(SpotPostService.this, "当前无网络，请稍后再试", Toast.LENGTH_SHORT).show();
                        finishPost("-1");
                    } else {
                        // "A00000" with data is success and passes the server feed id on; "E00003"
                        // finishes with "-2", which finishPost treats like success for the draft,
                        // and any other code with "-1".
                        if ("A00000".equals(postBean.getError()) && postBean.getData() != null) {
                            finishPost(postBean.getData().getFeedId());
                        } else {
                            Toast.makeText(SpotPostService.this, ErrorMessages.resolveMessage(postBean.getError(), postBean.getMsg()), Toast.LENGTH_SHORT).show();
                            if ("E00003".equals(postBean.getError())) {
                                finishPost("-2");
                            }
                            else {
                                finishPost("-1");
                            }
                        }
                    }
                }
                break;

                // 单张图片上传完成
                case 24594:
                    onImageUploaded((SpotImgPack) msg.obj);
                    break;

                // 图片上传失败, 重试
                case 24595: {
                    // The key is the local path of the image that failed, used to count and repeat
                    // its upload.
                    String key = (String)msg.obj;
                    retryUpload(key);
                }
                break;

                case 24596: {
                    // 长帖图片上传完成后提交长帖
                    SpotImgPack imgPack = (SpotImgPack) msg.obj;
                    // The returned local path is matched to the first LongData holding it; its URL
                    // is stored and the path cleared, so allUploaded skips it afterwards.
                    if (imgPack != null && "A00000".equals(imgPack.getError()) && imgPack.getData() != null) {
                        for (LongData longData : longDatas) {
                            if (StringUtil.isEmpty(longData.getPhotoPath())) {
                                continue;
                            }
                            if (longData.getPhotoPath().equals(imgPack.getData().getImgLocalPath())) {
                                longData.setPhotoUrl(imgPack.getData().getUrl());
                                longData.setPhotoPath(null);
                                break;
                            }
                        }
                        if (allUploaded()) {
                            submitLongPost();
                        }
                    }
                    else if (!idle) {
                        finishPost("-1");
                    }
                }
                break;
            }
        }
    };

    /**
     * Entries with no local path are skipped, either text items or images already filled in; any
     * entry still holding a path needs a URL that does not start with "file".
     */
    private boolean allUploaded() {
        for (LongData longData : longDatas) {
            if (StringUtil.isEmpty(longData.getPhotoPath())) {
                continue;
            }
            if (StringUtil.isEmpty(longData.getPhotoUrl()) || longData.getPhotoUrl().startsWith("file")) {
                return false;
            }
        }
        return true;
    }

    private void retryUpload(String key) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        int count = 0;
        // A path seen for the first time starts at 0, so the first failure stores 1 and
        // re-uploads; after the third retry the count is 3 and the next failure gives up.
        boolean contains = retryCounts.containsKey(key);
        if (contains) {
            count = retryCounts.get(key);
        }
        if (count < 3) {
            retryCounts.put(key, ++count);
            List<String> paths = new ArrayList<>();
            paths.add(key);
            OkmApplication.getApiClient().uploadImages(this, UserSession.getUserInfo().getUserCookie(), paths, currentEntity.getToken(), uploadHandler);
        }
        else {
            LogUtils.debug("plq", "同一张图片上传失败超过N次");
            // 判断正在失败的是不是当前还需要上传的图片, 是则直接结束当前提交
            if (needOrigins.contains(key)) {
                finishPost("-1");
            }
        }

    }

    private void submitLongPost() {
        // 长帖封面图取一个
        StringBuilder builderStr = new StringBuilder();
        StringBuilder builderSize = new StringBuilder();
        String coverUrl = null;
        // The cover is the first video's cover URL or the first non-empty photo URL, written as a
        // one-element array with a fixed "100*100" size; if neither exists both strings stay
        // empty.
        for (LongData longData : longDatas) {
            if (longData.getVideo() != null) {
                coverUrl = longData.getVideo().getCoverUrl();
                builderStr.append("[\"" + coverUrl + "\"]");
                builderSize.append("[\"100*100\"]");
                break;
            }
            coverUrl = longData.getPhotoUrl();
            if (!StringUtil.isEmpty(coverUrl)) {
                builderStr.append("[\"" + coverUrl + "\"]");
                builderSize.append("[\"100*100\"]");
                break;
            }
        }
        String contentBase64 = null;
        // Only fields marked with Expose are serialized, and the JSON is sent as UTF-8 Base64
        // without line breaks.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            String content = gson.toJson(longDatas);
            byte[] encodeData = Base64.encode(content.getBytes("utf-8"), Base64.NO_WRAP);
            contentBase64 = new String(encodeData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        OkmApplication.getApiClient().postLongSpot(UserSession.getUserInfo().getUserCookie(), currentEntity.getTitle(),
                currentEntity.getLng(), currentEntity.getLat(), currentEntity.getAddress(),
                builderStr.toString(), builderSize.toString(), 6, contentBase64,
                currentEntity.getTemplate(),currentEntity.getTextOrder(), currentEntity.getFeedId(), uploadHandler);
    }

    /**
     * 提交新闻帖接口
     */
    private void submitSpotPost() {
        LogUtils.debug("plq", "1: ");
        LogUtils.debug("plq",
                "completeOrigins.size(): " + completeOrigins.size());
        LogUtils.debug("plq", "needModels.size(): " + selectedPhotos.size());
        LogUtils.debug("plq",
                "completeOrigins.containsAll(needOrigins): "
                        + completeOrigins.containsAll(needOrigins));
        // Called after every image result, this sends nothing until each needed path is in
        // completeOrigins; an empty needOrigins never submits.
        if (needOrigins.size() != 0 && completeOrigins.containsAll(needOrigins)) { // 所有图片上传完成
            LogUtils.debug("plq", "2: ");
            StringBuilder builderStr = new StringBuilder();
            StringBuilder builderSize = new StringBuilder();
            // The completed packs are matched to the selected photos; if none match, a toast is
            // shown and no request is sent.
            uploadedPacks = SpotTokenUtil.matchSpotImgPacks(selectedPhotos,
                    completePacks);
            if (uploadedPacks == null || uploadedPacks.size() == 0) {
                ToastHelper.makeStringText(this.getApplicationContext(), "发布内容不可为空", Toast.LENGTH_SHORT).show();
            }
            else {
                builderStr.append("[");
                builderSize.append("[");
                // Two packs give ["u1","u2"] for URLs and ["s1","s2"] for sizes, with a comma
                // after every item but the last.
                for (int i = 0; i < uploadedPacks.size(); i++) {
                    SpotImgPack pack = uploadedPacks.get(i);
                    if (i == uploadedPacks.size() - 1) {
                        builderStr.append("\"" + pack.getData().getUrl() + "\"");
                        builderSize.append("\"" + pack.getData().getSize() + "\"");
                    }
                    else {
                        builderStr.append("\"" + pack.getData().getUrl() + "\",");
                        builderSize.append("\"" + pack.getData().getSize() + "\",");
                    }
                }
                builderStr.append("]");
                builderSize.append("]");

                OkmApplication.getApiClient().postSpot(UserSession.getUserInfo().getUserCookie(), currentEntity.getContent(),
                        currentEntity.getLng(), currentEntity.getLat(), currentEntity.getAddress(), currentEntity.getHeadline(),
                        builderStr.toString(), builderSize.toString(), currentEntity.getTopicId(), currentEntity.getFeedType(),
                        currentEntity.getMobile(), uploadHandler);
            }
        }
    }

    private void finishPost(String feedId) {
        // On failure the post is kept as a draft: a positive draft id replaces that draft, -1
        // saves nothing, and any other id saves a new one, long or normal by feed type.
        if (feedId.equals("-1")) {
            if (currentEntity.getDraftId() > 0) {
                if (currentEntity.getFeedType() == 6) {
                    OkmApplication.getLocalStorageDao().replaceLongDraft(this, currentEntity.getTitle(), 6, currentEntity.getLongDatas(), currentEntity.getDraftId());
                }
                else {
                    OkmApplication.getLocalStorageDao().replaceDraftWithPhotos(this, currentEntity.getContent(), currentEntity.getFeedType(), currentEntity.getTopicId(), currentEntity.getTopicTitle(), currentEntity.getSelectPhoto(), currentEntity.getDraftId());
                }

            } else if (currentEntity.getDraftId() != -1) {
                if (currentEntity.getFeedType() == 6) {
                    OkmApplication.getLocalStorageDao().saveLongDraft(this, currentEntity.getTitle(), 6, currentEntity.getLongDatas());
                }
                else {
                    OkmApplication.getLocalStorageDao().saveDraftWithPhotos(this, currentEntity.getContent(), currentEntity.getFeedType(), currentEntity.getTopicId(), currentEntity.getTopicTitle(), currentEntity.getSelectPhoto());
                }
            }

        } else {
            // On success, and also for "-2", an existing draft is deleted.
            if (currentEntity.getDraftId() > 0) { // 删除草稿
                OkmApplication.getLocalStorageDao().deleteDraft(this, currentEntity.getDraftId());
            }
        }

        // 重置所有数据
        idle = true;

        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
        if (needOrigins != null) {
            needOrigins.clear();
        }
        if (completePacks != null) {
            completePacks.clear();
        }
        if (completeOrigins != null) {
            completeOrigins.clear();
        }
        if (retryCounts != null) {
            retryCounts.clear();
        }

        if (longDatas != null) {
            longDatas.clear();
        }

        ArrayList<String> imgs = new ArrayList<>();
        // 发布失败时不回传已上传的图片地址，列表里保留本地图片，重新发送时才能再次上传
        if (!feedId.equals("-1") && uploadedPacks != null && uploadedPacks.size() > 0) {
            for (SpotImgPack pack : uploadedPacks) {
                imgs.add(pack.getData().getUrl());
            }
        }
        uploadedPacks = null;
        // 通知结果
        Intent intent = new Intent();
        intent.putExtra("feedId", feedId);
        intent.putExtra("create", currentEntity.getCreateTime());
        intent.putStringArrayListExtra("imgs", imgs);

        // Posts with a topic go to the topic detail screen's action; all others go to the follow
        // list's.
        if (!StringUtil.isEmpty(currentEntity.getTopicId())) {
            intent.setAction("com.hw.ov.activity.TopicDetailActivity");
        } else {
            intent.setAction("com.hw.ov.fragment.MyFollowFragment");
        }
        sendBroadcast(intent);

        // 处理未完成数据
        LogUtils.debug("plq", "现场发布完成, 查看是否有等待数据: "
                + pendingEntities.size()
                + ", feedId: "
                + feedId);

        // The next queued post starts only after the reset above, because it reuses the same lists
        // and the idle flag.
        if (pendingEntities != null && pendingEntities.size() > 0) {
            SpotDelayDataEntity head = pendingEntities.remove(0);
            startPost(head);
        }
    }

    private void onImageUploaded(SpotImgPack imgPack) {
        // A result without data adds nothing, but submitSpotPost still checks whether all images
        // are done.
        if (imgPack != null && imgPack.getData() != null) {
            completeOrigins.add(imgPack.getData().getImgLocalPath());
            completePacks.add(imgPack);
        }

        submitSpotPost();
    }

    private void startPost(SpotDelayDataEntity head) {
        idle = false;
        // Retry counts are per post, so a path failing again in a new post starts from zero.
        retryCounts.clear();

        currentEntity = head;

        if (head.getFeedType() == 6) {
            // longDatas refers to the entity's own list, and the handler writes uploaded URLs into
            // it.
            longDatas = currentEntity.getLongDatas();
            OkmApplication.getApiClient().uploadLongImages(this, UserSession.getUserInfo().getUserCookie(), longDatas, currentEntity.getToken(), uploadHandler);
        }
        else {
            selectedPhotos = currentEntity.getSelectPhoto();
            uploadPhotos();
        }


    }

    private void uploadPhotos() {
        // 过滤出需要上传的图片列表
        for (int i = 0; i < selectedPhotos.size(); i++) {
            String origin = selectedPhotos.get(i).getOriginalPath();
            if (StringUtil.isEmpty(origin)) {
                continue;
            }

            needOrigins.add(origin);
        }
        if (needOrigins.size() > 0) {
            OkmApplication.getApiClient().uploadImages(this, UserSession.getUserInfo().getUserCookie(), needOrigins, currentEntity.getToken(), uploadHandler);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(0, notification);
        // The lists are built before the receiver is registered, because the receiver and handler
        // use them at once.
        pendingEntities = new ArrayList<>();
        retryCounts = new HashMap<>();
        needOrigins = new ArrayList<>();
        completeOrigins = new ArrayList<>();
        completePacks = new ArrayList<>();

        entityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    SpotDelayDataEntity appendEntity = (SpotDelayDataEntity) intent.getParcelableExtra("SpotPostActivity.entity");

                    if (pendingEntities.size() == 0 && idle) {
                        startPost(appendEntity);
                    } else {
                        pendingEntities.add(appendEntity);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hw.ov.service.SpotPostService");
        // The receiver is not exported, so only broadcasts from this app with this action reach
        // it.
        registerReceiver(entityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work arrives only through the broadcast receiver, so the start intent itself is not
        // read.
        return START_NOT_STICKY; // 防止内存不足时被回收后是否要重建,影响是只要被回收就不会重建
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);

        if (entityReceiver != null) {
            unregisterReceiver(entityReceiver);
        }
    }
}
