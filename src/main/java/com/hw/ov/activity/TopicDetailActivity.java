/*
 * Shows the detail page for one topic: a header bound to the topic and a paged list of its pinned
 * and regular spots, with actions to like, follow, vote on, report, pin, delete, share and repost
 * them. Most user actions arrive as a Message in handleCallbackMessage. The handler stores the
 * affected index in a position field, plus inTopList to say which list that index belongs to, then
 * starts an API call on the same handler. When the matching result code arrives, it reads that
 * field back, patches the list and refreshes the adapter. Spots the user has just posted wait in
 * pendingSpots and are put at the top after each feed load, while a broadcast receiver fills in
 * their server feed ids and image urls once background posting reports back.
 */
package com.hw.ov.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.SpotAdapter3;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotDelayDataEntity;
import com.hw.ov.bean.SpotImgPack;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.bean.SpotVoteBean;
import com.hw.ov.bean.TopicData;
import com.hw.ov.bean.TopicDetailBean;
import com.hw.ov.bean.UploadTokenPack;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.dialog.PhotoDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.view.view.AutoListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses inherited members such as handler, pageNum, titleText, leftIcon, rightIcon, isLiked and
 * slideBackEnabled directly. It listens for clicks on the title bars, the more button, the post
 * button, the guide image and the empty view, and initState wires these up.
 */
public class TopicDetailActivity extends BaseShareActivity implements View.OnClickListener {
    /**
     * 浮动导航栏
     */
    private RelativeLayout titleBar2;
    /**
     * The list view supplies paging through its OnLoadListener and its loading state, which
     * onSpotsResult updates from the server's remaining flag.
     */
    private AutoListView listView;
    /**
     * Built over the same spots list object, so changes to spots show up after
     * notifyDataSetChanged. Pinned spots and the topic are passed in separately through
     * setPinnedSpots and setTopic.
     */
    private SpotAdapter3 adapter;
    private LinearLayout emptyView;
    /**
     * 发话题
     */
    private TextView postButton;
    private ImageView guideImage;
    /**
     * title bar 阴影
     */
    private View titleShadow;

    /**
     * Read from the "topicId" extra in initViews and sent with every topic, feed, pin, vote and
     * update request.
     */
    private String topicId;
    /**
     * Null until the first successful topic detail result. onClick checks for null before opening
     * the more dialog, but toggleCollect, message 205, 810 and 210 handling and the 1013 result
     * read it without a check.
     */
    private TopicData topic;
    /**
     * Pinned spots, replaced wholesale from the page-1 feed result. Any index stored while
     * inTopList is true points into this list.
     */
    private List<SpotData> topTopics;

    /**
     * Regular feed spots. Page 1 clears the list and later pages append to it, and pending local
     * posts are inserted at index 0 by mergePendingSpots.
     */
    private List<SpotData> spots;
    /**
     * Spots posted from this page that the server feed may not list yet. Each one is added at the
     * front when a post result comes back and is dropped once a feed page contains its feed id or
     * the receiver gives it a non-zero id.
     */
    private List<SpotData> pendingSpots = new ArrayList<>();

    /**
     * true，相应post请求在topTopic中，否则在spots中
     */
    private boolean inTopList;
    /**
     * 举报、删除spot的position
     */
    private int deletePosition = -1;
    /**
     * （取消/）点赞spot或话题的position
     */
    private int praisePosition = -1;
    /**
     * （取消）关注spot作者的position
     */
    private int followPosition = -1;
    /**
     * Index of the spot whose follow button was last pressed, used later to attach or patch that
     * spot's follow recommendations. Unlike the other position fields, it is never reset to -1
     * after use.
     */
    private int recommendSourcePosition = -1;
    /**
     * spot “更多”按钮点击的position
     */
    private int menuPosition = -1;
    /**
     * 重新发布的动态的position
     */
    private int pendingPostIndex;

    /**
     * 投票的项目的position
     */
    private int votePosition = -1;
    /**
     * 点击取消推荐用户的position
     */
    private int recommendPosition = -1;
    /**
     * 点击取消推荐用户的父position
     */
    private int recommendParentPosition;

    private boolean skipToPost;
    private boolean isB;

    private int statusBarHeight;

    /**
     * Obtained by loadTopicAndFeeds through getUploadToken. It is needed both for uploading the
     * topic image and for reposting pending spots, so both of these depend on that token result
     * having arrived.
     */
    private String uploadToken;
    /**
     * Set by openCamera before the camera starts and read back for request 1001, because the
     * camera result writes the photo to this uri instead of returning it in the Intent.
     */
    private Uri cameraUri;
    private String uploadPath;
    private PhotoDialog photoDialog;
    /**
     * Stays at 1 in this class and is passed only to getUploadToken; feed paging uses the
     * inherited pageNum instead.
     */
    private int page = 1;

    /**
     * Created and registered in initViews and unregistered in onDestroy. It receives the
     * "com.hw.ov.activity.TopicDetailActivity" action only from inside this app, because it is
     * registered with RECEIVER_NOT_EXPORTED.
     */
    private BroadcastReceiver spotReceiver;

    /**
     * Result of the topic image upload started by uploadPhoto. On success it tells the server the
     * new icon url and shows it locally right away. A null pack, another error code or missing
     * data all go to onUploadFailed.
     */
    private void handleSpotImgResult(SpotImgPack pack) {
        if (pack != null && "A00000".equals(pack.getError()) && pack.getData() != null) {
            OkmApplication.getApiClient().updateTopic(UserSession.getUserInfo().getUserCookie(), topicId, pack.getData().getUrl(), null, handler);
            topic.setIcon(pack.getData().getUrl());
            adapter.notifyDataSetChanged();
        } else {
            onUploadFailed();
        }
    }

    /**
     * Handles message codes 8281 and 8288, and on success clears the follow flag. It clears the
     * flag not only on the tapped spot but on every pinned and regular spot by the same uid, so
     * all of that author's rows stay in step. Nothing changes when followPosition is -1, and a
     * null bean shows a fixed toast.
     */
    private void handleCollectResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (followPosition != -1) {
                if (!inTopList) {
                    spots.get(followPosition).setFollow(false);
                    if (topTopics != null && topTopics.size() > 0) {
                        for (SpotData topTopic : topTopics) {
                            // Compares uids with ==, which works as a value comparison only while
                            // getUid returns a primitive. The uid is read through
                            // spots.get(followPosition) on each pass.
                            if (topTopic.getUser().getUid() == spots.get(followPosition).getUser().getUid()) {
                                topTopic.setFollow(false);
                            }
                        }
                    }
                    for (SpotData spot : spots) {
                        if (spot.getUser().getUid() == spots.get(followPosition).getUser().getUid()) {
                            spot.setFollow(false);
                        }
                    }
                } else {
                    topTopics.get(followPosition).setFollow(false);
                    for (SpotData topTopic : topTopics) {
                        if (topTopic.getUser().getUid() == topTopics.get(followPosition).getUser().getUid()) {
                            topTopic.setFollow(false);
                        }
                    }
                    if (spots != null && spots.size() > 0) {
                        for (SpotData spot : spots) {
                            if (spot.getUser().getUid() == topTopics.get(followPosition).getUser().getUid()) {
                                spot.setFollow(false);
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            followPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8279 and 8280. It mirrors handleCollectResult but sets the follow flag
     * to true on every pinned and regular spot whose author matches the spot at followPosition in
     * the list chosen by inTopList.
     */
    private void handleLikeResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (followPosition != -1) {
                if (!inTopList) {
                    spots.get(followPosition).setFollow(true);
                    if (topTopics != null && topTopics.size() > 0) {
                        for (SpotData topTopic : topTopics) {
                            if (topTopic.getUser().getUid() == spots.get(followPosition).getUser().getUid()) {
                                topTopic.setFollow(true);
                            }
                        }
                    }
                    for (SpotData spot : spots) {
                        if (spot.getUser().getUid() == spots.get(followPosition).getUser().getUid()) {
                            spot.setFollow(true);
                        }
                    }
                } else {
                    topTopics.get(followPosition).setFollow(true);
                    for (SpotData topTopic : topTopics) {
                        if (topTopic.getUser().getUid() == topTopics.get(followPosition).getUser().getUid()) {
                            topTopic.setFollow(true);
                        }
                    }
                    if (spots != null && spots.size() > 0) {
                        for (SpotData spot : spots) {
                            if (spot.getUser().getUid() == topTopics.get(followPosition).getUser().getUid()) {
                                spot.setFollow(true);
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            followPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Asks the posting service to send a spot again by broadcasting a SpotDelayDataEntity to this
     * app's package. Spots without images return at once, so only spots with pictures are resent
     * by this path.
     */
    private void postPendingSpots(SpotData spotData) {
        List<SpotPicData> imgs = spotData.getImgs();
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        ArrayList<PhotoModel> photoModels = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            String url = imgs.get(i).getUrl();
            if (url.startsWith("file:")) {
                url = url.substring(7);
                photoModels.add(new PhotoModel(url));
            }
        }
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.hw.ov.service.SpotPostService");
        serviceIntent.setPackage(getPackageName());
        SpotDelayDataEntity entity =
                new SpotDelayDataEntity(photoModels, uploadToken, spotData.getContent(), spotData.getAddr(), spotData.getHeadline(), spotData.getLng(), spotData.getLat(), spotData.getCreateTime(),
                        spotData.getTopic().getTopicId(), spotData.getTopic().getTitle(), spotData.getFeedType(), spotData.getMobile(), -1);
        serviceIntent.putExtra("SpotPostActivity.entity", entity);
        sendBroadcast(serviceIntent);
    }

    /**
     * Builds the launch Intent. initViews reads the "topicId" and "isSkip" extras back; when
     * isSkip is true, the post editor opens as soon as the topic details load.
     */
    public static Intent createIntent(Context context, String topicId, boolean isSkip) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("isSkip", isSkip);
        return intent;
    }

    /**
     * Removes a spot from the regular list only, and ignores a null list or any index outside
     * 0..size-1. For example, with 3 spots, position 3 or -1 leaves the list unchanged.
     */
    private void removeSpot(int position) {
        if (spots == null) {
            return;
        }
        if (spots.size() - 1 < position || position < 0) {
            return;
        }
        spots.remove(position);
    }

    /**
     * Starts the topic detail request, the upload token request and the first feed page all at
     * once. Their results come back separately through handleCallbackMessage, in whatever order
     * the network returns them.
     */
    private void loadTopicAndFeeds() {
        OkmApplication.getApiClient().getTopicDetail(UserSession.getUserInfo().getUserCookie(), topicId, handler);
        OkmApplication.getApiClient().getUploadToken(UserSession.getUserInfo().getUserCookie(), page, handler);
        // The feed request is made by handleBack using pageNum, so pageNum has to be reset before
        // the call to fetch page 1 and not the next page.
        pageNum = 1;
        handleBack();
    }

    /**
     * Only a logged-in user reaches the post editor, which opens with request code 102. The topic
     * title may still be null if the detail request has not returned yet.
     */
    private void openPostEditor() {
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }
        startActivityForResult(SpotPostActivity.createPhotoIntent(this, 4, topicId, topic != null ? topic.getTitle() : null, null),
                102);
    }

    /**
     * Called by PermissionUtil after a permission request. Request 124 (storage, from the photo
     * dialog's second button) opens the gallery, and 126 (camera, from the first button) opens the
     * camera.
     */
    private PermissionUtil.PermissionCallback permissionCallback20 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 124:
                    openGallery();
                    break;
                case 126:
                    openCamera();
                    break;
            }
        }
    };

    /**
     * The camera app writes the full-size photo into this new MediaStore row. The row's uri is
     * kept in cameraUri so onActivityResult can turn it into a file path for request 1001.
     */
    private void openCamera() {
        // 跳转之前在数据设计库生成一个图片文件，拍照的数据存在这个文件里面
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机
        ContentValues values = new ContentValues();
        // The title stores the current time in milliseconds, giving each capture row a different
        // title.
        values.put(MediaStore.Images.Media.TITLE, Long.valueOf(System.currentTimeMillis())); // 图片标题
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1001);
    }

    /**
     * The picked image comes back as a content uri in the result Intent for request 1002.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1002);
    }

    /**
     * When the first visible row is below 60, the list scrolls smoothly for 500 ms by a huge
     * negative distance, which stops at the top. From row 60 onward it jumps straight to row 0
     * with setSelection.
     */
    private void scrollToTop() {
        if (listView.getFirstVisiblePosition() < 60) {
            listView.smoothScrollBy(-Integer.MAX_VALUE, 500);
        } else {
            listView.setSelection(0);
        }
    }


    /**
     * Reloads page 1 of the feed and keeps the topic details. Passing true also scrolls the list
     * to the top, which is how a pin change is shown.
     */
    private void reloadFeeds(boolean isScrollToTop) {
        if (isScrollToTop) {
            scrollToTop();
        }
        pageNum = 1;
        handleBack();
    }

    /**
     * 刷新推荐数据
     */
    private void onRecommendResult(FollowRecommendBean bean) {
        // Stores the recommended users on the spot at recommendSourcePosition, so the adapter can
        // show them under the author just followed. A null bean is ignored without a toast.
        if (bean == null) {
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (recommendSourcePosition != -1) {
                if (inTopList) {
                    topTopics.get(recommendSourcePosition).setFollowRecommendUsers(bean.getData());
                } else {
                    spots.get(recommendSourcePosition).setFollowRecommendUsers(bean.getData());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8289 and 8290, the result of the delete request sent for message 813.
     * The spot has already been removed from the list, so this only shows a toast.
     */
    private void onDeleteResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToastText("\u5220\u9664\u6210\u529f");
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Applies a like or unlike to the spot at praisePosition. bean.isData() tells which one
     * happened: true adds one to the count and sets the up flag, false subtracts one and clears
     * it. On success the position and inTopList are both reset, so a later action does not reuse
     * them.
     */
    private void onPraiseResult(SpotPraiseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (bean.isData()) {
                if (praisePosition != -1) {
                    if (!inTopList) {
                        spots.get(praisePosition).setUpCount(spots.get(praisePosition).getUpCount() + 1);
                        spots.get(praisePosition).setUp(true);
                    } else {
                        topTopics.get(praisePosition).setUpCount(topTopics.get(praisePosition).getUpCount() + 1);
                        topTopics.get(praisePosition).setUp(true);
                    }
                }
            } else {
                if (praisePosition != -1) {
                    if (!inTopList) {
                        spots.get(praisePosition).setUpCount(spots.get(praisePosition).getUpCount() - 1);
                        spots.get(praisePosition).setUp(false);
                    } else {
                        topTopics.get(praisePosition).setUpCount(topTopics.get(praisePosition).getUpCount() - 1);
                        topTopics.get(praisePosition).setUp(false);
                    }
                }
            }
            praisePosition = -1;
            inTopList = false;
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8424 and 8425, the result of setSpotTop from message 812 or 814. On
     * success it reloads page 1 and scrolls to the top, so the pinned list comes back from the
     * server rather than being changed locally.
     */
    private void onPinResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            reloadFeeds(true);
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * 投票后刷新item，而不是整个页面
     */
    private void onVoteResult(SpotVoteBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (votePosition != -1) {
                bean.getData().getVote().setAnim(true);
                spots.set(votePosition, bean.getData());
                adapter.notifyDataSetChanged();
                votePosition = -1;
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8388 and 8389, the result of collectTopic from toggleCollect. On
     * success it sets the topic's store flag, so the next toggle sends the uncollect request.
     */
    private void onStoreResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToastText("\u6536\u85cf\u6210\u529f");
            topic.setStore(true);
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8390 and 8391 and clears the store flag again after a successful
     * uncollect.
     */
    private void onUnstoreResult(BaseBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToastText("\u53d6\u6d88\u6536\u85cf");
            topic.setStore(false);
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * 话题详情
     */
    private void onTopicDetailResult(TopicDetailBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            topic = bean.getData();
            adapter.setTopic(topic);
            adapter.notifyDataSetChanged();
            if (skipToPost) {
                startActivityForResult(SpotPostActivity.createPhotoIntent(this, 4, topicId, topic.getTitle(), null),
                        102);
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8426 and 8427, the result of updateTopic for the icon or content. The
     * progress dialog shown during upload is dismissed first, whatever the outcome.
     */
    private void onEditResult(BaseBean bean) {
        dismissProgress();
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            showToastText("\u4fee\u6539\u6210\u529f");
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * 投票后的话题详情
     */
    private void onVoteDetailResult(TopicDetailBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            topic = bean.getData();
            if (topic.getVote().getVoteType() == 2) {
                topic.getVote().setAnim(true);
            }
            adapter.setTopic(topic);
            adapter.notifyDataSetChanged();
            // Each vote type has its own guide image and preference key, so each guide appears
            // only until it is tapped or its 8-second timer fires. The listener set here replaces
            // the activity's own click listener on the guide image.
            if (topic.getVote().getVoteType() == 1 && !OkmApplication.getPreferences().getBoolean("guide_topic_detail_pk")) {
                guideImage.setImageResource(R.drawable.guide_topic_pk);
                guideImage.setVisibility(View.VISIBLE);
                // The image moves 30 px down and back every 500 ms and repeats until the delayed
                // runnable or a tap fades it out.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 30);
                animation.setDuration(500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                guideImage.startAnimation(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                        guideImage.startAnimation(animation);
                        guideImage.setVisibility(View.GONE);
                        OkmApplication.getPreferences().putBoolean("guide_topic_detail_pk", true);
                    }
                }, 8000);
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                        guideImage.startAnimation(animation);
                        guideImage.setVisibility(View.GONE);
                        OkmApplication.getPreferences().putBoolean("guide_topic_detail_pk", true);
                    }
                });
            } else if (topic.getVote().getVoteType() == 2 && !OkmApplication.getPreferences().getBoolean("guide_topic_detail_vote")) {
                guideImage.setImageResource(R.drawable.guide_topic_vote);
                guideImage.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 30);
                animation.setDuration(500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                guideImage.startAnimation(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                        guideImage.startAnimation(animation);
                        guideImage.setVisibility(View.GONE);
                        OkmApplication.getPreferences().putBoolean("guide_topic_detail_vote", true);
                    }
                }, 8000);
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                        guideImage.startAnimation(animation);
                        guideImage.setVisibility(View.GONE);
                        OkmApplication.getPreferences().putBoolean("guide_topic_detail_vote", true);
                    }
                });
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * Handles message codes 8297 and 8298. Page 1 replaces the pinned spots and clears the regular
     * list, and every page then adds its feeds to the end. The list's loading state follows the
     * server's remaining flag. After that, pending local posts are merged in at the top. A null
     * pack or an error shows the empty view.
     */
    private void onSpotsResult(SpotPack spotPack) {
        if (spotPack == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            emptyView.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        if ("A00000".equals(spotPack.getError())) {
            if (pageNum == 1) {
                topTopics = spotPack.getData().getTops();
                adapter.setPinnedSpots(topTopics);
                spots.clear();
            }
            if (spotPack.getData().getFeeds() != null) {
                spots.addAll(spotPack.getData().getFeeds());
            }
            // resetLoading has to run here so the AutoListView can request the next page when the
            // user reaches the bottom again.
            listView.setLoadingState(spotPack.getData().isRemaining());
            listView.resetLoading();
            mergePendingSpots();
            emptyView.setVisibility(View.GONE);
        } else {
            showToastText(ErrorMessages.resolveMessage(spotPack.getError(), spotPack.getMsg()));
            emptyView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * Keeps the upload token for image uploads and reposts. When the token request fails,
     * onUploadFailed shows the same upload-failure toast, even though no upload was started.
     */
    private void onUploadTokenResult(UploadTokenPack uploadTokenPack) {
        if (uploadTokenPack != null && "A00000".equals(uploadTokenPack.getError()) && uploadTokenPack.getData() != null) {
            uploadToken = uploadTokenPack.getData().getUploadToken();
        } else {
            onUploadFailed();
        }
    }

    /**
     * Handles message codes 8372 and 8373, the result of dismissing one recommended user. The
     * dismissed user is swapped in place for the first user in the response, so the number of
     * recommendations stays the same. The response data must contain at least one user.
     */
    private void onFollowRecommendResult(UserFollowBean bean) {
        if (bean == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (recommendPosition != -1) {
                if (recommendSourcePosition != -1) {
                    if (inTopList) {
                        topTopics.get(recommendSourcePosition).getFollowRecommendUsers().remove(recommendPosition);
                        topTopics.get(recommendSourcePosition).getFollowRecommendUsers().add(recommendPosition, bean.getData().get(0));
                    } else {
                        spots.get(recommendSourcePosition).getFollowRecommendUsers().remove(recommendPosition);
                        spots.get(recommendSourcePosition).getFollowRecommendUsers().add(recommendPosition,
                                bean.getData().get(0));
                    }
                }
                adapter.notifyDataSetChanged();
            }
            recommendPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * The white style, used once the header has scrolled away. Titles of 12 or more characters are
     * cut to 12 and followed by "...". For example, a 20-character title shows as "#" + first 12 +
     * "...#". The bar becomes clickable, and clicking it scrolls to the top.
     */
    private void showDarkTitleBar() {
        titleBar2.setBackgroundColor(getResources().getColor(R.color.white));
        leftIcon.setImageResource(R.drawable.back_black);
        if (topic != null && !StringUtil.isEmpty(topic.getTitle())) {
            if (topic.getTitle().length() < 12) {
                titleText.setText("#" + topic.getTitle() + "#");
            } else {
                titleText.setText("#" + topic.getTitle().substring(0, 12) + "...#");
            }
        }
        rightIcon.setImageResource(R.drawable.icon_more_collect);
        titleShadow.setVisibility(View.VISIBLE);
        if (!titleBar2.isClickable()) {
            titleBar2.setClickable(true);
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)  //状态栏颜色，不写默认透明色
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .init();
        // When the status bar is opaque, the top margin is set to zero; the transparent style
        // instead pushes the bar down by statusBarHeight.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleBar2.getLayoutParams();
        params2.setMargins(0, 0, 0, 0);
        titleBar2.setLayoutParams(params2);
    }

    /**
     * The transparent style, used while the header is at the top. The status bar is drawn over the
     * content, so the bar needs a top margin of statusBarHeight to stay below it. The title is
     * cleared and the bar ignores clicks.
     */
    private void showTransparentTitleBar() {
        titleBar2.setAlpha(1.0f);
        titleBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
        leftIcon.setImageResource(R.drawable.title_back_white);
        titleText.setText(null);
        rightIcon.setImageResource(R.drawable.title_more_white);
        titleShadow.setVisibility(View.GONE);
        if (titleBar2.isClickable()) {
            titleBar2.setClickable(false);
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)  //状态栏颜色，不写默认透明色
                .autoDarkModeEnable(false)
                .fitsSystemWindows(false)
                .init();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleBar2.getLayoutParams();
        params2.setMargins(0, statusBarHeight, 0, 0);
        titleBar2.setLayoutParams(params2);
    }


    @Override
    public void initData() {
        // Sets the "sp_video_upload_type" preference to 1 for as long as this page exists;
        // onDestroy removes it again.
        setContentView(R.layout.activity_topic_detail);
        OkmApplication.getPreferences().putInt("sp_video_upload_type", 1);
    }

    /**
     * Creates the dialog only once and reuses it. Each button asks for its permission first, and
     * permissionCallback20 then opens the camera or the gallery.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(this);
            photoDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtil.requestPermission(TopicDetailActivity.this, Manifest.permission.CAMERA,
                            126, permissionCallback20);
                    photoDialog.dismiss();
                }
            });
            photoDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtil.requestPermission(TopicDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
                            124, permissionCallback20);
                    photoDialog.dismiss();
                }
            });
        }
        photoDialog.show();
    }

    private void onUploadFailed() {
        dismissProgress();
        showToastText("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
    }

    /**
     * The progress dialog shown here is dismissed by onEditResult or onUploadFailed. A successful
     * upload (message 24598) only leads to dismissal after the following updateTopic result
     * arrives.
     */
    private void uploadPhoto() {
        showProgressMessage("\u6b63\u5728\u4e0a\u4f20");
        doUpload();
    }

    private void doUpload() {
        // Sends uploadPath, read from the chosen image in onActivityResult, using the uploadToken
        // obtained earlier. The result arrives as message 24598 or 24599.
        OkmApplication.getApiClient().uploadImage(this, UserSession.getUserInfo().getUserCookie(), uploadPath, uploadToken, handler);
    }

    /**
     * Sends every callback code to its own handler, and most branches return once handled. Codes
     * 201–215, 803–814 and 151 are user actions that record a position and start a request. The
     * larger codes are their results. Each result relies on the position fields and inTopList that
     * its action set.
     */
    @Override
    public void handleCallbackMessage(Message msg) {
        if (msg.what == 8295) {
            onTopicDetailResult((TopicDetailBean) msg.obj);
            return;
        }
        if (msg.what == 8296) {
            onTopicDetailResult(null);
            return;
        }
        if (msg.what == 8297) {
            onSpotsResult((SpotPack) msg.obj);
            return;
        }
        if (msg.what == 8298) {
            onSpotsResult(null);
            return;
        }
        // Code 101 does not return, but none of the later checks match it, so only the photo
        // dialog opens.
        if (msg.what == 101) {
            showPhotoDialog();
        }
        // 201 sends action 1 and 202 sends action 0 for the spot at arg1. A non-zero arg2 means
        // the index refers to the pinned list. Both the index and the list choice are kept for
        // onPraiseResult.
        if (msg.what == 201 || msg.what == 202) {
            praisePosition = msg.arg1;
            inTopList = msg.arg2 == 0 ? false : true;
            long spotId = 0;
            if (!inTopList) {
                spotId = spots.get(praisePosition).getFeedId();
            } else {
                spotId = topTopics.get(praisePosition).getFeedId();
            }
            int action = msg.what == 201 ? 1 : 0;
            OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotId, action, handler);
            return;
        }
        if (msg.what == 8263) {
            onPraiseResult((SpotPraiseBean) msg.obj);
            return;
        }
        if (msg.what == 8264) {
            onPraiseResult(null);
            return;
        }
        // Resends a failed local post, where obj is its index in spots. Nothing happens without a
        // network.
        if (msg.what == 206) {
            // 重新发布失败的动态
            if (!isNetworkAvailable()) {
                return;
            }
            pendingPostIndex = (int) msg.obj;
            SpotData spotData = spots.get(pendingPostIndex);
            // A negative feed id is set to 0 before the adapter refreshes and the broadcast is
            // sent. The receiver later matches the spot by creation time, not by this id.
            if (spotData.getFeedId() < 0) {
                spotData.setFeedId(0);
            }
            adapter.notifyDataSetChanged();
            postPendingSpots(spots.get(pendingPostIndex));
            return;
        }
        // arg1 is recorded both as the follow target and as the recommendation source. A followed
        // author is unfollowed. An unfollowed author is followed, and in that case recommendations
        // are also requested, whose result onRecommendResult attaches to the same spot.
        if (msg.what == 203) {
            followPosition = msg.arg1;
            recommendSourcePosition = msg.arg1;
            inTopList = msg.arg2 == 0 ? false : true;
            long userId = 0;
            boolean isFollow = false;
            if (!inTopList) {
                userId = spots.get(followPosition).getUser().getUid();
                isFollow = spots.get(followPosition).isFollow();
            } else {
                userId = topTopics.get(followPosition).getUser().getUid();
                isFollow = topTopics.get(followPosition).isFollow();
            }
            if (isFollow) {
                OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), userId, handler);
            } else {
                OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), userId, handler);
                OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), userId, handler);
            }
            return;
        }
        // 8279 is sent to handleLikeResult, which sets follow to true; 8281 and 8288 are sent to
        // handleCollectResult, which sets it to false.
        if (msg.what == 8279) {
            handleLikeResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8280) {
            handleLikeResult(null);
            return;
        }
        if (msg.what == 8281) {
            handleCollectResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8288) {
            handleCollectResult(null);
            return;
        }
        // Shares the spot at arg1 from the list that arg2 selects. inTopList is overwritten here
        // as well.
        if (msg.what == 204) {
            inTopList = msg.arg2 == 0 ? false : true;
            setSpotShareData(!inTopList ? spots.get(msg.arg1) : topTopics.get(msg.arg1));
            showShareDialog();
            return;
        }
        // Opens the report dialog for the tapped spot. The first flag is true when the current
        // user owns the topic, and the second is the spot's pinned state. deletePosition and
        // inTopList stay set for the dialog's follow-up messages 803, 805 and 814.
        if (msg.what == 205) {
            deletePosition = msg.arg1;
            inTopList = msg.arg2 == 0 ? false : true;
            SpotData spotData = null;
            if (!inTopList) {
                spotData = spots.get(deletePosition);
            } else {
                spotData = topTopics.get(deletePosition);
            }
            showReportDialogWithOptions(topic.getUser() != null && topic.getUser().getUid() == UserSession.getUserInfo().getUid(), spotData.isIstop());
            return;
        }
        // obj holds the report reason text. The spot is looked up again through deletePosition and
        // inTopList, as recorded by message 205.
        if (msg.what == 803) {
            String reason = (String) msg.obj;
            long spotId = 0;
            if (!inTopList) {
                spotId = spots.get(deletePosition).getFeedId();
            } else {
                spotId = topTopics.get(deletePosition).getFeedId();
            }
            OkmApplication.getApiClient().reportSpot(UserSession.getUserInfo().getUserCookie(), spotId, reason, handler);
            return;
        }
        // Blocks the author of the spot chosen in the report dialog, using the fixed argument 1.
        if (msg.what == 805) {
            long uid = 0;
            if (!inTopList) {
                uid = spots.get(deletePosition).getUser().getUid();
            } else {
                uid = topTopics.get(deletePosition).getUser().getUid();
            }
            OkmApplication.getApiClient().blockUser(UserSession.getUserInfo().getUserCookie(), uid, 1, handler);
            return;
        }
        // All four codes remove the spot at deletePosition from the list that inTopList selects,
        // and show the same success toast. The index is then reset so a repeated message does
        // nothing.
        if (msg.what == 8336 || msg.what == 8337 || msg.what == 8416 || msg.what == 8417) {
            showToast(R.string.delete_feed_success);
            if (deletePosition != -1) {
                if (!inTopList) {
                    spots.remove(deletePosition);
                } else {
                    topTopics.remove(deletePosition);
                }
                adapter.notifyDataSetChanged();
                deletePosition = -1;
                inTopList = false;
            }
            return;
        }
        if (msg.what == 8388) {
            onStoreResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8389) {
            onStoreResult(null);
            return;
        }
        if (msg.what == 8390) {
            onUnstoreResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8391) {
            onUnstoreResult(null);
            return;
        }
        // Opens the poster's own menu for a regular spot. The first flag is true only for spots
        // with no video and no vote whose feed type is not 6, 11 or 12. The second flag is topic
        // ownership, and the third is the pinned state.
        if (msg.what == 810) {
            // 动态“更多”菜单
            menuPosition = msg.arg1;
            showMyReleaseDialog(spots.get(menuPosition).getVideo() == null && spots.get(menuPosition).getVote() == null
                            && spots.get(menuPosition).getFeedType() != 6 && spots.get(menuPosition).getFeedType() != 11 && spots.get(menuPosition).getFeedType() != 12,
                    topic.getUser() != null && topic.getUser().getUid() == UserSession.getUserInfo().getUid(), spots.get(menuPosition).isIstop());
            return;
        }
        // Opens the editor for the spot at menuPosition. The result, code 103, reloads the feed
        // without scrolling.
        if (msg.what == 811) {
            startActivityForResult(SpotPostActivity.createEditIntent(this, spots.get(menuPosition)), 103);
            return;
        }
        // Sends 1 to pin a spot that is not pinned and 0 to unpin one that is. The result comes
        // back through onPinResult.
        if (msg.what == 812) {
            OkmApplication.getApiClient().setSpotTop(UserSession.getUserInfo().getUserCookie(), spots.get(menuPosition).getFeedId(),
                    !spots.get(menuPosition).isIstop() ? 1 : 0, topicId, handler);
            return;
        }
        // Pin from the report dialog: moves the dialog's position into menuPosition, then indexes
        // the list that inTopList points at, as set when the dialog was opened.
        if (msg.what == 814) {
            menuPosition = deletePosition;
            deletePosition = -1;
            SpotData pinSpot = !inTopList ? spots.get(menuPosition) : topTopics.get(menuPosition);
            OkmApplication.getApiClient().setSpotTop(UserSession.getUserInfo().getUserCookie(), pinSpot.getFeedId(),
                    !pinSpot.isIstop() ? 1 : 0, topicId, handler);
            return;
        }
        if (msg.what == 8424) {
            onPinResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8425) {
            onPinResult(null);
            return;
        }
        // The spot is removed locally as soon as the delete request goes out, without waiting for
        // the result. The empty view follows the remaining count, so deleting the last spot shows
        // it.
        if (msg.what == 813) {
            OkmApplication.getApiClient().deleteSpot(UserSession.getUserInfo().getUserCookie(), spots.get(menuPosition).getFeedId(), handler);
            removeSpot(menuPosition);
            adapter.notifyDataSetChanged();
            menuPosition = -1;
            if (spots.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return;
        }
        if (msg.what == 8289) {
            onDeleteResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8290) {
            onDeleteResult(null);
            return;
        }
        // The codes from 24592 to 24599 carry upload token and image upload results, and 8426/8427
        // carry topic edit results.
        if (msg.what == 24592) {
            onUploadTokenResult((UploadTokenPack) msg.obj);
            return;
        }
        if (msg.what == 24593) {
            onUploadTokenResult(null);
            return;
        }
        if (msg.what == 24598) {
            handleSpotImgResult((SpotImgPack) msg.obj);
            return;
        }
        if (msg.what == 24599) {
            handleSpotImgResult(null);
            return;
        }
        if (msg.what == 8426) {
            onEditResult((BaseBean) msg.obj);
            return;
        }
        if (msg.what == 8427) {
            onEditResult(null);
            return;
        }
        if (msg.what == 8452) {
            onRecommendResult((FollowRecommendBean) msg.obj);
            return;
        }
        if (msg.what == 8453) {
            onRecommendResult(null);
            return;
        }
        // Dismisses one recommended user under the spot at recommendSourcePosition. arg2 is the
        // user's index and obj is the parent index, which is passed through. The builder collects
        // the uids of the other recommended users: with users 11, 22 and 33, dismissing 22 sends
        // "11,33". The server is given that list so it can pick a replacement outside it.
        if (msg.what == 151) {
            recommendPosition = msg.arg2;
            recommendParentPosition = (int) msg.obj;
            StringBuilder builder = new StringBuilder();
            UserData userData = null;
            // The recommendation list is chosen by inTopList and recommendSourcePosition as
            // message 203 last set them.
            if (inTopList) {
                userData = topTopics.get(recommendSourcePosition).getFollowRecommendUsers().get(recommendPosition);
                if (userData == null) {
                    return;
                }
                for (UserData user : topTopics.get(recommendSourcePosition).getFollowRecommendUsers()) {
                    if (userData.getUid() != user.getUid()) {
                        builder.append(user.getUid()).append(",");
                    }
                }
            } else {
                userData = spots.get(recommendSourcePosition).getFollowRecommendUsers().get(recommendPosition);
                if (userData == null) {
                    return;
                }
                for (UserData user : spots.get(recommendSourcePosition).getFollowRecommendUsers()) {
                    if (userData.getUid() != user.getUid()) {
                        builder.append(user.getUid()).append(",");
                    }
                }
            }
            // Removes the trailing comma. An empty builder, meaning no other recommendations,
            // sends an empty string.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), recommendParentPosition,
                    userData.getUid(), builder.toString(), handler);
            return;
        }
        if (msg.what == 8372) {
            onFollowRecommendResult((UserFollowBean) msg.obj);
            return;
        }
        if (msg.what == 8373) {
            onFollowRecommendResult(null);
            return;
        }
        // Votes for the topic item at index arg1 and needs a logged-in user. Code 211 sends item
        // id -1 instead.
        if (msg.what == 210) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(this);
                return;
            }
            OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), topic.getVote().getVoteItem().get(msg.arg1).getItemId(), topicId, handler);
            return;
        }
        if (msg.what == 8458) {
            onVoteDetailResult((TopicDetailBean) msg.obj);
            return;
        }
        if (msg.what == 8459) {
            onVoteDetailResult(null);
            return;
        }
        if (msg.what == 211) {
            OkmApplication.getApiClient().voteTopic(UserSession.getUserInfo().getUserCookie(), -1, topicId, handler);
            return;
        }
        // Votes on an item (arg1) of the regular spot at arg2; code 215 sends -1 for the same
        // spot. Both results go to onVoteResult, which replaces that spot.
        if (msg.what == 214) {
            if (!UserSession.isLogin()) {
                UserSession.startLoginActivity(this);
                return;
            }
            votePosition = msg.arg2;
            OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), spots.get(votePosition).getVote().getVoteItem().get(msg.arg1).getItemId(), spots.get(votePosition).getFeedId(), handler);
            return;
        }
        if (msg.what == 8460) {
            onVoteResult((SpotVoteBean) msg.obj);
            return;
        }
        if (msg.what == 8461) {
            onVoteResult(null);
            return;
        }
        if (msg.what == 215) {
            votePosition = msg.arg2;
            OkmApplication.getApiClient().voteSpot(UserSession.getUserInfo().getUserCookie(), -1, spots.get(votePosition).getFeedId(), handler);
        }
    }

    /**
     * Goes through pendingSpots from the end, so that removing entry i does not move entries not
     * yet checked. It drops each pending spot whose feed id now appears in spots, then inserts the
     * rest at index 0, keeping their order. For example, with pending ids [0, 57] and 57 already
     * in the feed, only the spot with id 0 is added at the top.
     */
    public void mergePendingSpots() {
        for (int i = pendingSpots.size() - 1; i >= 0; i--) {
            for (SpotData spot : spots) {
                if (pendingSpots.get(i).getFeedId() == spot.getFeedId()) {
                    pendingSpots.remove(i);
                    break;
                }
            }
        }
        spots.addAll(0, pendingSpots);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests page pageNum of this topic's feed, 20 spots per page. Callers set pageNum first: 1
     * to reload, or one more for the next page.
     */
    @Override
    protected void handleBack() {
        OkmApplication.getApiClient().getTopicFeeds(UserSession.getUserInfo().getUserCookie(), topicId, pageNum, 20, handler);
    }

    /**
     * Called by the receiver with the id the posting service reported. Any id greater than 0
     * counts as a successful upload; 0, -1 and other values show the failure toast.
     */
    protected void showUploadResult(long feedId) {
        if (feedId > 0) {
            showToast(R.string.upload_success);
        } else {
            showToast(R.string.upload_failed);
        }
    }

    /**
     * Called from the share or more dialog. After the login check, the topic's current store flag
     * chooses between collect and uncollect, and the result handlers flip that flag.
     */
    @Override
    public void toggleCollect() {
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }
        if (topic.isStore()) {
            OkmApplication.getApiClient().uncollectTopic(UserSession.getUserInfo().getUserCookie(), topicId, handler);
        } else {
            OkmApplication.getApiClient().collectTopic(UserSession.getUserInfo().getUserCookie(), topicId, handler);
        }
    }

    /**
     * Reads the launch extras and creates the spots list before setListeners builds the adapter
     * over it. It also registers the receiver that completes pending posts. An "isB" extra equal
     * to "1" turns off the inherited slide-back gesture.
     */
    @Override
    public void initViews() {
        topicId = getIntent().getStringExtra("topicId");
        skipToPost = getIntent().getBooleanExtra("isSkip", false);
        isB = "1".equals(getIntent().getStringExtra("isB"));
        if (isB) {
            slideBackEnabled = false;
        }
        spots = new ArrayList<>();
        // The posting service reports a finished upload here. The spot is found by its creation
        // time, which pending spots keep from the post editor. The feedId extra arrives as a
        // string; if it is missing or not a number, the intent is ignored.
        spotReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                int spotIndex = -1;
                for (int i = 0; i < spots.size(); i++) {
                    if (spots.get(i).getCreateTime() == intent.getIntExtra("create", 0)) {
                        spotIndex = i;
                        break;
                    }
                }
                if (spotIndex == -1) {
                    return;
                }
                SpotData spot = spots.get(spotIndex);
                String feedIdExtra = intent.getStringExtra("feedId");
                if (feedIdExtra == null) {
                    return;
                }
                long feedId;
                try {
                    feedId = Long.parseLong(feedIdExtra);
                } catch (NumberFormatException e) {
                    return;
                }
                // An id of -2 removes the local spot from the list completely instead of marking
                // it as failed.
                if (feedId == -2) {
                    spots.remove(spotIndex);
                    adapter.notifyDataSetChanged();
                    return;
                }
                List<String> urls = intent.getStringArrayListExtra("imgs");
                spot.setFeedId(feedId);
                // Local file urls are replaced with the uploaded ones only when the counts match,
                // pairing the images by index. For example, 3 local images and 3 returned urls are
                // replaced one for one, while 3 and 2 leave all of them unchanged.
                if (urls != null && spot.getImgs() != null && spot.getImgs().size() == urls.size()) {
                    for (int j = 0; j < spot.getImgs().size(); j++) {
                        SpotPicData picData = spot.getImgs().get(j);
                        picData.setUrl(urls.get(j));
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showUploadResult(feedId);

                // Drops every pending spot that now has a non-zero id. The i-- makes the loop
                // check the element that moved into the freed index.
                if (pendingSpots != null && pendingSpots.size() > 0) {
                    for (int i = 0; i < pendingSpots.size(); i++) {
                        if (pendingSpots.get(i).getFeedId() != 0) {
                            pendingSpots.remove(i);
                            i--;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hw.ov.activity.TopicDetailActivity");
        registerReceiver(spotReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        statusBarHeight = DensityUtils.getStatusBarHeight(this);
    }

    /**
     * Looks up the views and builds the adapter over spots. On the first visit, it also shows the
     * topic guide image, which bounces until the 8-second runnable fades it and stores
     * "guide_topic_detail".
     */
    @Override
    public void setListeners() {
        titleBar2 = (RelativeLayout) findViewById(R.id.title_bar2);
        titleShadow = findViewById(R.id.view_title_shadow);
        initTitleBar(2);
        rightIcon.setImageResource(R.drawable.title_more_white);
        listView = (AutoListView) findViewById(R.id.listview);
        adapter = new SpotAdapter3(this, spots, handler);
        listView.setAdapter(adapter);
        postButton = (TextView) findViewById(R.id.post);
        guideImage = (ImageView) findViewById(R.id.guide_image);
        if (!OkmApplication.getPreferences().getBoolean("guide_topic_detail")) {
            guideImage.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 30);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            guideImage.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                    guideImage.startAnimation(animation);
                    guideImage.setVisibility(View.GONE);
                    OkmApplication.getPreferences().putBoolean("guide_topic_detail", true);
                }
            }, 8000);
        }
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
    }

    /**
     * Handles clicks on the views registered in initState. The empty view reloads the topic, token
     * and feed; the title bar scrolls to the top; the more button is ignored until the topic has
     * loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_bt:
                handleBack2();
                break;
            case R.id.empty_view:
                loadTopicAndFeeds();
                break;
            case R.id.right_layout:
                if (topic == null) {
                    return;
                }
                setTopicShareData(topic);
                // isLiked is copied from the store flag before the more dialog opens, so the
                // dialog matches whether the topic is collected.
                isLiked = topic.isStore();
                showMoreDialog(4);
                MobclickAgent.onEvent(TopicDetailActivity.this, "C0102");
                break;
            case R.id.post:
                openPostEditor();
                MobclickAgent.onEvent(TopicDetailActivity.this, "C0101");
                break;
            case R.id.guide_image:
                Animation animation = AnimationUtils.loadAnimation(TopicDetailActivity.this, R.anim.anim_alpha);
                guideImage.startAnimation(animation);
                guideImage.setVisibility(View.GONE);
                OkmApplication.getPreferences().putBoolean("guide_home", true);
                break;
            case R.id.title_bar2:
                scrollToTop();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the receiver created in initViews and removes the preference that initData set,
     * so it does not outlive this page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (spotReceiver != null) {
            unregisterReceiver(spotReceiver);
        }

        if (pendingSpots != null && pendingSpots.size() > 0) {
            pendingSpots.clear();
        }
        OkmApplication.getPreferences().remove("sp_video_upload_type");
    }

    /**
     * Sent when this activity is brought back with a chosen video. It opens the post editor with
     * that video under request 102, so the new spot joins pendingSpots like other posts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("videoId")) {
            String videoId = intent.getStringExtra("videoId");
            String videoUrl = intent.getStringExtra("imageUrl");
            String videoPath = intent.getStringExtra("videoPath");
            startActivityForResult(SpotPostActivity.createIntent(this, -1, topicId, topic != null ? topic.getTitle() : null, videoId, videoUrl, videoPath),
                    102);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. 102 adds the new spot to the front of pendingSpots
     * and reloads page 1, so mergePendingSpots can show it right away. 103 reloads after an edit,
     * 1001 and 1002 upload a new topic image, and 1013 saves new topic content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 102) {
            if (data != null && data.getExtras() != null) {
                SpotData spotData = (SpotData) data.getExtras().getSerializable("SpotData");
                pendingSpots.add(0, spotData);
            }
            pageNum = 1;
            handleBack();
        } else if (requestCode == 103) {
            reloadFeeds(false);
        } else if (requestCode == 1001 || requestCode == 1002) {
            if (requestCode == 1001) {
                uploadPath = FileUtils.getPathFromUri(this, cameraUri);
            } else if (requestCode == 1002) {
                // The gallery result carries the picked image's uri in data, which is turned into
                // a file path for the upload.
                uploadPath = FileUtils.getPathFromUri(this, data.getData());
            }
            uploadPhoto();
        } else if (requestCode == 1013) {
            String content = data.getStringExtra("content");
            OkmApplication.getApiClient().updateTopic(UserSession.getUserInfo().getUserCookie(), topicId, null, content, handler);
            // The local topic and header are updated right away, without waiting for the
            // updateTopic result.
            topic.setContent(content);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes permission results to PermissionUtil, which calls permissionCallback20 with the
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback20);
    }

    /**
     * Shows the loading state, attaches click, scroll and load-more listeners, and starts the
     * first round of requests. hideLoading in onSpotsResult ends the loading state.
     */
    @Override
    public void initState() {
        showLoading();
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        titleBar2.setOnClickListener(this);
        postButton.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.loadMoreIfAtBottom(view, scrollState);
            }

            // Picks the title bar style from how far the first row has scrolled out of view. If
            // row 0 is showing with scrollY up to height plus top padding, less than half out
            // stays transparent and half or more turns white. For example, with a 400 px header,
            // scrollY 150 (0.375) stays transparent and 250 (0.625) turns white. Any later row
            // turns it white.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    int scrollY = -firstView.getTop();
                    int viewHeight = firstView.getHeight();
                    int scrollSum = viewHeight + firstView.getPaddingTop();
                    if (firstVisibleItem == 0 && scrollY == 0) {
                        showTransparentTitleBar();
                    } else if (firstVisibleItem == 0 && scrollY > 0 && scrollY <= scrollSum) {
                        float percent = (float) scrollY / scrollSum;
                        if (percent < 0.5) {
                            showTransparentTitleBar();
                        } else {
                            showDarkTitleBar();
                        }
                    } else {
                        showDarkTitleBar();
                    }
                }
            }
        });


        // Loads the next page by increasing pageNum. onSpotsResult adds that page's feeds after
        // the existing spots.
        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                handleBack();
            }
        });

        loadTopicAndFeeds();
    }
}
