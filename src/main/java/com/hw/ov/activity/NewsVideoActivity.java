/*
 * Shows one video news item: a rotation-aware GSY player plays the video, and a comment list sits
 * under a header that carries the author, reward, related-news and ad views. The user can praise,
 * collect, share, comment, reward and follow from this screen. Most work goes through the
 * inherited handler: API calls are handed the handler, and their results come back to
 * dispatchMessage as message codes, which route to a handle method per request. Loading starts in
 * loadData, whose initData sends 701 to fetch comment page 1, while the news detail result arrives
 * as 8195 and handleNewsDetail then builds the player and binds the header. Fields such as
 * pendingPraiseIndex carry a list position from a request to its response handler, and shareMode
 * == 1 decides whether the interactive parts are shown at all.
 */
package com.hw.ov.activity;

import android.content.res.Configuration;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.adapter.RewardUserAdapter;
import com.hw.ov.adapter.UserFollowAdapter;
import com.hw.ov.api.ApiClient;
import com.hw.ov.base.BaseShareAppCompatActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.base.BaseShareNewsAppCompatActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.RewardBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PlaybackProgressStore;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.gsy.LandLayoutVideo;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to two ad SDKs, the express-ad listener and the native-feed network listener; only
 * onADLoaded and onNativeLoad do any work, and the other callbacks are left empty.
 */
public class NewsVideoActivity extends BaseShareNewsAppCompatActivity implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {

    /**
     * Author of the shown news, set from the detail response; stays null when the detail has no
     * user, and the follow, reward and comment-recorder paths read it.
     */
    private UserData author;
    /**
     * Praise count shown by the like icons; each praise response moves it by one rather than
     * reloading it from the server.
     */
    private int upCount;
    /**
     * Set after a comment is posted so that the next comment load, in handleNetworkMessage,
     * scrolls to the first comment; that handler clears it again.
     */
    private boolean scrollToCommentOnLoad;
    /**
     * Ad supplied by the news detail itself; when it is null, taps on the ad container go to the
     * SDK native ad instead.
     */
    private AdData ad;

    private RelativeLayout expandPanel;
    private RelativeLayout infoPanel;
    private ImageView expandButton;
    private TextView titleText3;
    private TextView dateText;
    private TextView subtitleText;
    private TextView videoCountText;
    private LinearLayout adContainer;
    private NoScrollListView relatedList;
    private NewsListAdapter relatedAdapter;
    private LandLayoutVideo videoPlayer;
    private OrientationUtils orientationUtils;
    private AutoListView commentList;
    private CommentAdapter2 commentAdapter;
    private LinearLayout commentBar;
    private LinearLayout rewardLayout;
    private TextView rewardCountText;
    private RecyclerView rewardRecycler;
    private List<UserData> rewardUsers;
    private RewardUserAdapter rewardAdapter;
    private TextView adTitleText;
    private TextView adSourceText;
    private ImageView adCloseButton;
    private LinearLayout userInfoLayout;
    private ImageView avatarImage;
    private ImageView vipIcon;
    private TextView nameText;
    private TextView fansText;
    private TextView followButton;
    private ImageView commentToggle;
    private LinearLayout commentLayout;
    private View commentDivider;
    private TextView followEntry;
    private RecyclerView recommendRecycler;
    private UserFollowAdapter recommendAdapter;
    private LinearLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseCountText;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView commentIcon;
    private View headerView;
    private RelativeLayout commentSection;
    private LinearLayout commentButton;
    private TextView commentInput;
    private ImageView shareButton;
    private ImageView praiseButton;
    private ImageView collectButton;
    private ImageView commentJumpButton;
    private TextView praiseCountTop;
    private TextView commentCountText;
    private String newsTitle;
    /**
     * Position in comments of the comment whose praise request is in flight, or -1 when none; set
     * by messages 302 and 303 and consumed by handleCommentPraiseResult.
     */
    private int pendingPraiseIndex = -1;
    /**
     * Position of the comment the delete dialog was opened for; reset to -1 after the delete runs,
     * so a second tap on the dialog does nothing.
     */
    private int pendingDeleteIndex = -1;
    /**
     * True between onPause and onResume; onConfigurationChanged skips player rotation while it is
     * set.
     */
    private boolean paused;
    /**
     * Becomes true once the player reports onPrepared; it gates rotation handling and the player
     * release in onDestroy.
     */
    private boolean videoStarted;
    /**
     * Toggle for the expand button; it starts false, so the first tap hides expandPanel and the
     * second tap shows it again.
     */
    private boolean expanded;
    /**
     * Recommended users from handleRecommendResult; message 151 and handleFollowResult both index
     * into this list.
     */
    private List<UserData> recommendUsers;
    /**
     * Position in recommendUsers of the user whose follow request is in flight, or -1 when none.
     */
    private int pendingFollowIndex = -1;
    /**
     * Follow type taken from message 151 and passed straight to followRecommendUser.
     */
    private int followType;
    /**
     * Rows behind commentAdapter; handlers change this list in place and then notify the adapter.
     */
    private List<CommentData> comments;

    @Override
    public void parseIntent() {
        // Only sets the layout; the views are looked up later in initView.
        setContentView(R.layout.activity_news_video);
    }

    @Override
    public void initFields() {
        // Lists are created only while still null, so the instances handed to the adapters in
        // initView stay the ones that the handlers later clear and fill.
        super.initFields();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (rewardUsers == null) {
            rewardUsers = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Player view from the activity layout; handleNewsDetail configures it once the detail
        // arrives.
        videoPlayer = (LandLayoutVideo) findViewById(R.id.video_player);
        commentList = findViewById(R.id.listView);
        // The adapter gets the handler so that row actions reach dispatchMessage as codes 301 to
        // 304 with the row position in arg1.
        commentAdapter = new CommentAdapter2(this, comments, handler);
        commentList.setAdapter(commentAdapter);

        // The header is inflated without a parent and added as the list header below, so list
        // position 0 is the header and comments start at position 1; every setSelection(1) call
        // relies on this.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_news_header, null);
        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_user);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_avatar);
        vipIcon = (ImageView) headerView.findViewById(R.id.iv_vip);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        fansText = (TextView) headerView.findViewById(R.id.tv_fans);
        followButton = (TextView) headerView.findViewById(R.id.follow);
        commentToggle = (ImageView) headerView.findViewById(R.id.iv_comment_toggle);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_recommend);
        commentDivider = headerView.findViewById(R.id.divider);
        followEntry = (TextView) headerView.findViewById(R.id.tv_follow);
        recommendRecycler = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // Recommended users scroll sideways inside the header, and their adapter posts follow taps
        // to the handler as message 151.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new UserFollowAdapter(this, handler);
        recommendRecycler.setAdapter(recommendAdapter);
        titleText3 = (TextView) headerView.findViewById(R.id.tv_title);
        videoCountText = (TextView) headerView.findViewById(R.id.tv_count);
        expandButton = (ImageView) headerView.findViewById(R.id.iv_expand);
        expandPanel = (RelativeLayout) headerView.findViewById(R.id.rl_expand);
        dateText = (TextView) headerView.findViewById(R.id.tv_date_time);
        subtitleText = (TextView) headerView.findViewById(R.id.tv_sub_title);
        commentBar = (LinearLayout) headerView.findViewById(R.id.ll_filling);
        rewardLayout = (LinearLayout) headerView.findViewById(R.id.ll_bottom);
        rewardCountText = headerView.findViewById(R.id.tv_reward);
        rewardRecycler = headerView.findViewById(R.id.recycler_bottom);
        // Reward users also scroll horizontally and are backed by the shared rewardUsers list.
        LinearLayoutManager rewardLayoutManager = new LinearLayoutManager(this);
        rewardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardRecycler.setLayoutManager(rewardLayoutManager);
        rewardAdapter = new RewardUserAdapter(this, rewardUsers);
        rewardRecycler.setAdapter(rewardAdapter);
        adContainer = headerView.findViewById(R.id.ll_ad);
        relatedList = headerView.findViewById(R.id.news_list);
        infoPanel = headerView.findViewById(R.id.rl_info);
        praiseLayout = headerView.findViewById(R.id.ll_praise);
        praiseIcon = headerView.findViewById(R.id.iv_praise);
        praiseCountText = headerView.findViewById(R.id.tv_praise);
        collectIcon = headerView.findViewById(R.id.iv_collect);
        shareIcon = headerView.findViewById(R.id.iv_share);
        commentIcon = headerView.findViewById(R.id.iv_comment);
        // Added after all header lookups; from here on the header occupies position 0 of
        // commentList.
        commentList.addHeaderView(headerView);
        // The footer bar views come from the activity layout itself, not from the header.
        commentSection = (RelativeLayout) findViewById(R.id.rl_footer);
        commentButton = (LinearLayout) findViewById(R.id.ll_comment);
        commentInput = (TextView) findViewById(R.id.tv_comment);
        shareButton = (ImageView) findViewById(R.id.iv_share1);
        praiseButton = (ImageView) findViewById(R.id.iv_praise2);
        praiseCountTop = (TextView) findViewById(R.id.tv_praise_count2);
        collectButton = (ImageView) findViewById(R.id.iv_collect2);
        commentJumpButton = (ImageView) findViewById(R.id.iv_comment2);
        commentCountText = (TextView) findViewById(R.id.tv_count_comment);

        initErrorViews();

        // Any shareMode other than 1 hides the more button, the reward bar, the info panel and the
        // footer; handleNewsDetail likewise binds praise, comments, collect and ads only when
        // shareMode is 1.
        if (shareMode != 1) {
            videoPlayer.getMoreButton().setVisibility(View.GONE);
            commentBar.setVisibility(View.GONE);
            infoPanel.setVisibility(View.GONE);
            commentSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Listeners are attached here, after initView has found every view; the error layout is
        // included so tapping it records the share again.
        super.loadData();

        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentJumpButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        commentBar.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        // Reaching the end of the list asks for the next comment page.
        commentList.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading the next page only bumps mode. handleNetworkMessage then appends
                // because mode is no longer 1.
                mode++;
                refreshData();
            }
        });
        initData();
    }

    public void initData() {
        // Starts the page load: records the share for the current shareId, then message 701 resets
        // mode to 1 and fetches the first comment page.
        recordShare(BaseShareAppCompatActivity.shareId, true);
        handler.sendEmptyMessage(701);
        if (commentList != null) {
            // Scrolls back to the header so the page opens at the top.
            commentList.setSelection(0);
        }
    }

    @Override
    protected void submitPost() {
        // The base implementation runs first; the request below is sent only for a logged-in user,
        // and otherwise the login screen opens.
        super.submitPost();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
            return;
        }
        String content = commentDialog.getInputField().getText().toString();
        // The sync checkbox is sent as 1 when checked and 0 otherwise.
        int checked = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
        // Extra JSON sent with the comment: the news id, a source type of 1, the author uid as
        // recorder when an author is known, and the news title.
        JsonObject object = new JsonObject();
        object.addProperty("newsId", Long.valueOf(BaseShareAppCompatActivity.shareId));
        object.addProperty("sourceType", Integer.valueOf(1));
        if (author != null) {
            object.addProperty("recorder", Long.valueOf(author.getUid()));
        }
        object.addProperty("newsTitle", newsTitle);
        ApiClient apiClient = OkmApplication.getApiClient();
        // A startTime (reply comment id) of 0 marks a top-level comment and sends 0; any other id sends 1 as a
        // reply.
        apiClient.postComment(UserSession.getUserInfo().getUserCookie(), 1, BaseShareAppCompatActivity.shareId, content,
                object.toString(), startTime == 0L ? 0 : 1, startTime, draftText, lastQuery, lastKeyword, null,
                imageUrl, imageSize, checked, latitude, longitude, locationName, handler);
    }

    @Override
    protected void onRefresh() {
        // Requests comment page number mode, 20 per page, for the current shareId using the user's
        // cookie.
        OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), 1, BaseShareAppCompatActivity.shareId + "", null, 0, mode, 20, handler);
    }

    @Override
    protected void handleNetworkMessage(Message msg) {
        // Expects msg.obj to be a CommentPack; a non-A00000 error code only shows a toast and
        // leaves the list untouched.
        CommentPack commentPack = (CommentPack) msg.obj;
        String error = commentPack.getError();
        if ("A00000".equals(error)) {
            if (commentPack.getData() != null) {
                // The first page replaces the list and later pages append to it. Code 701 always
                // resets mode to 1 before loading.
                if (mode == 1) {
                    comments.clear();
                }
                if (commentPack.getData().getComments() != null
                        && commentPack.getData().getComments().size() > 0) {
                    comments.addAll(commentPack.getData().getComments());
                }

                // isRemaining tells the list whether more pages can be loaded; resetLoading then
                // ends the current load-more state.
                commentList.setLoadingState(commentPack.getData().isRemaining());
                commentList.resetLoading();
                // When no comments are held at all, the footer shows an invitation to comment
                // first; otherwise it shows the rollback text.
                if (comments.size() == 0) {
                    commentList.getLoadFull().setText("暂无评论，快来抢沙发");
                } else {
                    commentList.getLoadFull().setText(R.string.common_load_full_rollback);
                }
                commentAdapter.notifyDataSetChanged();
            }
            // The flag is cleared before scrolling so that only the first load after posting
            // jumps; position 1 is the first comment below the header.
            if (scrollToCommentOnLoad) {
                scrollToCommentOnLoad = false;
                commentList.setSelection(1);
            }
        } else {
            showToast(ErrorMessages.resolveMessage(commentPack.getError(), commentPack.getMsg()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_praise:
            case R.id.iv_praise2:
                if (UserSession.isLogin()) {
                    // Both praise controls stay disabled until handleNewsPraiseResult enables them
                    // again, so repeated taps cannot send overlapping toggles.
                    praiseButton.setEnabled(false);
                    praiseLayout.setEnabled(false);
                    toggleLike();
                } else {
                    UserSession.startLoginActivity(this);
                }
                break;
            case R.id.iv_comment_toggle:
                // Shows or hides the recommended-users panel based on its current visibility, and
                // flips the arrow icon to match.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    ExpandAnimator.hideSlideWithView(commentLayout, commentDivider, handler);
                    commentToggle.setImageResource(R.drawable.ic_down);
                } else {
                    ExpandAnimator.showSlideWithView(commentLayout, commentDivider);
                    commentToggle.setImageResource(R.drawable.ic_up);
                }
                break;
            case R.id.tv_follow:
                startActivity(FollowActivity.newIntent(this));
                break;
            case R.id.ll_filling:
                if (UserSession.isLogin()) {
                    showRewardDialog();
                } else {
                    UserSession.startLoginActivity(this);
                }
                break;
            case R.id.ll_comment:
                if (UserSession.isLogin()) {
                    showCommentDialog(null, commentInput);
                } else {
                    UserSession.startLoginActivity(this);
                }
                break;
            // The icon and panel are set from the old value before it flips: false hides the panel
            // and shows the expand icon, true shows the panel and the collapse icon.
            case R.id.iv_expand:
                if (expanded) {
                    expandButton.setImageResource(R.drawable.ic_quanpin_shouqi);
                    expandPanel.setVisibility(View.VISIBLE);
                } else {
                    expandButton.setImageResource(R.drawable.ic_quanpin_zhankai);
                    expandPanel.setVisibility(View.GONE);
                }
                expanded = !expanded;
                break;
            case R.id.iv_comment:
                // iv_comment and iv_share both share the page to WeChat, with scene arguments 1
                // and 0.
                shareWebpageToWeChat(1);
                break;
            case R.id.iv_share:
                shareWebpageToWeChat(0);
                break;
            case R.id.iv_collect:
            case R.id.iv_collect2:
                if (UserSession.isLogin()) {
                    toggleFavorite();
                } else {
                    UserSession.startLoginActivity(this);
                }
                break;
            case R.id.iv_share1:
                showShareDialog();
                break;
            case R.id.iv_comment2:
                // Jumps between the header and the first comment: from position 0 it goes to 1,
                // and from anywhere else it returns to 0.
                if (commentList.getFirstVisiblePosition() == 0) {
                    commentList.setSelection(1);
                } else {
                    commentList.setSelection(0);
                }
                break;
            case R.id.error_layout:
                recordShare(BaseShareAppCompatActivity.shareId, true);
                break;
            // A detail ad with a non-zero adNewsId is reported and opened as a news item; one
            // without an adNewsId opens its link page only when the link is non-empty; with no
            // detail ad the tap goes to the SDK native ad.
            case R.id.ll_ad:

                if (ad != null) {
                    if (ad.getAdNewsId() != 0) {
                        OkmApplication.getApiClient().reportAdRedirect(UserSession.getUserInfo().getUserCookie(), ad.getAdId());
                        startActivity(BaseShareNewsActivity.createNewsIntent(this, ad.getAdNewsId(), 1));
                    } else {
                        if (StringUtil.isEmpty(ad.getLink())) {
                            return;
                        }
                        startActivity(AdDetailActivity.newIntent(this, ad));
                    }
                } else {
                    nativeAd.handleClick(v);
                }
                break;
            // The close icon opens the report dialog; a successful report arrives as message 808,
            // which hides the ad container.
            case R.id.iv_ad_close:
                showReportAdDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player's rotation handling runs only after playback has started and while the
        // activity is not paused; otherwise only the base class sees the change.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (videoStarted && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current player, which may be the fullscreen one, is paused on pause. onResume asks
        // it to resume.
        getCurrentPlayer().onVideoPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentPlayer().onVideoResume();
        paused = false;
        // Picks up a follow change made on the user page: 1 means followed, while 2 means
        // unfollowed and also hides the recommendation toggle and panel; the value is reset to 0
        // so it applies only once.
        if (UserActivity.followState != 0) {
            updateFollowButton(UserActivity.followState == 1, followButton);
            if (UserActivity.followState == 2) {
                commentToggle.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
            UserActivity.followState = 0;
        }
        // A comment deleted on the comment detail page clears the flag and schedules a full reload
        // through message 701 after 500 ms.
        if (CommentDetailActivity.commentDeleted) {
            CommentDetailActivity.commentDeleted = false;
            handler.sendEmptyMessageDelayed(701, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released only if it ever prepared; the orientation listener is released
        // whenever handleNewsDetail created one.
        if (videoStarted) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first; backFromWindowFull then leaves the fullscreen window if one
        // is open, and the activity closes only when it returns false.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Prefers the fullscreen window player when it exists, so pause, resume and release act on
     * whichever player is showing.
     */
    private GSYVideoPlayer getCurrentPlayer() {
        if (videoPlayer.getFullWindowPlayer() != null) {
            return videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base class handles the message first. Most requests come back as a pair of codes,
        // where the first carries the result bean and the second calls the same handler with null,
        // which most handlers treat as a network failure.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 808:
                // 808 confirms the ad report and hides the whole ad container.
                showToast(R.string.report_success);
                adContainer.setVisibility(View.GONE);
                break;
            case 8195:
                handleNewsDetail((NewsDetailBean)msg.obj);
                break;
            case 8196:
                handleNewsDetail(null);
                break;
            case 8197:
                handleNewsPraiseResult((NewsPraiseBean)msg.obj);
                break;
            case 8198:
                handleNewsPraiseResult(null);
                break;
            case 8199:
                handleCollectResult((NewsCollectBean)msg.obj);
                break;
            case 8200:
                handleCollectResult(null);
                break;
            case 8201:
                handleCancelCollectResult((NewsCollectBean)msg.obj);
                break;
            case 8208:
                handleCancelCollectResult(null);
                break;
            case 602:
                // 602 is sent by handleNewsDetail when the detail has no ad but is flagged
                // isTencent; it loads an express ad through the SDK.
                loadExpressAd(this);
                break;
            case 12291:
                handleCommentSendResult((CommentSendBean)msg.obj);
                break;
            case 12292:
                handleCommentSendResult(null);
                break;
            case 402:
                // 402 comes from the author follow button: it needs a login and a known author,
                // then unfollows or follows depending on the author's current state.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }

                if (author == null) {
                    return;
                }

                if (author.isFollow()) {
                    unfollowUser();
                } else {
                    followUser();
                }
                break;
            case 8279:
                handleShowRecommendResult((BaseBean)msg.obj);
                break;
            case 8280:
                handleShowRecommendResult(null);
                break;
            case 8281:
                handleHideRecommendResult((BaseBean)msg.obj);
                break;
            case 8288:
                handleHideRecommendResult(null);
                break;
            case 701:
                // Used for every full reload: first load, after posting a comment, and after a
                // delete on the comment detail page.
                mode = 1;
                refreshData();
                break;
            case 301:
                // 301 opens the detail page of the comment at position msg.arg1.
                startActivity(CommentDetailActivity.createIntent(this, 1, BaseShareAppCompatActivity.shareId, comments.get(msg.arg1).getCommentId()));
                break;
            case 302:
                // 302 and 303 differ only in the praiseComment flag, 1 to praise and 0 to
                // withdraw; the position is kept for the response in handleCommentPraiseResult.
                pendingPraiseIndex = msg.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1, String.valueOf(BaseShareAppCompatActivity.shareId), comments.get(pendingPraiseIndex).getCommentId(), null, 1, handler);
                break;
            case 303:
                pendingPraiseIndex = msg.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1, String.valueOf(BaseShareAppCompatActivity.shareId), comments.get(pendingPraiseIndex).getCommentId(), null, 0, handler);
                break;
            case 12293:
                handleCommentPraiseResult((CommentPraiseBean)msg.obj);
                break;
            case 12294:
                handleCommentPraiseResult(null);
                break;
            case 304:
                // The delete removes the row locally right away and notifies the adapter; the
                // comment count drops only when message 12297 reports success.
                pendingDeleteIndex = msg.arg1;
                showBottomDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pendingDeleteIndex == -1) {
                            return;
                        }
                        String commentId = comments.get(pendingDeleteIndex).getCommentId();
                        OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), BaseShareAppCompatActivity.shareId + "", commentId, handler);
                        bottomDialog.dismiss();
                        comments.remove(pendingDeleteIndex);
                        commentAdapter.notifyDataSetChanged();
                        pendingDeleteIndex = -1;
                    }
                });
                break;
            case 12297:
                handleDeleteResult((DataBean)msg.obj);
                break;
            case 12298:
                handleDeleteResult(null);
                break;
            case 804:
                // Reward request that sends msg.arg1, held as uid, together with the author's uid
                // and the news id; a value of 0 sends nothing.
                int uid = msg.arg1;
                if (uid == 0) {
                    return;
                }
                OkmApplication.getApiClient().rewardUser(UserSession.getUserInfo().getUserCookie(), uid, author.getUid(), BaseShareAppCompatActivity.shareId, this.handler);
                break;
            case 8400:
                handleRewardResult((RewardBean)msg.obj);
                break;
            case 8401:
                handleRewardResult(null);
                break;
            case 8452:
                handleRecommendResult((FollowRecommendBean)msg.obj);
                break;
            case 8453:
                handleRecommendResult(null);
                break;
            case 151:
                // A follow toggle on a recommended user: arg2 is its position and obj the follow
                // type. The request also carries the other recommended uids as a list: for uids
                // 10, 20 and 30 with 20 chosen, the builder holds 10,30, with a trailing comma.
                pendingFollowIndex = msg.arg2;
                followType = (Integer) (msg.obj);
                UserData user = recommendUsers.get(pendingFollowIndex);
                if (user == null) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (UserData data : recommendUsers) {
                    if (user.getUid() != data.getUid()) {
                        builder.append(data.getUid()).append(",");
                    }
                }
                // Drops that trailing comma, giving 10,30; when the chosen user is the only one
                // the builder is empty and an empty string is sent.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length()-1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), followType, user.getUid(), builder.toString(), handler);
                break;
            case 8372:
                handleFollowResult((UserFollowBean) msg.obj);
                break;
            case 8373:
                handleFollowResult(null);
                break;
        }
    }

    /**
     * Builds the page from the news detail. A null detail or a non-A00000 error shows the error
     * layout; success sets up the player, the author block and the title texts, plus praise,
     * comments, collect, related news and ads when shareMode is 1. hideLoading runs on every path.
     */
    private void handleNewsDetail(NewsDetailBean newsDetail) {
        if (newsDetail == null) {
            showToast("当前无网络，请稍后再试");
            errorLayout.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        if ("A00000".equals(newsDetail.getError())) {

            // A non-empty msg on a successful detail is shown as an icon toast whose resources
            // differ depending on fromPush.
            if (!StringUtil.isEmpty(newsDetail.getMsg())) {
                if (fromPush) {
                    ToastHelper.makeStringIconText(this, newsDetail.getMsg(), 2131232065, 2131887116, 0).show();
                } else {
                    ToastHelper.makeStringIconText(this, newsDetail.getMsg(), 2131232065, 2131887115, 0).show();
                }
            }

            // Cover image for the player, loaded from the detail's head image and shown before
            // playback starts.
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(this, newsDetail.getData().getHeadImage(), thumb);

            bindPlayerButtons();

            //外部辅助的旋转，帮助全屏
            orientationUtils = new OrientationUtils(this, videoPlayer);
            //初始化不打开外部的旋转
            orientationUtils.setEnable(false);

            // Auto-rotation and touch gestures are off, the video loops, and full screen follows
            // the video size; the listeners below manage orientation and save the play position.
            GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
            gsyVideoOption.setRotateViewAuto(false)
                    .setLockLand(false)
                    .setReleaseWhenLossAudio(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setIsTouchWiget(false)
                    .setLooping(true)
                    .setNeedLockFull(false)
                    .setThumbImageView(thumb)
                    .setUrl(newsDetail.getData().getVideo())
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }

                        @Override
                        public void onPrepared(String s, Object... objects) {
                            super.onPrepared(s, objects);
                            // Rotation is enabled only once the video is ready, and videoStarted
                            // is set. If the TTS play mode is non-zero, it is reset to 0 and the
                            // shared audio player is released.
                            orientationUtils.setEnable(true);
                            videoStarted = true;

                            if (TtsManager.getPlayMode() != 0) {
                                AudioPlayer player = TtsManager.getInstance();
                                TtsManager.setPlayMode(0);
                                player.release();
                            }
                        }
                    }).setLockClickListener(new LockClickListener() {
                @Override
                public void onClick(View view, boolean lock) {
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        orientationUtils.setEnable(!lock);
                    }
                }
            }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // Stores the current position under the news id on every progress tick;
                    // setSeekOnStart below reads the same key, so opening this news again starts
                    // from the last stored position.
                    PlaybackProgressStore.put(newsDetail.getData().getNewsId(), currentPosition);
                }
            }).setSeekOnStart(PlaybackProgressStore.get(newsDetail.getData().getNewsId()))
                    .build(videoPlayer);

            // Plays at once on Wi-Fi; on any other network the player's Wi-Fi dialog asks first.
            if (NetworkUtils.isWifiConnected(this)) {
                videoPlayer.startPlayLogic();
            } else {
                videoPlayer.showWifiDialog();
            }

            // Full screen is entered by forcing landscape through orientationUtils and then
            // opening the player's window fullscreen.
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    videoPlayer.startWindowFullscreen(NewsVideoActivity.this, true, true);
                }
            });

            //作者
            if (newsDetail.getData().getUser() == null) {
                // With no author, the user row and the reward bar are hidden and the info panel's
                // margins are set to 7, 5, 10 and 0 dp.
                userInfoLayout.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoPanel.getLayoutParams();
                layoutParams.setMargins(DensityUtils.dp2px(this, 7), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 10), 0);
                infoPanel.setLayoutParams(layoutParams);
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                author = newsDetail.getData().getUser();
                bindAuthorInfo(newsDetail.getData().getUser(), newsDetail.getData().getCreateTime(), userInfoLayout, avatarImage, vipIcon, nameText, fansText, followButton);
                // The reward strip appears only for a positive reward count; its users replace the
                // list contents and the count is formatted into fill_prize.
                if (newsDetail.getData().getRewardCount() > 0) {
                    rewardLayout.setVisibility(View.VISIBLE);
                    rewardUsers.clear();
                    rewardUsers.addAll(newsDetail.getData().getRewardUser());
                    rewardAdapter.notifyDataSetChanged();
                    rewardCountText.setText(String.format(getString(R.string.fill_prize), newsDetail.getData().getRewardCount()));
                }
            }

            titleText3.setText(newsDetail.getData().getTitle());
            videoCountText.setText(newsDetail.getData().getVcStr() + getString(R.string.fill_read));
            // The date line is the creation time formatted as a Chinese year-month-day followed by
            // the publish suffix.
            dateText.setText(DateUtil.formatYmdCn(newsDetail.getData().getCreateTime()) + getString(R.string.fill_publish));
            subtitleText.setText(newsDetail.getData().getSubTitle());

            if (shareMode == 1) {
                // isLiked and upCount come from the detail and drive updatePraiseView.
                isLiked = newsDetail.getData().isUp();
                upCount = newsDetail.getData().getUpCount();
                updatePraiseView();

                // A noComment value of 1 hides the comment button, the jump button and the count;
                // any other value shows the buttons and the count through updateCommentCountView.
                if (newsDetail.getData().getNoComment() == 1) {
                    commentButton.setVisibility(View.GONE);
                    commentJumpButton.setVisibility(View.GONE);
                    commentCountText.setVisibility(View.GONE);
                } else {
                    commentButton.setVisibility(View.VISIBLE);
                    commentJumpButton.setVisibility(View.VISIBLE);
                    commentCount = newsDetail.getData().getCommentCount();
                    updateCommentCountView();
                }

                isFavorited = newsDetail.getData().isStore();
                // Only the favorited state sets the yellow icons here; otherwise the layout's
                // default icons stay.
                if (isFavorited) {
                    collectIcon.setImageResource(R.drawable.ic_collect_yellow);
                    collectButton.setImageResource(R.drawable.ic_collect_yellow);
                }

                // Related news is shown with every item forced to showType 1 except items of
                // showType 5, which keep theirs; the adapter hides close buttons.
                if (newsDetail.getData().getOther() != null && newsDetail.getData().getOther().size() >0) {
                    for (NewsData data : newsDetail.getData().getOther()) {
                        if (data.getShowType() == 5) {
                            continue;
                        }
                        data.setShowType(1);
                    }
                    relatedAdapter = new NewsListAdapter(this, newsDetail.getData().getOther(), handler);
                    relatedAdapter.setHideCloseButton(true);
                    relatedList.setAdapter(relatedAdapter);
                    relatedList.setVisibility(View.VISIBLE);
                } else {
                    relatedList.setVisibility(View.GONE);
                }
                setNewsDetailShareData(newsDetail.getData());
                ad = newsDetail.getData().getAd();
                // A detail ad is shown at once; without one, a detail flagged isTencent sends 602
                // to load an express ad instead.
                if (ad != null) {
                    addAdView();
                } else if (newsDetail.getData().isTencent()) {
                    handler.sendEmptyMessage(602);
                }
                // The title and the author uid are also stored in CommentDetailActivity statics.
                CommentDetailActivity.setNewsTitle(newsDetail.getData().getTitle());
                if (author != null) {
                    CommentDetailActivity.setRecorder(author.getUid());
                }
                newsTitle = newsDetail.getData().getTitle();
            }

            errorLayout.setVisibility(View.GONE);
        } else {
            showToast(ErrorMessages.resolveMessage(newsDetail.getError(), newsDetail.getMsg()));
            errorLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * The back button goes to backToMain and the more button opens showMoreDialog(0); this runs
     * each time a detail loads.
     */
    private void bindPlayerButtons() {
        videoPlayer.getBackButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToMain();
                    }
                });
        videoPlayer.getMoreButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreDialog(0);
                    }
                });
    }

    /**
     * Null means the request failed. Both praise controls are enabled again on every path, since
     * onClick disabled them. On success, isData true means now praised and adds one; false means
     * withdrawn and subtracts one.
     */
    private void handleNewsPraiseResult(NewsPraiseBean praise) {
        if (praise == null) {
            showToast("当前无网络，请稍后再试");
            praiseButton.setEnabled(true);
            praiseLayout.setEnabled(true);
            return;
        }
        if ("A00000".equals(praise.getError())) {
            if (praise.isData()) {
                isLiked = true;
                upCount += 1;
            } else {
                isLiked = false;
                upCount -= 1;
            }
            updatePraiseView();
        } else {
            showToast(ErrorMessages.resolveMessage(praise.getError(), praise.getMsg()));
        }
        praiseButton.setEnabled(true);
        praiseLayout.setEnabled(true);
    }

    /**
     * Success marks the news favorited, turns both collect icons yellow and plays the scale
     * animation on the header icon.
     */
    private void handleCollectResult(NewsCollectBean collect) {
        if (collect == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(collect.getError())) {
            showToast("收藏成功");
            isFavorited = true;
            collectIcon.setImageResource(R.drawable.ic_collect_yellow);
            collectIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_effect));
            collectButton.setImageResource(R.drawable.ic_collect_yellow);
        } else {
            showToast(ErrorMessages.resolveMessage(collect.getError(), collect.getMsg()));
        }
    }

    /**
     * Reverses handleCollectResult: both icons go back to the plain collect drawable and the
     * favorited flag clears.
     */
    private void handleCancelCollectResult(NewsCollectBean collect) {
        if (collect == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(collect.getError())) {
            showToast("取消收藏");
            isFavorited = false;
            collectIcon.setImageResource(R.drawable.ic_collect);
            collectButton.setImageResource(R.drawable.ic_collect);
        } else {
            showToast(ErrorMessages.resolveMessage(collect.getError(), collect.getMsg()));
        }
    }

    /**
     * On success the draft is cleared, the input text emptied, and a full reload is scheduled for
     * 500 ms later; scrollToCommentOnLoad is read only when that reload's comments arrive, so
     * setting it after scheduling still takes effect.
     */
    private void handleCommentSendResult(CommentSendBean result) {
        if (result == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            showToast("评论成功");
            clearPostData();
            commentInput.setText("");
            handler.sendEmptyMessageDelayed(701, 500);
            scrollToCommentOnLoad = true;
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Data 1 means praised, so the count goes up by one and agree is set; data 0 means withdrawn,
     * so the count goes down and agree clears. Either case resets pendingPraiseIndex to -1, and
     * any other value leaves it as it is.
     */
    private void handleCommentPraiseResult(CommentPraiseBean praised) {
        if (praised == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(praised.getError())) {
            if (praised.getData() == 0) {
                if (pendingPraiseIndex != -1) {
                    comments.get(pendingPraiseIndex).setAgreeCount(comments.get(pendingPraiseIndex).getAgreeCount() - 1);
                    comments.get(pendingPraiseIndex).setAgree(false);
                    commentAdapter.notifyDataSetChanged();
                    pendingPraiseIndex = -1;
                }
            } else if (praised.getData() == 1) {
                if (pendingPraiseIndex != -1) {
                    comments.get(pendingPraiseIndex).setAgreeCount(comments.get(pendingPraiseIndex).getAgreeCount() + 1);
                    comments.get(pendingPraiseIndex).setAgree(true);
                    commentAdapter.notifyDataSetChanged();
                    pendingPraiseIndex = -1;
                }
            }
        } else {
            showToast(ErrorMessages.resolveMessage(praised.getError(), praised.getMsg()));
        }
    }

    /**
     * Only the count changes here; the row was already removed when the delete dialog was
     * confirmed.
     */
    private void handleDeleteResult(DataBean result) {
        if (result == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(result.getError())) {
            commentCount--;
            updateCommentCountView();
        } else {
            showToast(ErrorMessages.resolveMessage(result.getError(), result.getMsg()));
        }
    }

    /**
     * Replaces the reward users and count with the server's values, showing the strip if it was
     * hidden.
     */
    private void handleRewardResult(RewardBean reward) {
        if (reward == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(reward.getError())) {
            if (rewardLayout.getVisibility() == View.GONE) {
                rewardLayout.setVisibility(View.VISIBLE);
            }
            rewardUsers.clear();
            rewardUsers.addAll(reward.getData().getRewardUser());
            rewardAdapter.notifyDataSetChanged();
            rewardCountText.setText(String.format(getString(R.string.fill_prize), reward.getData().getRewardCount()));
        } else {
            showToast(ErrorMessages.resolveMessage(reward.getError(), reward.getMsg()));
        }
    }

    /**
     * Replaces anything in adContainer with the bottom ad layout, filled from ad with its first
     * image, title and trimmed source; the container and the close icon both route to onClick.
     */
    private void addAdView() {
        View adView = LayoutInflater.from(this).inflate(R.layout.layout_ad_bottom, null);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        ImageView adImageView = adView.findViewById(R.id.iv_ad_thumb);
        ImageLoader.loadImage(this, (String) ad.getImages().get(0), adImageView, 2);
        adTitleText = adView.findViewById(R.id.tv_ad_title);
        adSourceText = adView.findViewById(R.id.tv_ad_source);
        adCloseButton = adView.findViewById(R.id.iv_ad_close);
        adTitleText.setText(ad.getTitle());
        adSourceText.setText(ad.getSource().trim());
        adContainer.setOnClickListener(this);
        adCloseButton.setOnClickListener(this);
    }

    /**
     * Fills an author block with avatar, vip badge and name. The second line shows the relative
     * date when createDate is positive and the fan count otherwise. The follow button mirrors
     * isFollow.
     */
    protected void bindAuthorInfo(final UserData user, int createDate, LinearLayout userLayout, ImageView avatarImage, ImageView vipIconView,
                                  TextView nameText, TextView fansText, TextView followButton) {
        ImageLoader.loadAvatar(this, user.getIcon(), avatarImage);
        VipBadgeUtils.loadVipIcon(this, user.getVip(), vipIconView);
        nameText.setText(user.getName());
        if (createDate > 0) {
            fansText.setText(DateUtil.formatRelativeDate(createDate));
        } else {
            fansText.setText(user.getFansCount() + "粉丝");
        }

        if (user.isFollow()) {
            followButton.setText("已订阅");
            followButton.setBackground(getResources().getDrawable(R.drawable.shape_follow_grey));
            followButton.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            followButton.setText("订阅");
            followButton.setBackground(getResources().getDrawable(R.drawable.shape_follow_blue));
            followButton.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
        }

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserActivity.buildIntentByUid(NewsVideoActivity.this, user.getUid()));
            }
        });

        // The follow button is hidden for the logged-in user's own uid; for anyone else a tap
        // sends message 402.
        if (user.getUid() != UserSession.getUserInfo().getUid()) {
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(402);
                }
            });
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    private void unfollowUser() {
        // Reached only from message 402, which has already checked the login and a non-null
        // author.
        OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
    }

    /**
     * Following also asks for users recommended alongside this author; that list arrives as 8452
     * and fills the header's recommend panel.
     */
    private void followUser() {
        OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
        OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * A previously loaded express view is destroyed first; the first view of a non-empty list then
     * becomes expressAdView and is attached.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        //如果有需要，广告需要手动释放
        if (expressAdView != null) {
            expressAdView.destroy();
        }
        if (adList != null && adList.size() > 0) {
            expressAdView = adList.get(0);
            addNativeAdView();
        }
    }

    /**
     * Does nothing without an express view or when the view already has a parent, which keeps it
     * from being added twice; otherwise the self-render layout replaces the container's content,
     * the view goes into ll_ad_content and render is called.
     */
    private void addNativeAdView() {
        if (expressAdView == null || expressAdView.getParent() != null) {
            return;
        }
        View adView = LayoutInflater.from(this).inflate(R.layout.layout_ad_bottom_self, null);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        LinearLayout container = adView.findViewById(R.id.ll_ad_content);
        container.addView(expressAdView);
        expressAdView.render();
    }

    /**
     * Keeps the first native response for taps on the ad container, then tries to attach the
     * express view.
     */
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            nativeAd = list.get(0);
            addNativeAdView();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    protected void onSlideChanged() {
        super.onSlideChanged();
    }

    /**
     * Sets the author's follow flag and restyles the button to match; does nothing when there is
     * no author.
     */
    protected void updateFollowButton(boolean success, TextView followButton) {
        if (author == null) {
            return;
        }
        author.setFollow(success);
        if (success) {
            followButton.setText("已订阅");
            followButton.setBackground(getResources().getDrawable(R.drawable.shape_follow_grey));
            followButton.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            followButton.setText("订阅");
            followButton.setBackground(getResources().getDrawable(R.drawable.shape_follow_blue));
            followButton.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
        }
    }

    /**
     * On success the recommended user at pendingFollowIndex is swapped for the first user
     * returned, keeping its position, and the index resets; an empty data list only refreshes the
     * adapter.
     */
    private void handleFollowResult(UserFollowBean follow) {
        if (follow == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(follow.getError())) {
            if (pendingFollowIndex != -1) {
                if (follow.getData() != null && follow.getData().size() > 0) {
                    recommendUsers.remove(pendingFollowIndex);
                    recommendUsers.add(pendingFollowIndex, follow.getData().get(0));
                }
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            pendingFollowIndex = -1;
        } else {
            showToast(ErrorMessages.resolveMessage(follow.getError(), follow.getMsg()));
        }
    }

    /**
     * Runs when 8279 succeeds: marks the author followed, shows the toggle and slides the
     * recommendation panel in.
     */
    protected void showRecommendPanel() {
        updateFollowButton(true, followButton);
        commentToggle.setVisibility(View.VISIBLE);
        ExpandAnimator.showSlideWithView(commentLayout, commentDivider);
    }

    /**
     * Runs when 8281 succeeds: marks the author not followed, hides the toggle and slides the
     * panel out.
     */
    protected void hideRecommendPanel() {
        updateFollowButton(false, followButton);
        commentToggle.setVisibility(View.GONE);
        ExpandAnimator.hideSlideWithView(commentLayout, commentDivider, handler);
    }

    /**
     * Null shows the network toast; success opens the recommendation panel, and any other code
     * shows the resolved error.
     */
    private void handleShowRecommendResult(BaseBean follow) {
        if (follow == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(follow.getError())) {
            showRecommendPanel();
        } else {
            showToast(ErrorMessages.resolveMessage(follow.getError(), follow.getMsg()));
        }
    }

    /**
     * Same shape as handleShowRecommendResult, but success closes the panel.
     */
    private void handleHideRecommendResult(BaseBean follow) {
        if (follow == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(follow.getError())) {
            hideRecommendPanel();
        } else {
            showToast(ErrorMessages.resolveMessage(follow.getError(), follow.getMsg()));
        }
    }

    /**
     * Hidden at zero or below; the text is capped, so 42 shows 42 and 1000 shows 999+.
     */
    private void updateCommentCountView() {
        if (commentCount > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(commentCount > 999 ? "999+" : commentCount + "");
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    /**
     * A null result returns without a toast. Success stores the users, gives them to the adapter
     * with -2, shows the toggle with the up arrow, and wires the toggle and the follow entry to
     * onClick.
     */
    private void handleRecommendResult(FollowRecommendBean follow) {
        if (follow == null) {
            return;
        }

        if ("A00000".equals(follow.getError())) {
            recommendUsers = follow.getData();
            if (recommendAdapter != null) {
                recommendAdapter.setUsers(recommendUsers, -2);
                recommendAdapter.notifyDataSetChanged();
            }
            commentToggle.setVisibility(View.VISIBLE);
            commentToggle.setImageResource(R.drawable.ic_up);
            commentToggle.setOnClickListener(this);
            followEntry.setOnClickListener(this);
        } else {
            showToast(ErrorMessages.resolveMessage(follow.getError(), follow.getMsg()));
        }
    }

    /**
     * The header and footer praise icons and texts both follow isLiked, and the scale animation
     * plays only when liked. The header shows the full count while the footer caps it, so 1500
     * shows as 1500 and 999+; zero or less clears the header text and hides the footer count.
     */
    private void updatePraiseView() {
        if (isLiked) {
            praiseIcon.setImageResource(R.drawable.ic_like_detail);
            praiseCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
            praiseIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_effect));
            praiseButton.setImageResource(R.drawable.ic_like_detail);
            praiseCountTop.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            praiseIcon.setImageResource(R.drawable.ic_like_none_detail);
            praiseCountText.setTextColor(getResources().getColor(R.color.detail_gray));
            praiseButton.setImageResource(R.drawable.ic_like_none_detail);
            praiseCountTop.setTextColor(getResources().getColor(R.color.detail_gray));
        }

        if (upCount > 0) {
            praiseCountText.setText(String.valueOf(upCount));
            praiseCountTop.setVisibility(View.VISIBLE);
            praiseCountTop.setText(upCount > 999 ? "999+" : upCount + "");
        } else {
            praiseCountText.setText(null);
            praiseCountTop.setVisibility(View.GONE);
        }
    }
}
