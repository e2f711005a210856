/*
 * Plays a vertical, page-snapping feed of short videos and handles the actions on each item:
 * follow, share, comment, save, like, reward, record and download. The feed starts with the items
 * passed in the Intent and grows page by page from getSpotFeeds as the user scrolls near the end.
 * The adapter and the API client both talk back through the shared handler, and
 * handleCallbackMessage turns each message code into a request or a result handler. Several
 * position fields remember which item an open dialog or pending request belongs to. initViews must
 * build feedList before setListeners hands it to the adapter, and setListeners must bind the views
 * before initState adds their listeners.
 */
package com.hw.ov.video.qiniu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.SearchActivity;
import com.hw.ov.adapter.SpotVideoAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.RewardBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPack;
import com.hw.ov.bean.SpotPraiseBean;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivity extends BaseShareActivity implements View.OnClickListener {
    private ImageView closeButton;
    private ImageView commentButton;
    private ImageView searchButton;
    private TextView commentInput;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SpotVideoAdapter adapter;
    private List<SpotData> spotDataList;
    /**
     * Stays -1 when the Intent carried a single spot; otherwise it is the index into spotDataList
     * that setListeners scrolls to.
     */
    private int startPosition = -1;
    private SpotData currentSpot;
    /**
     * Stays true until the runnable posted in initState has first played an item, so an onResume
     * before that starts nothing.
     */
    private boolean firstLoad = true;
    /**
     * Index of the item last started by playCenteredItem; the top comment button also sends it as
     * arg1.
     */
    private int playingPosition = -1;
    private List<SpotData> feedList;
    private boolean hasMore;
    /**
     * These four fields hold -1 when nothing is pending; each is set when an action starts and
     * read by the matching result handler or callback.
     */
    private int followPosition = -1;
    private int commentPosition = -1;
    private int actionPosition = -1;
    private int rewardPosition = -1;

    /**
     * Puts one SpotData under "spotData", the key initViews checks first; the list form
     * ("spotDatas" plus "position") is not built here.
     */
    public static Intent newIntent(Context context, SpotData data) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("spotData", data);
        return intent;
    }

    @Override
    public void initData() {
        setContentView(2131558522);
    }

    /**
     * Picks one of three ways to bring targetPosition to the top. For example, with items 2 to 4
     * visible and target 3, it takes child index 3 - 2 = 1 and scrolls by that child's top offset.
     * A target at or before the first visible item, or after the last, uses scrollToPosition
     * instead.
     */
    public void scrollToItem(LinearLayoutManager mLayoutManager, RecyclerView recyclerView, int targetPosition) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();

        if (targetPosition <= firstPosition){
            // 目标位置在第一个可见项之前，直接滚动到该位置
            recyclerView.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastPosition){
            // 目标位置在屏幕内，按该项顶部偏移滚动
            int movePosition = targetPosition - firstPosition;
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0,top);
        } else {
            // 目标位置在最后一个可见项之后，直接滚动到该位置
            recyclerView.scrollToPosition(targetPosition);
        }
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);
        // Most codes come in pairs: the first carries a parsed result in obj and the second passes
        // null, which each result handler shows as a network-failure toast.
        switch (msg.what) {
            case 8378:
                handleFeedsResult((SpotPack) msg.obj);
                break;
            case 8379:
                handleFeedsResult(null);
                break;
            case 8263:
                handleFlowerResult((SpotPraiseBean) msg.obj);
                break;
            case 8264:
                handleFlowerResult(null);
                break;
            case 203:
                // The position is kept so handleFollowResult or handleUnfollowResult can flip the
                // follow flag of the same item; the current flag picks unfollow or follow.
                followPosition = msg.arg1;
                long userId = feedList.get(followPosition).getUser().getUid();
                if (feedList.get(followPosition).isFollow()) {
                    OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(),
                            userId, handler);
                } else {
                    OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), userId, handler);
                }
                break;
            case 8279:
                handleFollowResult((BaseBean) msg.obj);
                break;
            case 8280:
                handleFollowResult(null);
                break;
            case 8281:
                handleUnfollowResult((BaseBean) msg.obj);
                break;
            case 8288:
                handleUnfollowResult(null);
                break;
            case 204:
                // Sharing needs no pending position, so arg1 is used directly and not stored.
                int position = msg.arg1;
                setSpotShareData(feedList.get(position));
                showShareDialog();
                break;
            case 101:
                // Both the position and the input view are kept until handleCommentResult;
                // onImageReady and openComment read feedList at commentPosition.
                commentPosition = msg.arg1;
                commentInput = (TextView) msg.obj;
                showCommentDialog(null, commentInput);
                break;
            case 12291:
                handleCommentResult((CommentSendBean) msg.obj);
                break;
            case 12292:
                handleCommentResult(null);
                break;
            case 102:
                // actionPosition is then read by toggleLike, the store result handlers and the
                // storage-permission callback (request 124).
                actionPosition = msg.arg1;
                SpotData data = feedList.get(actionPosition);
                setSpotShareData(data);
                isLiked = data.isStore();
                isCollected = data.isUp();
                showMoreDialog(3);
                break;
            case 8275:
                handleStoreResult((BaseBean) msg.obj);
                break;
            case 8276:
                handleStoreResult(null);
                break;
            case 8277:
                handleUnstoreResult((BaseBean) msg.obj);
                break;
            case 8278:
                handleUnstoreResult(null);
                break;
            case 103:
                // Both permission requests report back through permissionCallback22 with request
                // code 124 or 100.
                requestStoragePermission5();
                break;
            case 104:
                requestRecordPermissions();
                break;
            case 105:
                // The item is remembered here, and the amount arrives later in arg1 of message
                // 804.
                rewardPosition = msg.arg1;
                showRewardDialog();
                break;
            case 804:
                int money = msg.arg1;
                // A zero amount sends no reward request.
                if (money == 0) return;
                OkmApplication.getApiClient().rewardUser(UserSession.getUserInfo().getUserCookie(), money, feedList.get(rewardPosition).getUser().getUid(), feedList.get(rewardPosition).getFeedId(), handler);
                break;
            case 8400:
                handleRewardResult((RewardBean) msg.obj);
                break;
            case 8401:
                handleRewardResult(null);
                break;
            case 201:
            case 202:
                int pos = msg.arg1;
                long spotId = feedList.get(pos).getFeedId();
                int flag = 0;
                // Message 201 sends flag 1 and 202 sends flag 0. toggleLike picks which one
                // from the state it has just flipped.
                if (msg.what == 201){
                    flag = 1;
                }
                OkmApplication.getApiClient().praiseSpot(UserSession.getUserInfo().getUserCookie(), spotId, flag, handler);
                break;
        }
    }

    /**
     * Every result handler has this shape: null shows the network toast, error "A00000" takes the
     * success branch, and any other code is shown through ErrorMessages.resolveMessage. A reward
     * success only clears rewardPosition.
     */
    private void handleRewardResult(RewardBean result) {
        if (result == null) {
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u6253\u8d4f\u6210\u529f");
            rewardPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleStoreResult(BaseBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u6536\u85cf\u6210\u529f");
            // The flag changes only if actionPosition is still set, and it is cleared at once so a
            // later result cannot change this item again.
            if (actionPosition != -1) {
                feedList.get(actionPosition).setStore(true);
                actionPosition = -1;
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleUnstoreResult(BaseBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u53d6\u6d88\u6536\u85cf");
            if (actionPosition != -1) {
                feedList.get(actionPosition).setStore(false);
                actionPosition = -1;
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * On success the order matters: openComment reads feedList at commentPosition, so
     * commentPosition is reset only after it. CommentActivity.commentsChanged is also set to true.
     */
    private void handleCommentResult(CommentSendBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToastText("\u8bc4\u8bba\u6210\u529f");
            resetState();
            commentInput.setText("");
            commentInput = null;
            openComment();
            commentPosition = -1;
            CommentActivity.commentsChanged=true;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleUnfollowResult(BaseBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            // followPosition is cleared even when it was already -1.
            if (followPosition != -1) {
                feedList.get(followPosition).setFollow(false);
            }
            followPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    private void handleFollowResult(BaseBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (followPosition != -1) {
                feedList.get(followPosition).setFollow(true);
            }
            followPosition = -1;
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * A praise result only needs to report errors, because the UI was already updated in
     * toggleLike.
     */
    private void handleFlowerResult(SpotPraiseBean result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if (!"A00000".equals(result.getError())) {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * New pages are appended after the items already in feedList, and hasMore takes the latest
     * isRemaining. When data or feeds is null, or the call failed, nothing is added and hasMore
     * keeps its old value.
     */
    private void handleFeedsResult(SpotPack result) {
        if (result == null){
            showToastText("\u5f53\u524d\u65e0\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if ("A00000".equals(result.getError())) {
            if (result.getData() != null && result.getData().getFeeds() != null) {
                feedList.addAll(result.getData().getFeeds());
                hasMore = result.getData().isRemaining();
                adapter.notifyDataSetChanged();
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the given transition animations apply to this exit.
        overridePendingTransition(2130771980, 2130771981);
    }

    @Override
    public void toggleLike() {
        Message msg = handler.obtainMessage();
        if (feedList.get(actionPosition).isUp()) {
            feedList.get(actionPosition).setUp(false);
            feedList.get(actionPosition).setUpCount(feedList.get(actionPosition).getUpCount() - 1);
            msg.what = 202;
        } else {
            feedList.get(actionPosition).setUp(true);
            feedList.get(actionPosition).setUpCount(feedList.get(actionPosition).getUpCount() + 1);
            msg.what = 201;
        }
        adapter.updateCounts(feedList.get(actionPosition));
        msg.arg1 = actionPosition;
        handler.sendMessage(msg);
        actionPosition = -1;
    }

    @Override
    public void toggleCollect() {
        // isLiked picks uncollect or collect, and the feed id comes from currentSpot, not from
        // actionPosition.
        if (isLiked) {
            OkmApplication.getApiClient().uncollectSpot(UserSession.getUserInfo().getUserCookie(), currentSpot.getFeedId(),
                    handler);
        } else {
            OkmApplication.getApiClient().collectSpot(UserSession.getUserInfo().getUserCookie(), currentSpot.getFeedId(),
                    handler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_close:
                finish();
                break;
            case R.id.top_comment:
                // The top comment button takes the same path as message 102, with the playing item
                // as the position.
                Message msg = new Message();
                msg.what = 102;
                msg.arg1 = playingPosition;
                handler.sendMessage(msg);
                break;
            case R.id.top_search:
                startActivity(SearchActivity.createSearchTypeIntent(this, 2));
                break;
        }
    }

    private void requestRecordPermissions() {
        // Request code 100 leads to openRecordActivity once the callback fires.
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtil.requestPermissions(this, permissions,
                100, permissionCallback22);
    }

    private void requestStoragePermission5() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionUtil.requestPermission(this, permission,
                124, permissionCallback22);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause only pauses, while onStop and onDestroy stop playback; adapter can be null if
        // these run before setListeners.
        if (adapter != null) {
            adapter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults,
                permissionCallback22);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes here only after the first play in initState has run.
        if (!firstLoad && adapter != null) adapter.play();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) adapter.stop();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Records the direction of the latest onScrolled call, so the idle check knows whether the
        // last movement went down.
        boolean scrolledDown = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When scrolling stops, the snapped item plays and currentSpot follows the last
                // visible item.
                playCenteredItem();

                int position = layoutManager.findLastVisibleItemPosition();
                if (feedList != null && position < feedList.size()) {
                    currentSpot = feedList.get(position);
                }

                // 接近底部且向下滚动时加载下一页
                if (position >= layoutManager.getItemCount() - 2
                        && scrolledDown) {
                    if (!hasMore) {
                        // With no more pages, a fixed resource message is shown instead of a
                        // request.
                        showToast(2131886970);
                    } else {
                        pageNum += 1;
                        OkmApplication.getApiClient().getSpotFeeds(UserSession.getUserInfo().getUserCookie(),
                                pageNum, 20,
                                handler);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示，正在向下滚动
            scrolledDown = dy > 0;
        }
    };

    /**
     * Uses the last completely visible item, which with the snap helper is the item that fills the
     * screen. Playback restarts only when this index differs from playingPosition. The view is
     * found by a tag equal to its position. If no such view exists, playingPosition still changes
     * but nothing plays.
     */
    private void playCenteredItem() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int childCount = manager.findLastCompletelyVisibleItemPosition();
        if (childCount >= 0 && playingPosition != childCount) {
            adapter.stop();
            playingPosition = childCount;
            View view = recyclerView.findViewWithTag(childCount);
            if (view != null) {
                SpotVideoAdapter.SpotViewHolder holder = (SpotVideoAdapter.SpotViewHolder) recyclerView.getChildViewHolder(view);
                adapter.setCurrentHolder(holder);
                adapter.play();
            }
        }
    }

    @Override
    public void initState() {
        closeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(scrollListener);
        if (firstLoad) {
            // Posted so the first play runs after layout, when visible positions can be measured.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    playCenteredItem();
                    firstLoad = false;
                }
            });
        }

        // The first page is requested with size 20 and is appended after the items from the
        // Intent.
        pageNum = 1;
        OkmApplication.getApiClient().getSpotFeeds(UserSession.getUserInfo().getUserCookie(),
                pageNum, 20, handler);

        // 释放正在使用的音频播放器
        if (TtsManager.getPlayMode() != 0) {
            AudioPlayer player = TtsManager.getInstance();
            TtsManager.setPlayMode(0);
            player.release();
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // feedList always exists after this, even with a null Intent, so the adapter and result
        // handlers can use it. Without "spotData" the Intent must carry "spotDatas", and
        // "position" defaults to 0.
        feedList = new ArrayList<>();
        if (intent != null) {
            if (intent.hasExtra("spotData")) {
                currentSpot = (SpotData) intent.getSerializableExtra("spotData");
                feedList.add(currentSpot);
            } else {
                spotDataList = (List<SpotData>) intent.getSerializableExtra("spotDatas");
                startPosition = intent.getIntExtra("position", 0);
                currentSpot = spotDataList.get(startPosition);
                feedList.addAll(spotDataList);
            }
        }

        // Ximalaya playback is released if its player is connected, so it does not sound over the
        // videos.
        if (XmPlayerManager.getInstance(this).isConnected()) {
            XmlyAlbumDetailActivity.releasePlayback(0);
        }
    }

    private void openRecordActivity() {
        // Recording is limited to 3 to 60 seconds (60000 ms), in HD quality with hardware H.264
        // and a GOP of 30.
        AlivcRecordInputParam recordParam = new AlivcRecordInputParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setMaxDuration(60000)
                .setMinDuration(3 * 1000)
                .setVideoQuality(VideoQuality.HD)
                .setGop(30).setVideoCodec(VideoCodecs.H264_HARDWARE)
                .build();

        AlivcSvideoRecordActivity.startRecord(this, recordParam);
    }

    @Override
    protected void onImageReady() {
        super.onImageReady();
        // A user who is not logged in is sent to login, and no comment is posted.
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }

        String content = commentDialog.getInputField().getText().toString();

        // The send-origin flag is 1 only when the sync checkbox is checked.
        int mSendOrigin = 0;
        if (commentDialog.getSyncCheckBox().isChecked()) {
            mSendOrigin = 1;
        }

        // The source object describes the commented item and is sent as a JSON string: feed id,
        // sourceType 2, the author's uid and the title.
        JsonObject source = new JsonObject();
        source.addProperty("feedId", feedList.get(commentPosition).getFeedId());
        source.addProperty("sourceType", 2);
        source.addProperty("recorder", feedList.get(commentPosition).getUser().getUid());
        source.addProperty("newsTitle", feedList.get(commentPosition).getTitle());

        // The flag is 0 when elapsedTime is 0 and 1 for any other value, such as 5. The other
        // arguments come from fields of the base class.
        OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), 2, feedList.get(commentPosition).getFeedId(),
                content, source.toString(), elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, mSendOrigin, latitude, longitude, location, handler);
    }

    @Override
    protected void openComment() {
        // Depends on commentPosition still being set; handleCommentResult calls it before
        // resetting the position.
        startActivity(CommentActivity.intentForSpot(this, feedList.get(commentPosition)));
    }

    /**
     * Runs once a permission request is granted: code 100 opens the recorder and code 124 saves
     * the video of the item at actionPosition.
     */
    public PermissionUtil.PermissionCallback permissionCallback22 = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 100:
                    openRecordActivity();
                    break;
                case 124:
                    String videoUrl = feedList.get(actionPosition).getVideo().getVideoUrl();
                    String path = FileUtils.saveVideo(VideoDetailActivity.this, videoUrl);
                    // The toast message ends with the path returned by FileUtils.saveVideo.
                    showToastText("\u8be5\u89c6\u9891\u5df2\u7ecf\u4fdd\u5b58\u5230" + path);
                    break;
            }
        }
    };

    @Override
    public void setListeners() {
        closeButton = (ImageView) findViewById(R.id.top_close);
        commentButton = (ImageView) findViewById(R.id.top_comment);
        searchButton = (ImageView) findViewById(R.id.top_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_feed_video);
        // The snap helper makes each scroll settle on one full item, which is what
        // playCenteredItem relies on when it picks the completely visible position.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new SpotVideoAdapter(this, feedList, handler);
        recyclerView.setAdapter(adapter);
        // Only runs when the Intent carried a list, so the starting item is shown first.
        if (startPosition != -1)
            scrollToItem(layoutManager, recyclerView, startPosition);
    }
}
