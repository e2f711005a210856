/*
 * Shows one news article as the header of a paged comment list: the header holds a WebView with
 * HTML assembled from the server reply, plus source or author info, like, reward,
 * recommended-follow and related-news sections, and an ad slot. Server replies come back as
 * Message objects through handleCallbackMessage, which sends each `what` code to a handler that
 * updates shared fields and views. These fields include isLiked, sourceType, feedType, comments
 * and followUsers. Read-aloud playback runs through TtsManager's static play mode (0 idle, 1
 * playing, 2 paused) and its shared AudioPlayer, so playback started on another page is picked up
 * in initState. Views are looked up in setListeners, and the comments and rewardUsers lists
 * created in initViews are handed to adapters there, so both must exist before setListeners runs.
 */
package com.hw.ov.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.adapter.NewsListAdapter;
import com.hw.ov.adapter.RewardUserAdapter;
import com.hw.ov.adapter.UserFollowAdapter;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.AdData;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsData;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.ReadBean;
import com.hw.ov.bean.RewardBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.bean.VoiceNewsBean;
import com.hw.ov.dialog.CopyPopup;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.dialog.VoiceDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.PlaybackProgressStore;
import com.hw.ov.utils.PermissionUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseShareNewsActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, BaiduNative.BaiduNativeNetworkListener {
    private LinearLayout commentBar;//评论框
    private TextView commentInput;
    private RelativeLayout headerLayout;//头部信息栏
    private ImageView shareButton;//分享按钮
    private ImageView bottomLikeIcon;//底部赞图标
    private TextView praiseCountText;//底部点赞数
    private ImageView collectButton;//收藏按钮
    private ImageView commentButton;//评论按钮

    private TextView commentCountText;//评论数

    /**
     * List whose single header is headerView, so position 0 is the whole article block and comment
     * rows start at position 1; onMessageReceived relies on this when it calls setSelection(1) to
     * jump to the comments.
     */
    private AutoListView commentList;
    private ImageView commentToggle;
    private LinearLayout commentBox;
    private View commentMask;
    private RecyclerView rewardRecycler;
    private TextView moreFollowText;//查看更多关注用户

    private WebView contentWebView;//文章内容
    private LinearLayout otherContainer;
    private NoScrollListView otherNewsList;
    private LinearLayout authorFollowLayout;
    private View authorDivider;
    private LinearLayout praiseLayout;//点赞布局
    private ImageView praiseIcon;//点赞图标
    private TextView likeCountText;//点赞数
    private LinearLayout rewardLayout;//打赏布局
    private TextView rewardText;
    private RecyclerView rewardUserRecycler;//打赏用户列表
    private LinearLayout adContainer;//底部广告布局

    private ImageView coverImage;//封面图
    protected LinearLayout audioLayout;//语音播报布局
    protected ImageView playButton;//播放按钮
    private RelativeLayout loadingLayout;
    private RelativeLayout rewardTipLayout;
    private ImageView rewardTipImage;
    private ImageView closeTipButton;
    private LinearLayout bottomActionLayout;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView speedButton;
    private LinearLayout authorBar;//作者栏
    private ImageView authorAvatar;
    private ImageView authorBadge;
    private TextView authorName;
    private TextView authorDesc;
    private TextView authorFans;
    /**
     * Both are created lazily the first time the author bar is shown or hidden, and then reused.
     */
    private AlphaAnimation fadeInAnim, fadeOutAnim;//渐显渐隐动画
    private View headerView;

    private RelativeLayout sourceLayout;//非信源区域
    private TextView titleText2;
    private TextView sourceText;
    private TextView timeText;
    private LinearLayout userLayout;//信源区域
    private ImageView userAvatar;//信源头像
    private ImageView userAvatarBadge;
    private TextView userNameText;//信源名称
    private TextView userDescText;
    private TextView followText;

    /**
     * Scroll distance into the header beyond which the author bar replaces the play button. It is
     * recomputed in onWindowFocusChanged, because view heights are only known after layout.
     */
    private int headerHeight;
    /**
     * Top offset of the header row, taken when scrolling stops at position 0. It is negative once
     * the header is scrolled up. finish stores it per news id in PlaybackProgressStore, and
     * onPageLoaded restores it.
     */
    private int savedScrollTop;//记录第一条数据的scroll的Y轴坐标
    /**
     * Starts at 1, the first comment row, so the comment button can jump to the comments before
     * any scroll has been recorded.
     */
    private int savedFirstPosition = 1;//记录ListView第一个可见的item position
    private int savedItemTop;//记录ListView第一个可见的item距离顶部的像素位置

    /**
     * Set the first time reportRead is sent, so the read report goes out at most once for each
     * activity instance.
     */
    private boolean loadMoreRequested;
    private CopyPopup tipPopup;

    private NewsListAdapter otherNewsAdapter;//相关新闻
    private CommentAdapter2 commentAdapter;//评论
    private UserFollowAdapter followAdapter;//关注用户
    private RewardUserAdapter rewardAdapter;//打赏用户
    /**
     * The same list object is given to commentAdapter in setListeners; it is cleared and refilled
     * in place and never reassigned, so the adapter keeps seeing it.
     */
    private List<CommentData> comments;
    private List<UserData> followUsers;
    private List<UserData> rewardUsers;

    /**
     * Null until the first successful detail reply; togglePlayback and the voice dialog's dismiss
     * listener read it.
     */
    private NewsDetailData newsDetail;
    private int followType;//关注关系
    private String newsTitle;//文章标题
    /**
     * Text fed to the speech player: the title, a Chinese comma, then the article HTML after
     * StringUtil.unescapeHtml. While it is empty the audio layout click returns before asking for
     * permissions.
     */
    private String newsShareContent;//文章内容
    private AudioPlayer audioPlayer;
    /**
     * Each pending index is -1 when no request is outstanding. It is set when a request goes out
     * and is read back by the matching reply handler.
     */
    private int pendingCommentIndex = -1;//评论点赞索引
    private int pendingDeleteIndex = -1;//删除评论索引
    private int pendingFollowIndex = -1;//关注/取消关注索引

    private AdData adData;//广告数据
    private View adDivider;
    private ImageView adImage;
    private TextView adTitle, adLabel, adSource;

    public VoiceDialog voiceDialog;

    /**
     * Chooses the liked or unliked resource set from isLiked, then shows sourceType as the like
     * count. The header always shows it with a 人 suffix. The bottom count is hidden at 0 or below
     * and capped for display: 1000 shows "999+", 42 shows "42".
     */
    private void refreshPraiseState() {
        if (isLiked) {
            praiseLayout.setBackgroundResource(2131231427);
            praiseIcon.setImageResource(2131231711);
            likeCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
            bottomLikeIcon.setImageResource(2131231715);
            praiseCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
        } else {
            praiseLayout.setBackgroundResource(2131231426);
            praiseIcon.setImageResource(2131231710);
            likeCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
            bottomLikeIcon.setImageResource(2131231714);
            praiseCountText.setTextColor(getResources().getColor(2131099806));
        }
        likeCountText.setText(sourceType + "人");
        if (sourceType > 0) {
            praiseCountText.setVisibility(View.VISIBLE);
            praiseCountText.setText(sourceType > 999 ? "999+" : sourceType + "");
        } else {
            praiseCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Centres the popup horizontally above the anchor and tints the anchor until the popup is
     * dismissed. The popup is created once and reused. Example: anchor at x=100 with width 200 and
     * popup width 80 gives x = 100 + 100 - 40 = 160, and y is the anchor top minus the popup
     * height.
     */
    private void showCommentTip(View anchor, String message) {
        if (tipPopup == null) {
            tipPopup = new CopyPopup(this);
            tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    anchor.setBackground(null);
                }
            });
        }
        tipPopup.setCopyText(message);
        // The popup has not been laid out yet, so it is measured with UNSPECIFIED specs to get the
        // width and height used for placement.
        tipPopup.getPopupView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowWidth = tipPopup.getPopupView().getMeasuredWidth();
        int windowHeight = tipPopup.getPopupView().getMeasuredHeight();
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        tipPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - windowWidth / 2, location[1] - windowHeight);
        anchor.setBackgroundColor(getResources().getColor(2131100127));
    }

    /**
     * 显示音频播放对话框
     */
    private void showVoiceDialog() {
        // The dialog is created lazily and kept until releaseAudio clears it. On dismiss, the
        // share data is reset from this page's newsDetail, because the dialog is filled from
        // TtsManager's current news, which may be a different article.
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this);
            voiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setNewsShareData(newsDetail);
                }
            });
        }
        voiceDialog.updateNewsInfo(TtsManager.getCurrentNews());
        voiceDialog.show();
    }

    /**
     * 切换音频播放（播放或者暂停）
     */
    private void togglePlayback() {
        // Mode 0 means nothing is loaded, so single-article playback of this page starts and the
        // cover spins. If this page's news is the one loaded, the tap toggles between pause (mode
        // 1) and resume (mode 2). Otherwise playback switches to this page's article.
        if (TtsManager.getPlayMode() == 0) {
            TtsManager.setPlayMode(1);
            TtsManager.setCurrentNews(newsDetail);
            //加载封面图
            loadHeadImage(newsDetail.getHeadImage());
            prepareAudio();
            loadingLayout.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(this, 2130772025);
            animation.setInterpolator(new LinearInterpolator());
            coverImage.startAnimation(animation);
            ImageLoader.loadResource(NewsDetailActivity.this, 2131232064, playButton);
            // Asks for the voice-news list, page 1 with 20 items; handleVoiceNews stores the reply
            // in TtsManager as the play list.
            OkmApplication.getApiClient().getVoiceNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 1, 20, handler);
        } else {//暂停、播放
            //如果正在播放的新闻是当前打开页面的新闻
            if (currentNewsId == TtsManager.getCurrentNews().getNewsId()) {
                if (TtsManager.getPlayMode() == 1) {
                    pauseAudio();
                } else if (TtsManager.getPlayMode() == 2) {
                    resumeAudio(true);
                }
            } else {//不是打开新闻页面
                // Only an active play list (mode 1) is stopped and cleared here; if the other
                // article is paused (mode 2), the new article simply replaces it below.
                if (TtsManager.getPlayMode() == 1) {
                    //如果列表播放则退出列表，换成单篇播放
                    stopAudioPlayer();
                    TtsManager.setNewsList(null);
                    TtsManager.setCurrentIndex(0);
                }
                TtsManager.setPlayMode(1);
                TtsManager.setCurrentNews(newsDetail);
                //加载封面图
                loadHeadImage(newsDetail.getHeadImage());
                prepareAudio();
                final Animation animation = AnimationUtils.loadAnimation(this, 2130772025);
                animation.setInterpolator(new LinearInterpolator());
                coverImage.startAnimation(animation);
                ImageLoader.loadResource(NewsDetailActivity.this, 2131232064, playButton);
                OkmApplication.getApiClient().getVoiceNews(UserSession.getUserInfo().getUserCookie(), currentNewsId, 1, 20, handler);
            }
        }
    }

    /**
     * The app context is set on every call, before getInstance. The player reference is cached
     * until releaseAudio sets it to null, after which the next call fetches it again.
     */
    private void initAudioPlayer() {
        TtsManager.setAppContext(NewsDetailActivity.this);
        if (audioPlayer == null) {
            audioPlayer = TtsManager.getInstance();
        }
    }

    /**
     * 准备播放音频
     */
    private void prepareAudio() {
        // newsShareContent must already be filled by handleNewsDetail, because that is the text
        // the player speaks.
        initAudioPlayer();
        audioPlayer.play(currentNewsId, newsShareContent);
    }

    /**
     * Picks a layout by adType: 2 and 3 load one image from images[0], and 4 loads images[0] to
     * images[2], so its list needs at least three entries. Any other type leaves adView null and
     * returns without touching adContainer. The title, label, source, report image and divider are
     * looked up by the same IDs in each layout.
     */
    private void showNativeAdView() {
        View adView = null;
        if (adData.getAdType() == 2) {//单图
            adView = LayoutInflater.from(this).inflate(2131558526, null);
            ImageView adImage = (ImageView) adView.findViewById(2131362480);
            ImageLoader.loadImage(NewsDetailActivity.this, adData.getImages().get(0), adImage, 2);
        } else if (adData.getAdType() == 3) {//大图
            adView = LayoutInflater.from(this).inflate(2131558527, null);
            ImageView adImage = (ImageView) adView.findViewById(2131362481);
            ImageLoader.loadImage(NewsDetailActivity.this, adData.getImages().get(0), adImage, 2);
        } else if (adData.getAdType() == 4) {//组图
            adView = LayoutInflater.from(this).inflate(2131558528, null);
            ImageView adImage1 = (ImageView) adView.findViewById(2131362486);
            ImageView adImage2 = (ImageView) adView.findViewById(2131362487);
            ImageView adImage3 = (ImageView) adView.findViewById(2131362488);

            ImageLoader.loadImage(NewsDetailActivity.this, adData.getImages().get(0), adImage1, 2);
            ImageLoader.loadImage(NewsDetailActivity.this, adData.getImages().get(1), adImage2, 2);
            ImageLoader.loadImage(NewsDetailActivity.this, adData.getImages().get(2), adImage3, 2);
        }
        if (adView == null) {
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adTitle = (TextView) adView.findViewById(2131363908);
        adLabel = (TextView) adView.findViewById(2131363903);
        adSource = (TextView) adView.findViewById(2131363904);
        adImage = (ImageView) adView.findViewById(2131362482);
        adDivider = adView.findViewById(2131364607);

        adTitle.setText(adData.getTitle());
        // getNoLable() equal to 1 hides the ad label; any other value shows it.
        if (adData.getNoLable() == 1) {
            adLabel.setVisibility(View.GONE);
        } else {
            adLabel.setVisibility(View.VISIBLE);
        }
        // The source text is trimmed before display; getSource() must not return null here.
        adSource.setText(adData.getSource().trim());

        adDivider.setVisibility(View.GONE);

        // Both clicks go to onClick: the container opens the ad target, and the inner image opens
        // the report dialog.
        adContainer.setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    /**
     * Returns when no express ad is loaded or when its view is already attached: Android throws if
     * a view that already has a parent is added to another, and re-adding it would also render it
     * again.
     */
    private void showAdBanner() {
        if (nativeExpressAdView == null || nativeExpressAdView.getParent() != null) {
            return;
        }
        View adView = LayoutInflater.from(this).inflate(2131558534, null);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        LinearLayout bannerContainer = (LinearLayout) adView.findViewById(2131362994);
        bannerContainer.addView(nativeExpressAdView);
        nativeExpressAdView.render();
    }

    /**
     * Request code 100 matches the one passed to requestPermissions from the audio layout click,
     * so playback toggles only after that request is granted.
     */
    private PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 100) {
                togglePlayback();
            }
        }
    };

    /**
     * The comment was already removed from the list when the delete was confirmed in case 304; a
     * successful reply only lowers the feedType comment count and refreshes the badge.
     */
    private void handleDeleteResult(DataBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                feedType--;
                updateCommentCount();
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * A reply of 0 means the praise was removed, and 1 means it was added. The count at
     * pendingCommentIndex is adjusted by one, for example 5 becomes 6 for a reply of 1. The index
     * is reset to -1 only after a 0 or 1 reply has been applied.
     */
    private void handleCommentPraise(CommentPraiseBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                if (message.getData() == 0) {
                    if (pendingCommentIndex != -1) {
                        comments.get(pendingCommentIndex).setAgreeCount(comments.get(pendingCommentIndex).getAgreeCount() - 1);
                        comments.get(pendingCommentIndex).setAgree(false);
                        commentAdapter.notifyDataSetChanged();
                        pendingCommentIndex = -1;
                    }
                } else if (message.getData() == 1) {
                    if (pendingCommentIndex != -1) {
                        comments.get(pendingCommentIndex).setAgreeCount(comments.get(pendingCommentIndex).getAgreeCount() + 1);
                        comments.get(pendingCommentIndex).setAgree(true);
                        commentAdapter.notifyDataSetChanged();
                        pendingCommentIndex = -1;
                    }
                }
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * On success, the comment list is reloaded from page 1 after 500 ms through message 701.
     * shareEnabled is set so that onMessageReceived scrolls to the first comment once that page
     * arrives.
     */
    private void handleCommentSend(CommentSendBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                showToastText("评论成功");
                resetState();
                commentInput.setText("");
                handler.sendEmptyMessageDelayed(701, 500);
                shareEnabled = true;
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * A null reply is ignored without a toast, unlike most handlers here. On success followUsers
     * is replaced by the new list, the adapter is refreshed, and the expand toggle becomes visible
     * and clickable.
     */
    private void handleFollowRecommend(FollowRecommendBean message) {
        if (message == null) {
            return;
        }
        if ("A00000".equals(message.getError())) {
            followUsers = message.getData();
            if (followAdapter != null) {
                followAdapter.setUsers(followUsers, -2);
                followAdapter.notifyDataSetChanged();
            }
            commentToggle.setVisibility(View.VISIBLE);
            commentToggle.setImageResource(2131231709);
            commentToggle.setOnClickListener(this);
            moreFollowText.setOnClickListener(this);
        } else {
            showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
        }
    }

    private void handleCollectSuccess(NewsCollectBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                showToastText("收藏成功");
                isCollected = true;
                collectButton.setImageResource(2131231703);
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    private void handleCancelCollect(NewsCollectBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                showToastText("取消收藏");
                isCollected = false;
                collectButton.setImageResource(2131231702);
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * Fills the page from the detail reply. The title and source or author header are always set.
     * The HTML body is built and loaded into the WebView, and the speech text and image list are
     * refreshed. Likes, comments, collect state, related news, share data and ads are set only
     * when pageState is 1. A null reply or a failure shows the empty layout.
     */
    private void handleNewsDetail(final NewsDetailBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
            emptyLayout.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            if ("A00000".equals(message.getError())) {
                // A non-empty msg on success is shown as an icon toast; the string resource chosen
                // depends on whether the page was opened from a push.
                if (!StringUtil.isEmpty(message.getMsg())) {
                    if (fromPush) {
                        ToastHelper.makeStringIconText(NewsDetailActivity.this, message.getMsg(), 2131232065, 2131887116, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastHelper.makeStringIconText(NewsDetailActivity.this, message.getMsg(), 2131232065, 2131887115, Toast.LENGTH_SHORT).show();
                    }
                }
                titleText2.setText(message.getData().getTitle());
                titleText2.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCommentTip(v, message.getData().getTitle());
                        return true;
                    }
                });
                // Without a user the page shows plain source and date. It hides the author follow
                // area and divider, and gives the praise layout 70 dp side margins so it sits
                // alone in the row.
                if (message.getData().getUser() == null) {
                    sourceLayout.setVisibility(View.VISIBLE);
                    userLayout.setVisibility(View.GONE);
                    sourceText.setText(message.getData().getSource());
                    timeText.setText(DateUtil.formatYmdFromSeconds(message.getData().getCreateTime()));

                    authorFollowLayout.setVisibility(View.GONE);
                    authorDivider.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseLayout.getLayoutParams();
                    int margin = DensityUtils.dp2px(NewsDetailActivity.this, 70);
                    params.setMargins(margin, 0, margin, 0);
                    praiseLayout.setLayoutParams(params);
                } else {
                    sourceLayout.setVisibility(View.GONE);
                    userLayout.setVisibility(View.VISIBLE);
                    // currentUser feeds the reward request (case 804), the comment JSON in
                    // onImageReady, and CommentDetailActivity.setRecorder.
                    currentUser = message.getData().getUser();//更新当前用户数据
                    bindUserHeader(message.getData().getUser(), message.getData().getCreateTime(), userLayout, userAvatar, userAvatarBadge, userNameText, userDescText, followText);
                    bindUserHeaderWithFollow(message.getData().getUser(), 0, authorBar, authorAvatar, authorBadge, authorName, authorDesc, authorFans, true);
                    // The reward block is filled only when the count is above zero; otherwise it
                    // keeps whatever visibility the layout had.
                    if (message.getData().getRewardCount() > 0) {
                        rewardLayout.setVisibility(View.VISIBLE);
                        rewardUsers.clear();
                        rewardUsers.addAll(message.getData().getRewardUser());
                        rewardAdapter.notifyDataSetChanged();
                        rewardText.setText(String.format(getString(2131887026), message.getData().getRewardCount()));
                    }
                }
                // The HTML is built in this order: head meta tags, stylesheets, the body content,
                // scripts after the body, then the closing html tag.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("<html>\n" +
                        " <head>\n" +
                        "  <meta charset=\"UTF-8\">\n" +
                        "  <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
                        "  <meta content=\"yes\" name=\"apple-touch-fullscreen\">\n" +
                        "  <meta content=\"telephone=no\" name=\"format-detection\">\n" +
                        "  <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
                        "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\">");
                List<String> css = message.getData().getCss();
                if (css != null && css.size() > 0) {
                    for (String c : css) {
                        // The cache file is named after the text following the last '/'. For
                        // example ".../static/css/news.css" maps to "news.css". A URL with no '/'
                        // uses the whole string.
                        File cacheFile = FileUtils.getCacheFile(NewsDetailActivity.this, c.substring(c.lastIndexOf('/') + 1));
                        if (cacheFile.exists()) {
                            stringBuilder.append("<link rel=\"stylesheet\" type=\"text/css\"  href=\"file://");
                            stringBuilder.append(cacheFile.getAbsolutePath());
                            stringBuilder.append("\"/>");
                        } else {
                            OkmApplication.getApiClient().downloadFile(c, cacheFile.getAbsolutePath());
                            stringBuilder.append("<link rel=\"stylesheet\" type=\"text/css\"  href=\"").append(c).append("?v" + System.currentTimeMillis()).append("\"/>");
                        }
                    }
                } else {
                    // With no css list from the server, a single default stylesheet is linked,
                    // also with a time suffix.
                    stringBuilder.append("<link rel=\"stylesheet\" type=\"text/css\"  href=\"").append("https://resource.example/kilo/static/css/news.css").append("?v" + System.currentTimeMillis()).append("\"/>");
                }
                stringBuilder.append("</head>")
                        .append("<body>" + message.getData().getContent() + "</body>");

                // Scripts follow the same cache-or-download rule as the stylesheets. The default
                // when none are given is two scripts, and only the second one carries a time
                // suffix.
                List<String> js = message.getData().getJs();
                if (js != null && js.size() > 0) {
                    for (String j : js) {
                        File cacheFile = FileUtils.getCacheFile(NewsDetailActivity.this, j.substring(j.lastIndexOf('/') + 1));
                        if (cacheFile.exists()) {
                            stringBuilder.append("<script type=\"text/javascript\" src=\"file://");
                            stringBuilder.append(cacheFile.getAbsolutePath());
                            stringBuilder.append("\"></script>");
                        } else {
                            OkmApplication.getApiClient().downloadFile(j, cacheFile.getAbsolutePath());
                            stringBuilder.append("<script type=\"text/javascript\" src=\"").append(j).append("?v" + System.currentTimeMillis()).append("\"></script>");
                        }
                    }
                } else {
                    stringBuilder.append("<script type=\"text/javascript\" src=\"").append("https://resource.example/kilo/static/js/jquery.min.js").append("\"></script>\n" +
                            " <script type=\"text/javascript\" src=\"").append("https://resource.example/kilo/static/js/common.js").append("?v" + System.currentTimeMillis()).append("\"></script>");
                }
                stringBuilder.append("</html>");

                contentWebView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "UTF-8", null);
                newsShareContent = message.getData().getTitle() + "，" + StringUtil.unescapeHtml(message.getData().getContent());
                newsDetail = message.getData();
                // The image list is cleared in place rather than replaced, so a reference to it
                // held elsewhere keeps seeing the current images.
                if (imageUrls == null) {
                    imageUrls = new ArrayList<String>();
                } else {
                    imageUrls.clear();
                }
                if (message.getData().getContentImages() != null && message.getData().getContentImages().size() > 0) {
                    imageUrls.addAll(message.getData().getContentImages());
                }

                // pageState 1 is the full article page. In any other state, setListeners has
                // already hidden the right layout, related news, bottom actions and header layout,
                // and this block is skipped.
                if (pageState == 1) {
                    isLiked = message.getData().isUp();
                    sourceType = message.getData().getUpCount();
                    refreshPraiseState();

                    // getNoComment() equal to 1 hides the comment bar, button and count. Otherwise
                    // feedType takes the server comment count and the capped badge is drawn.
                    if (message.getData().getNoComment() == 1) {
                        commentBar.setVisibility(View.GONE);
                        commentButton.setVisibility(View.GONE);
                        commentCountText.setVisibility(View.GONE);
                    } else {
                        commentBar.setVisibility(View.VISIBLE);
                        commentButton.setVisibility(View.VISIBLE);
                        feedType = message.getData().getCommentCount();
                        updateCommentCount();
                    }

                    isCollected = message.getData().isStore();
                    // Only the collected icon is set here; the uncollected look comes from the
                    // layout.
                    if (isCollected) {
                        collectButton.setImageResource(2131231703);
                    }
                    if (message.getData().getOther() != null && message.getData().getOther().size() > 0) {
                        // Every related item except showType 5 is forced to showType 1 before it
                        // reaches the adapter.
                        for (NewsData v : message.getData().getOther()) {
                            if (v.getShowType() == 5) {
                                continue;
                            }
                            v.setShowType(1);
                        }
                        // A new adapter is built for every detail load, and the related list
                        // reuses the page handler for its item messages.
                        otherNewsAdapter = new NewsListAdapter(NewsDetailActivity.this, message.getData().getOther(), handler);
                        otherNewsAdapter.setHideCloseButton(true);
                        otherNewsList.setAdapter(otherNewsAdapter);
                        otherNewsList.setVisibility(View.VISIBLE);
                    } else {
                        otherNewsList.setVisibility(View.GONE);
                    }
                    setNewsShareData(message.getData());
                    // A server-supplied ad wins. Without one, isTencent() triggers message 602,
                    // which requests an express ad whose result comes back in onADLoaded.
                    adData = message.getData().getAd();
                    if (adData != null) {
                        showNativeAdView();
                    } else if (message.getData().isTencent()) {
                        handler.sendEmptyMessage(602);//请求腾讯广告
                    }

                    // These are static setters, so the values stay in place for the next
                    // CommentDetailActivity that is opened.
                    CommentDetailActivity.setNewsTitle(message.getData().getTitle());
                    if (currentUser != null) {
                        CommentDetailActivity.setRecorder(currentUser.getUid());
                    }
                    newsTitle = message.getData().getTitle();
                }
                // The empty layout is hidden for any successful reply, whatever pageState is.
                emptyLayout.setVisibility(View.GONE);
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reply says whether the article is now liked, and the count moves by one; for example 10
     * becomes 11 on a like. praiseLayout becomes clickable again only on success, while
     * bottomLikeIcon is re-enabled after every reply, including a failed one.
     */
    private void handleNewsPraise(NewsPraiseBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                if (message.isData()) {
                    isLiked = true;
                    sourceType++;
                } else {
                    isLiked = false;
                    sourceType--;
                }
                refreshPraiseState();
                praiseLayout.setClickable(true);
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
        bottomLikeIcon.setEnabled(true);
    }

    /**
     * Only levels 1 to 4 show a tip. The drawable is found by name: a string resource is formatted
     * with the level and looked up as a drawable in this package. The tip hides itself after 5000
     * ms. A null reply or a failure is ignored silently.
     */
    private void handleReadTip(ReadBean message) {
        if (message != null) {
            if ("A00000".equals(message.getError())) {
                int level = message.getData();
                if (level > 0 && level < 5) {
                    rewardTipLayout.setVisibility(View.VISIBLE);
                    //按等级从drawable中查找对应的提示图片
                    ImageLoader.loadResource(NewsDetailActivity.this, getResources().getIdentifier(String.format(getString(2131886908), level), "drawable", getPackageName()), rewardTipImage);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardTipLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        }
    }

    /**
     * On success the reward block is made visible and the list is replaced with the server's
     * reward users and count.
     */
    private void handleReward(RewardBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                if (rewardLayout.getVisibility() == View.GONE) {
                    rewardLayout.setVisibility(View.VISIBLE);
                }
                rewardUsers.clear();
                rewardUsers.addAll(message.getData().getRewardUser());
                rewardAdapter.notifyDataSetChanged();
                rewardText.setText(String.format(getString(2131887026), message.getData().getRewardCount()));
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * On success, the user at pendingFollowIndex is replaced by the first user in the reply, so
     * the list keeps its order. An empty reply only refreshes the adapter. The pending index is
     * cleared on success only.
     */
    private void handleUserFollow(UserFollowBean message) {
        if (message == null) {
            showToastText("当前无网络，请稍后再试");
        } else {
            if ("A00000".equals(message.getError())) {
                //用返回的数据替换列表中对应的用户并刷新
                if (pendingFollowIndex != -1) {
                    if (message.getData() != null && message.getData().size() > 0) {
                        followUsers.remove(pendingFollowIndex);
                        followUsers.add(pendingFollowIndex, message.getData().get(0));
                    }
                    if (followAdapter != null) {
                        followAdapter.notifyDataSetChanged();
                    }
                }
                pendingFollowIndex = -1;
            } else {
                showToastText(ErrorMessages.resolveMessage(message.getError(), message.getMsg()));
            }
        }
    }

    /**
     * Only a successful, non-null list is stored; anything else leaves TtsManager's current list
     * as it was.
     */
    private void handleVoiceNews(VoiceNewsBean message) {
        if (message != null) {
            if ("A00000".equals(message.getError())) {
                if (message.getData() != null) {
                    TtsManager.setNewsList(message.getData());
                }
            }
        }
    }

    /**
     * feedType holds the comment count here, with the same display rule as likes: hidden at 0 or
     * below, "999+" above 999.
     */
    private void updateCommentCount() {
        if (feedType > 0) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(feedType > 999 ? "999+" : feedType + "");
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Marks both follow labels as followed and shows the recommend toggle. After a follow that
     * came from login, it clears followAfterLogin and only sets the collapsed icon. Otherwise it
     * slides the recommend box open.
     */
    @Override
    protected void onLikeSuccess() {
        super.onLikeSuccess();
        updateFollowButton(true, followText);
        updateFollowButton(true, authorFans);
        commentToggle.setVisibility(View.VISIBLE);
        if (followAfterLogin) {
            followAfterLogin = false;
            commentToggle.setImageResource(2131231708);
        } else {
            ExpandAnimator.showSlideWithView(commentBox, commentMask);
            commentToggle.setImageResource(2131231709);
        }
    }

    @Override
    public void initData() {
        setContentView(2131558484);
    }

    /**
     * After the cover loads, the play icon is refreshed, so the cover and play state stay in step.
     */
    public void loadHeadImage(String url) {
        ImageLoader.loadImage(NewsDetailActivity.this, url, coverImage);
        updateAudioCover();
    }

    @Override
    protected void onPageLoaded() {
        insertImagesIntoWebView(contentWebView);
        hideLoading();
        if (pageState == 1) {
            audioLayout.setVisibility(View.VISIBLE);
        }
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offsets are only meaningful while the header is the first visible row; when a
                // comment row is first, nothing is done.
                if (firstVisibleItem == 0) {
                    if (headerView != null) {
                        // Pixels scrolled into the header. Example: a header top of -500 gives
                        // 500; with headerHeight 400 the author bar fades in and the play button
                        // hides.
                        int i = -headerView.getTop();
                        if (currentUser != null) {
                            if (i > headerHeight) {//作者栏出现
                                if (authorBar.getVisibility() == View.GONE) {
                                    playButton.setVisibility(View.GONE);
                                    authorBar.setVisibility(View.VISIBLE);
                                    if (fadeInAnim == null) {
                                        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
                                        fadeInAnim.setDuration(100);
                                    }
                                    authorBar.startAnimation(fadeInAnim);
                                }
                            } else {//作者栏隐藏
                                if (authorBar.getVisibility() == View.VISIBLE) {
                                    playButton.setVisibility(View.VISIBLE);
                                    authorBar.setVisibility(View.GONE);
                                    if (fadeOutAnim == null) {
                                        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
                                        fadeOutAnim.setDuration(100);
                                    }
                                    authorBar.startAnimation(fadeOutAnim);
                                }
                            }

                        }
                        // Reports the article as read once the scroll comes within 1600 px of the
                        // WebView's bottom. Example: a WebView 3000 px tall triggers past 1400 px,
                        // and loadMoreRequested blocks any repeat.
                        if (i > (contentWebView.getHeight() - 1600) && !loadMoreRequested) {//接近文章末尾时上报一次阅读
                            loadMoreRequested = true;
                            OkmApplication.getApiClient().reportRead(UserSession.getUserInfo().getUserCookie(), currentNewsId, handler);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                commentList.loadMoreIfAtBottom(view, scrollState);
                // Positions are recorded only when scrolling stops. Position 0 saves the header
                // offset for the return jump; any other position saves the comment spot the
                // comment button jumps back to.
                if (scrollState == SCROLL_STATE_IDLE) {//滚动结束后再记录
                    int position = view.getFirstVisiblePosition();
                    final View v = view.getChildAt(0);
                    if (v != null) {
                        if (position == 0) {//设置第一个可见的item的scroll position，方便评论区域按钮点击时回到此处
                            savedScrollTop = v.getTop();
                        } else {//记录评论区域的位置
                            savedFirstPosition = position;
                            savedItemTop = v.getTop();
                        }
                    }
                }
            }
        });
        // Restores this article's header offset from the last visit, or the stored default for a
        // new article.
        savedScrollTop = PlaybackProgressStore.get(currentNewsId);
        commentList.setSelectionFromTop(0, savedScrollTop);
    }

    /**
     * The playing icon is shown only in mode 1 with this page's news loaded.
     * TtsManager.getCurrentNews() must be non-null whenever the mode is 1.
     */
    public void updateAudioCover() {
        if (TtsManager.getPlayMode() == 1 && currentNewsId == TtsManager.getCurrentNews().getNewsId()) {
            ImageLoader.loadResource(this, 2131232064, playButton);
        } else {
            playButton.setImageResource(2131232063);
        }
    }

    @Override
    protected void onImageReady() {
        super.onImageReady();
        if (!UserSession.isLogin()) {
            UserSession.startLoginActivity(this);
        } else {
            String content = commentDialog.getInputField().getText().toString();
            int hidden = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
            JsonObject object = new JsonObject();
            object.addProperty("newsId", currentNewsId);
            object.addProperty("sourceType", 1);
            if (currentUser != null) {
                object.addProperty("recorder", currentUser.getUid());
            }
            object.addProperty("newsTitle", newsTitle);
            OkmApplication.getApiClient().postComment(UserSession.getUserInfo().getUserCookie(), 1, currentNewsId, content, object.toString(), elapsedTime == 0 ? 0 : 1, elapsedTime, spotTitle, spotCity, spotAddress, null, picUrl, picSize, hidden, latitude, longitude, location, handler);
        }
    }

    /**
     * Resets the mode to 0 and releases the player. Setting audioPlayer to null makes
     * initAudioPlayer fetch it again. The voice dialog is dismissed and dropped, so the next
     * showVoiceDialog builds a fresh one.
     */
    public void releaseAudio() {
        TtsManager.setPlayMode(0);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        loadingLayout.setVisibility(View.GONE);
        coverImage.clearAnimation();
        playButton.setImageResource(2131232063);
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
    }

    /**
     * audioPlayer must be non-null here; there is no check before the call.
     */
    public void seekAudio(int progress) {
        audioPlayer.playAt(progress);
    }

    /**
     * Returns the result of audioPlayer.playPrevious(); audioPlayer must be non-null.
     */
    public boolean isAudioReady() {
        return audioPlayer.playPrevious();
    }

    /**
     * Sets mode 1 and restarts the cover spin and playing icon. The player itself is resumed only
     * when isResume is true and a player exists, so false updates only the state and visuals.
     */
    public void resumeAudio(boolean isResume) {
        TtsManager.setPlayMode(1);
        if (isResume && audioPlayer != null) {
            audioPlayer.resume();
        }
        final Animation animation = AnimationUtils.loadAnimation(this, 2130772025);
        animation.setInterpolator(new LinearInterpolator());
        coverImage.startAnimation(animation);
        ImageLoader.loadResource(NewsDetailActivity.this, 2131232064, playButton);
    }

    /**
     * Returns the result of audioPlayer.playNext(); audioPlayer must be non-null.
     */
    public boolean isAudioPlaying() {
        return audioPlayer.playNext();
    }

    /**
     * Mode 2 marks a pause, which togglePlayback later turns into a resume; the spin stops and the
     * idle icon returns.
     */
    public void pauseAudio() {
        TtsManager.setPlayMode(2);
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        coverImage.clearAnimation();
        playButton.setImageResource(2131232063);
    }

    /**
     * Cycles the rate 0.7 → 1.0 → 1.2 → 1.5 → 0.7. A stored rate outside these four is written
     * back unchanged. The new rate is saved in TtsManager even when no player exists.
     */
    public void changePlaybackSpeed() {
        float speed = TtsManager.getSpeechRate();
        if (speed == 0.7f) {
            speed = 1.0f;
        } else if (speed == 1.0f) {
            speed = 1.2f;
        } else if (speed == 1.2f) {
            speed = 1.5f;
        } else if (speed == 1.5f) {
            speed = 0.7f;
        }
        TtsManager.setSpeechRate(speed);
        if (audioPlayer != null) {
            audioPlayer.setSpeed2(speed);
        }
    }

    public void stopAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Passes the value to audioPlayer.setTimer; nothing happens without a player.
     */
    public void setAudioProgress(int progress) {
        if (audioPlayer != null) {
            audioPlayer.setTimer(progress);
        }
    }

    /**
     * Mirror of onLikeSuccess: sets both follow labels to unfollowed, hides the recommend toggle,
     * clears followAfterLogin and slides the box closed.
     */
    @Override
    protected void onCollectSuccess() {
        super.onCollectSuccess();
        updateFollowButton(false, followText);
        updateFollowButton(false, authorFans);

        commentToggle.setVisibility(View.GONE);
        if (followAfterLogin) {
            followAfterLogin = false;
        }
        ExpandAnimator.hideSlideWithView(commentBox, commentMask, handler);
    }

    /**
     * Requests comment page pageNum with 20 comments per page; the reply arrives in
     * onMessageReceived.
     */
    @Override
    protected void onNavigateBack() {
        OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), 1, "" + currentNewsId, null, 0, pageNum, 20, handler);
    }

    /**
     * message.obj is cast to CommentPack without a null check. Page 1 replaces the list and later
     * pages append. isRemaining() decides whether the list still offers loading, and the footer
     * shows the empty text when no comments remain.
     */
    @Override
    protected void onMessageReceived(Message message) {
        CommentPack data = (CommentPack) message.obj;
        if ("A00000".equals(data.getError())) {
            if (data.getData() != null) {
                if (pageNum == 1) {
                    comments.clear();
                }
                if (data.getData().getComments() != null && data.getData().getComments().size() > 0) {
                    comments.addAll(data.getData().getComments());
                }
                commentList.setLoadingState(data.getData().isRemaining());
                commentList.resetLoading();
                if (comments.size() == 0) {
                    commentList.getLoadFull().setText("暂无评论，快来抢沙发");
                } else {
                    commentList.getLoadFull().setText(2131886802);
                }
                commentAdapter.notifyDataSetChanged();
            }
            // Set by handleCommentSend, so only the reload that follows a new comment scrolls to
            // the first comment row.
            if (shareEnabled) {//评论完成后滚动到评论区
                shareEnabled = false;
                commentList.setSelection(1);
            }
        } else {
            showToastText(ErrorMessages.resolveMessage(data.getError(), data.getMsg()));
        }
    }

    /**
     * Reloads the article through sendNewsAction and the comments through message 701, which
     * resets to page 1.
     */
    public void refreshNews() {
        sendNewsAction(currentNewsId, true);
        handler.sendEmptyMessage(701);
    }

    /**
     * Reply codes come in pairs: one passes message.obj to the handler, and its partner passes
     * null, which most handlers report as no network. The 300 codes come from the comment adapter,
     * with the row index in arg1.
     */
    @Override
    public void handleCallbackMessage(Message message) {
        super.handleCallbackMessage(message);
        switch (message.what) {
            case 8195:
                handleNewsDetail((NewsDetailBean) message.obj);
                break;
            case 8196:
                handleNewsDetail(null);
                break;
            case 8197:
                handleNewsPraise((NewsPraiseBean) message.obj);
                break;
            case 8198:
                handleNewsPraise(null);
                break;
            case 8199:
                handleCollectSuccess((NewsCollectBean) message.obj);
                break;
            case 8200:
                handleCollectSuccess(null);
                break;
            case 8201:
                handleCancelCollect((NewsCollectBean) message.obj);
                break;
            case 8208:
                handleCancelCollect(null);
                break;
            case 602:
                loadNativeExpressAd(this);
                break;
            case 12291:
                handleCommentSend((CommentSendBean) message.obj);
                break;
            case 12292:
                handleCommentSend(null);
                break;
            case 701:
                // A reload always starts again from the first comment page.
                pageNum = 1;
                handleBack();
                break;
            case 301:
                // Opens the thread of the comment at row arg1.
                startActivity(CommentDetailActivity.createIntent(this, 1, currentNewsId, comments.get(message.arg1).getCommentId()));
                break;
            case 302:
                // Codes 302 and 303 differ only in the last praise flag, 1 or 0. The index is kept
                // so handleCommentPraise can update that row.
                pendingCommentIndex = message.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1, String.valueOf(currentNewsId), comments.get(pendingCommentIndex).getCommentId(), null, 1, handler);
                break;
            case 303:
                pendingCommentIndex = message.arg1;
                OkmApplication.getApiClient().praiseComment(UserSession.getUserInfo().getUserCookie(), 1, String.valueOf(currentNewsId), comments.get(pendingCommentIndex).getCommentId(), null, 0, handler);
                break;
            case 12293:
                handleCommentPraise((CommentPraiseBean) message.obj);
                break;
            case 12294:
                handleCommentPraise(null);
                break;
            case 304:
                pendingDeleteIndex = message.arg1;
                showBottomDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against a second tap after the pending delete has already been
                        // handled.
                        if (pendingDeleteIndex == -1) {
                            return;
                        }
                        String id = comments.get(pendingDeleteIndex).getCommentId();
                        OkmApplication.getApiClient().deleteComment(UserSession.getUserInfo().getUserCookie(), currentNewsId + "", id, handler);
                        bottomDialog.dismiss();
                        // The row is removed right after the request is sent, without waiting for
                        // the reply; handleDeleteResult then only adjusts the count.
                        comments.remove(pendingDeleteIndex);
                        commentAdapter.notifyDataSetChanged();
                        pendingDeleteIndex = -1;
                    }
                });
                break;
            case 12297:
                handleDeleteResult((DataBean) message.obj);
                break;
            case 12298:
                handleDeleteResult(null);
                break;
            case 804:
                // arg1 is the reward type, and 0 means nothing was chosen. currentUser must be
                // set, which happens only for articles with an author.
                final int type = message.arg1;
                if (type == 0) {
                    return;
                }
                OkmApplication.getApiClient().rewardUser(UserSession.getUserInfo().getUserCookie(), type, currentUser.getUid(), currentNewsId, handler);
                break;
            case 8400:
                handleReward((RewardBean) message.obj);
                break;
            case 8401:
                handleReward(null);
                break;
            case 808:
                // Shows a toast and hides the ad slot.
                showToast(2131887024);
                adContainer.setVisibility(View.GONE);
                break;
            case 8434:
                handleReadTip((ReadBean) message.obj);
                break;
            case 8435:
                handleReadTip(null);
                break;
            case 8438:
                handleVoiceNews((VoiceNewsBean) message.obj);
                break;
            case 8439:
                handleVoiceNews(null);
                break;
            case 8452:
                handleFollowRecommend((FollowRecommendBean) message.obj);
                break;
            case 8453:
                handleFollowRecommend(null);
                break;
            case 151:
                // arg2 is the row and obj the follow type. The other recommended uids are sent as
                // a comma list: for uids 5, 7, 9 with 7 clicked, followIds becomes "5,9" once the
                // trailing comma is removed.
                pendingFollowIndex = message.arg2;
                followType = (Integer) message.obj;
                final UserData user = followUsers.get(pendingFollowIndex);
                if (user == null) {
                    return;
                }
                StringBuilder followIds = new StringBuilder();
                for (UserData u : followUsers) {
                    if (user.getUid() != u.getUid()) {
                        followIds.append(u.getUid()).append(",");
                    }
                }
                if (followIds.length() > 0) {
                    followIds.deleteCharAt(followIds.length() - 1);
                }
                OkmApplication.getApiClient().followRecommendUser(UserSession.getUserInfo().getUserCookie(), followType, user.getUid(), followIds.toString(), handler);
                break;
            case 8372:
                handleUserFollow((UserFollowBean) message.obj);
                break;
            case 8373:
                handleUserFollow(null);
                break;
            default:
        }
    }

    /**
     * The header offset is saved on finish so that onPageLoaded can restore it on the next visit
     * to the same news id.
     */
    @Override
    public void finish() {
        super.finish();
        PlaybackProgressStore.put(currentNewsId, savedScrollTop);
    }

    @Override
    public void onClick(View view) {
        // The IDs match the views looked up in setListeners and given this listener in initState
        // and showNativeAdView.
        int id = view.getId();
        switch (id) {
            case 2131362482:
                showReportAdDialog();
                break;
            case 2131362693:
                rewardTipLayout.setVisibility(View.GONE);
                break;
            case 2131362993:
                // Ad container: a server ad that points to a news id opens that news and reports
                // the click. Otherwise its link opens AdDetailActivity, and an empty link does
                // nothing. With no server ad, the click goes to baiduNativeAd.
                if (adData != null) {
                    if (adData.getAdNewsId() != 0L) {
                        OkmApplication.getApiClient().reportAdClick(UserSession.getUserInfo().getUserCookie(), adData.getAdId());
                        startActivity(BaseShareNewsActivity.createNewsIntent(this, adData.getAdNewsId(), adData.getAdNewsType()));
                        break;
                    }
                    if (StringUtil.isEmpty(adData.getLink())) {
                        return;
                    }
                    startActivity(AdDetailActivity.newIntent(this, adData));
                    break;
                }
                baiduNativeAd.handleClick(view);
                break;
            case 2131363064:
                handleBack2();
                break;
            case 2131363121:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                showCommentDialog(null, commentInput);
                break;
            case 2131363123:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                toggleLike();
                // praiseLayout stays unclickable until handleNewsPraise succeeds.
                praiseLayout.setClickable(false);
                break;
            case 2131363125:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                handler.sendEmptyMessage(704);
                break;
            case 2131363153:
                refreshNews();
                break;
            case 2131363169:
                showMoreDialog(0);
                break;
            case 2131363286:
                // Stops XmPlayerManager playback, if connected, before read-aloud starts. Playback
                // then toggles only after storage permission code 100 is granted, through
                // permissionCallback.
                if (XmPlayerManager.getInstance(this).isConnected()) {
                    XmlyAlbumDetailActivity.releasePlayback(0);
                }
                if (StringUtil.isEmpty(newsShareContent)) {
                    return;
                }
                PermissionUtil.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 100, permissionCallback);
                break;
            case 2131363603:
                showVoiceDialog();
                break;
            case 2131364053:
                startActivity(FollowActivity.newIntent(this));
                break;
            case 2131362683:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                toggleCollect();
                break;
            case 2131362684:
                // Comment button: while only the header is visible it jumps to the saved comment
                // spot, otherwise it returns to the saved header offset.
                if (commentList.getLastVisiblePosition() == 0) {
                    commentList.setSelectionFromTop(savedFirstPosition, savedItemTop);
                    break;
                }
                commentList.setSelectionFromTop(0, savedScrollTop);
                break;
            case 2131362685:
                // The expand toggle slides the recommend box open or closed and swaps its icon to
                // match.
                if (commentBox.getVisibility() == View.VISIBLE) {
                    ExpandAnimator.hideSlideWithView(commentBox, commentMask, handler);
                    commentToggle.setImageResource(2131231708);
                    break;
                }
                ExpandAnimator.showSlideWithView(commentBox, commentMask);
                commentToggle.setImageResource(2131231709);
                break;
            case 2131362687:
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(this);
                    return;
                }
                // The bottom icon is disabled until handleNewsPraise runs, which re-enables it
                // whatever the reply.
                bottomLikeIcon.setEnabled(false);
                toggleLike();
                break;
            case 2131362688:
                showShareDialog();
                break;
            case 2131362689:
                // nextButton and prevButton call shareWebpageToWeixin with 1 and 0; speedButton
                // and shareButton open the share dialog.
                shareWebpageToWeixin(1);
                break;
            case 2131362690:
                showShareDialog();
                break;
            case 2131362691:
                shareWebpageToWeixin(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the base onDestroy has run.
        releaseWebView(contentWebView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the same callback used in the request, so a grant with code 100 resumes
        // togglePlayback.
        PermissionUtil.onPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes a static follow flag set by UserActivity: 1 marks followed, and 2 also hides
        // the recommend box. The flag is reset to 0 so it is applied once.
        if (UserActivity.followState != 0) {
            updateFollowButton(UserActivity.followState == 1, followText);
            updateFollowButton(UserActivity.followState == 1, authorFans);
            if (UserActivity.followState == 2) {
                commentToggle.setVisibility(View.GONE);
                commentBox.setVisibility(View.GONE);
            }
            UserActivity.followState = 0;
        }
        // A comment deleted in CommentDetailActivity triggers a reload from page 1 after 500 ms;
        // the static flag is cleared first so it fires once.
        if (CommentDetailActivity.commentDeleted) {
            CommentDetailActivity.commentDeleted = false;
            handler.sendEmptyMessageDelayed(701, 500);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Header threshold equals the title height plus the user layout height plus 45 dp; with a
        // 60 px title, a 120 px user layout and 45 dp = 135 px, it is 315.
        headerHeight = titleText2.getHeight() + userLayout.getHeight() + DensityUtils.dp2px(this, 45);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // Only the first response is kept.
        if (list != null && list.size() > 0) {
            baiduNativeAd = list.get(0);
            showAdBanner();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {

    }

    // 腾讯广告回调
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous express view is destroyed before being replaced, and the first view of the
        // new list is shown. An empty list leaves the old, destroyed reference in place.
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
        if (list != null && list.size() > 0) {
            nativeExpressAdView = list.get(0);
            showAdBanner();
        }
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

    /**
     * Wires click targets and paging, where each load request moves to the next comment page. If
     * read-aloud is already active (mode not 0), the cover of TtsManager's current news is shown,
     * and it spins only while playing. Finally it starts loading the article and its comments.
     */
    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        commentBar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bottomLikeIcon.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        authorFollowLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        commentList.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                pageNum++;
                handleBack();
            }
        });
        initAudioPlayer();
        if (TtsManager.getPlayMode() != 0) {
            loadHeadImage(TtsManager.getCurrentNews().getHeadImage());
            loadingLayout.setVisibility(View.VISIBLE);
            if (TtsManager.getPlayMode() == 1) {
                final Animation animation = AnimationUtils.loadAnimation(this, 2130772025);
                animation.setInterpolator(new LinearInterpolator());
                coverImage.startAnimation(animation);
            }
        }
        refreshNews();
    }

    @Override
    public void initViews() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (rewardUsers == null) {
            rewardUsers = new ArrayList<>();
        }
    }

    /**
     * Despite the name, this finds all views, builds the adapters and adds headerView to the list.
     * rewardRecycler shows the recommended users through followAdapter, and rewardUserRecycler
     * shows reward users. Outside pageState 1, the full-page sections are hidden.
     */
    @Override
    public void setListeners() {
        initTitleBar(2);
        audioLayout = (LinearLayout) findViewById(2131363286);
        playButton = (ImageView) findViewById(2131362934);
        authorBar = (LinearLayout) findViewById(2131363129);
        authorAvatar = (ImageView) findViewById(2131362694);
        authorBadge = (ImageView) findViewById(2131362695);
        authorName = (TextView) findViewById(2131364202);
        authorDesc = (TextView) findViewById(2131364201);
        authorFans = (TextView) findViewById(2131364200);
        commentList = (AutoListView) findViewById(2131363342);
        commentAdapter = new CommentAdapter2(this, comments, handler);
        commentList.setAdapter(commentAdapter);
        headerView = LayoutInflater.from(this).inflate(2131559011, null);
        titleText2 = (TextView) headerView.findViewById(2131364199);
        sourceLayout = (RelativeLayout) headerView.findViewById(2131363600);
        sourceText = (TextView) headerView.findViewById(2131364197);
        timeText = (TextView) headerView.findViewById(2131364198);
        userLayout = (LinearLayout) headerView.findViewById(2131363122);
        userAvatar = (ImageView) headerView.findViewById(2131362696);
        userAvatarBadge = (ImageView) headerView.findViewById(2131362697);
        userNameText = (TextView) headerView.findViewById(2131364204);
        userDescText = (TextView) headerView.findViewById(2131364203);
        followText = (TextView) headerView.findViewById(2131364193);
        commentToggle = (ImageView) headerView.findViewById(2131362685);
        commentBox = (LinearLayout) headerView.findViewById(2131363057);
        commentMask = headerView.findViewById(2131364614);
        moreFollowText = (TextView) headerView.findViewById(2131364053);
        rewardRecycler = (RecyclerView) headerView.findViewById(2131363674);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardRecycler.setLayoutManager(manager);
        followAdapter = new UserFollowAdapter(this, handler);
        rewardRecycler.setAdapter(followAdapter);
        contentWebView = (WebView) headerView.findViewById(2131364723);
        otherContainer = (LinearLayout) headerView.findViewById(2131363127);
        authorFollowLayout = (LinearLayout) headerView.findViewById(2131363125);
        authorDivider = headerView.findViewById(2131364629);
        praiseLayout = (LinearLayout) headerView.findViewById(2131363123);
        praiseIcon = (ImageView) headerView.findViewById(2131362686);
        likeCountText = (TextView) headerView.findViewById(2131364194);
        rewardLayout = (LinearLayout) headerView.findViewById(2131363126);
        rewardText = (TextView) headerView.findViewById(2131364196);
        rewardUserRecycler = (RecyclerView) headerView.findViewById(2131363681);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardUserRecycler.setLayoutManager(manager2);
        rewardAdapter = new RewardUserAdapter(this, rewardUsers);
        rewardUserRecycler.setAdapter(rewardAdapter);
        bottomActionLayout = (LinearLayout) headerView.findViewById(2131363128);
        prevButton = (ImageView) headerView.findViewById(2131362691);
        nextButton = (ImageView) headerView.findViewById(2131362689);
        speedButton = (ImageView) headerView.findViewById(2131362690);
        otherNewsList = (NoScrollListView) headerView.findViewById(2131363343);

        // The header must be added after the adapter is set here, and before the list is first
        // shown.
        commentList.addHeaderView(headerView);
        headerLayout = (RelativeLayout) findViewById(2131363599);
        commentBar = (LinearLayout) findViewById(2131363121);
        commentInput = (TextView) findViewById(2131364192);

        shareButton = (ImageView) findViewById(2131362688);
        bottomLikeIcon = (ImageView) findViewById(2131362687);
        praiseCountText = (TextView) findViewById(2131364195);
        collectButton = (ImageView) findViewById(2131362683);
        commentButton = (ImageView) findViewById(2131362684);

        commentCountText = (TextView) findViewById(2131364191);
        adContainer = (LinearLayout) findViewById(2131362993);

        rewardTipLayout = (RelativeLayout) findViewById(2131363601);
        rewardTipImage = (ImageView) findViewById(2131362692);
        closeTipButton = (ImageView) findViewById(2131362693);

        loadingLayout = (RelativeLayout) findViewById(2131363603);
        coverImage = (ImageView) findViewById(2131362698);
        // initWebView needs contentWebView, which is looked up from headerView above.
        initWebView(contentWebView);
        initEmptyViews();
        if (pageState != 1) {
            rightLayout.setVisibility(View.GONE);
            otherContainer.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }
    }
}
