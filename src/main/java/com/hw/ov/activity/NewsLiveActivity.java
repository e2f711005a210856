/*
 * Shows a news live page: an Aliyun player for a live stream or its recording, the author with a
 * follow button, a row of recommended users, a video/comment tab pair, and praise, collect,
 * comment and share actions. Requests go through the app's API client with the inherited handler,
 * and each reply comes back as a Message that dispatchMessage routes by its what code to one of
 * the on...Result methods, which update fields and views. initView looks up the views that
 * loadData, the result handlers and onClick use, so it has to run before them. Shared state
 * includes author, currentTab, pendingFollowPosition, recommendUsers and the inherited like,
 * collect and comment counters. The player follows the activity lifecycle through onResume, onStop
 * and onDestroy.
 */
package com.hw.ov.activity;

import android.content.res.Configuration;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.UserFollowAdapter;
import com.hw.ov.base.BaseShareNewsAppCompatActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.FollowRecommendBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserFollowBean;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.fragment.CommentFragment3;
import com.hw.ov.fragment.NewsLiveFragment;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ExpandAnimator;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * Handles its own clicks through one onClick switch on view ids, so every view registered in
 * loadData or onRecommendResult must have a case there.
 */
public class NewsLiveActivity extends BaseShareNewsAppCompatActivity implements View.OnClickListener {
	private ImageView coverImage;
	private AliyunVodPlayerView playerView;
	private FrameLayout contentContainer;
	private LinearLayout portraitHeader;
	private RelativeLayout liveStoppedLayout;
	private RelativeLayout landscapeControls;
	private LinearLayout userInfoLayout;
	private ImageView avatarImage;
	private ImageView vipImage;
	private TextView userNameText;
	private TextView viewCountText;
	private TextView followButton;
	private ImageView expandButton;
	private LinearLayout bottomPanel;
	private TextView followListText;
	private RecyclerView recommendRecycler;
	private UserFollowAdapter recommendAdapter;
	private List<UserData> recommendUsers;
	private LinearLayout videoTabLayout;
	private TextView videoTabText;
	private View videoTabIndicator;
	private LinearLayout commentTabLayout;
	private TextView commentTabText;
	private View commentTabIndicator;
	private LinearLayout commentLayout;
	private TextView commentInput;
	private ImageView shareButton;
	private ImageView praiseButton;
	private TextView praiseCountText;
	private ImageView collectButton;
	private ImageView commentButton;
	private TextView commentCountText;
	private UserData author;
	private String newsTitle;
	/**
	 * 0 means the video tab with NewsLiveFragment in the container, 1 means the comment tab with
	 * CommentFragment3; the default 0 matches the fragment initView installs.
	 */
	private int currentTab;
	/**
	 * Index in recommendUsers of the recommended user whose follow request is in flight, or -1
	 * when there is none; message 151 sets it and onUserFollowResult reads it.
	 */
	private int pendingFollowPosition = -1;
	/**
	 * Read from the obj of message 151 and sent back unchanged to followRecommendUser.
	 */
	private int recommendType;

	/**
	 * A null bean means the request failed, and code 12292 routes here with null. On success the
	 * draft and input are cleared, and the comment list is either refreshed in place or opened so
	 * the new comment is visible.
	 */
	private void onCommentResult(CommentSendBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			showToast("评论成功");
			clearPostData();
			commentInput.setText("");
			if (currentTab == 1) {
				// On tab 1 the container holds a CommentFragment3, so the cast matches; the null
				// check covers the case where no fragment is attached yet.
				CommentFragment3 fragment = (CommentFragment3) getSupportFragmentManager().findFragmentById(com.aliyun.demo.R.id.container);
				if (fragment != null) {
					fragment.refresh();
				}
			} else {
				// Repeats the comment-tab switch from onClick, so both places have to stay in step
				// when the tab styling changes.
				currentTab = 1;
				videoTabText.setTextColor(getResources().getColor(2131099806));
				videoTabIndicator.setVisibility(View.INVISIBLE);
				commentTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
				commentTabIndicator.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.replace(com.aliyun.demo.R.id.container, CommentFragment3.newInstance(shareId), null)
						.commit();
			}
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Unlike the other handlers, a null reply returns without a toast. The listeners on the expand
	 * button and the follow-list text are attached only here, so those views ignore clicks until a
	 * recommend reply succeeds.
	 */
	private void onRecommendResult(FollowRecommendBean bean) {
		if (null == bean) {
			return;
		}
		if ("A00000".equals(bean.getError())) {
			recommendUsers = bean.getData();
			if (recommendAdapter != null) {
				recommendAdapter.setUsers(recommendUsers, -2);
				recommendAdapter.notifyDataSetChanged();
			}
			expandButton.setVisibility(View.VISIBLE);
			expandButton.setImageResource(2131231709);
			expandButton.setOnClickListener(this);
			followListText.setOnClickListener(this);
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Marks the news as stored and shows the same icon that onDetailResult uses when the detail
	 * reports it stored; onUncollectResult below is the mirror image.
	 */
	private void onCollectResult(NewsCollectBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			showToast("收藏成功");
			isFavorited = true;
			collectButton.setImageResource(2131231703);
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	private void onUncollectResult(NewsCollectBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			showToast("取消收藏");
			isFavorited = false;
			collectButton.setImageResource(2131231702);
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Handles the detail reply. A null reply shows the error layout, and a reply with another
	 * error code does the same after its toast. On success it fills the title, cover and player,
	 * the author block, and, when shareMode is 1, the praise, comment and collect state.
	 * hideLoading runs on every path.
	 */
	private void onDetailResult(NewsDetailBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			errorLayout.setVisibility(View.VISIBLE);
			hideLoading();
			return;
		}
		if ("A00000".equals(bean.getError())) {
			if (!StringUtil.isEmpty(bean.getMsg())) {
				// The toast text comes from the reply; only its second resource argument depends
				// on whether the page was opened from a push.
				if (fromPush) {
					ToastHelper.makeStringIconText(this, bean.getMsg(), 2131232065, 2131887116, 0).show();
				} else {
					ToastHelper.makeStringIconText(this, bean.getMsg(), 2131232065, 2131887115, 0).show();
				}
			}
			titleText.setText(bean.getData().getTitle());
			ImageLoader.loadImage(this, bean.getData().getHeadImage(), coverImage);
			// Any other live status keeps the cover image and gives the player no source.
			if (bean.getData().getLive() != null) {
				int status = bean.getData().getLive().getLiveStatus();
				// 1 plays the live stream, 3 plays the recording
				if (status == 1 || status == 3) {
					coverImage.setVisibility(View.GONE);
					playerView.setVisibility(View.VISIBLE);
					liveStoppedLayout.setVisibility(View.GONE);
					playerView.getControlView().setTitleText(bean.getData().getTitle());
					playerView.setCoverUri(bean.getData().getHeadImage());
					UrlSource urlSource = new UrlSource();
					if (status == 1) {
						urlSource.setUri(bean.getData().getLive().getLiveUrl());
					} else {
						urlSource.setUri(bean.getData().getLive().getRecordUrl());
					}
					if (playerView != null) {
						// The config is changed and written back before setLocalSource, so the
						// 5000 limit is in place when the source is set.
						PlayerConfig config = playerView.getPlayerConfig();
						config.mMaxDelayTime = 5000;
						playerView.setPlayerConfig(config);
						playerView.setLocalSource(urlSource);
					}
				}
			}

			// author is assigned only on this branch; when the detail has no user it keeps
			// whatever value it had, and later code checks it for null.
			if (bean.getData().getUser() == null) {
				userInfoLayout.setVisibility(View.GONE);
			} else {
				userInfoLayout.setVisibility(View.VISIBLE);
				author = bean.getData().getUser();
				bindUserInfo(bean.getData().getUser(), bean.getData().getCreateTime(), userInfoLayout, avatarImage, vipImage, userNameText, followButton);
				viewCountText.setText(bean.getData().getVcStr());
			}

			// Only in share mode 1 are praise, comments and collect state loaded from the detail;
			// otherwise those views keep their layout defaults.
			if (shareMode == 1) {
				isLiked = bean.getData().isUp();
				// forwardCount is filled from the up count here and is the number updatePraiseView
				// shows.
				forwardCount = bean.getData().getUpCount();
				updatePraiseView();
				// noComment of 1 hides every comment entry point, including the comment tab.
				if (bean.getData().getNoComment() == 1) {
					commentLayout.setVisibility(View.GONE);
					commentButton.setVisibility(View.GONE);
					commentCountText.setVisibility(View.GONE);
					commentTabLayout.setVisibility(View.GONE);
				} else {
					commentLayout.setVisibility(View.VISIBLE);
					commentButton.setVisibility(View.VISIBLE);
					commentCount = bean.getData().getCommentCount();
					updateCommentCount();
				}
				isFavorited = bean.getData().isStore();
				// Only the stored case changes the icon; a false value leaves the icon from the
				// layout.
				if (isFavorited) {
					collectButton.setImageResource(2131231703);
				}
				setNewsDetailShareData(bean.getData());
				// These values are handed over through static setters on CommentDetailActivity,
				// not through an Intent.
				CommentDetailActivity.setNewsTitle(bean.getData().getTitle());
				if (author != null) {
					CommentDetailActivity.setRecorder(author.getUid());
				}
				newsTitle = bean.getData().getTitle();
			}
			errorLayout.setVisibility(View.GONE);
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
			errorLayout.setVisibility(View.VISIBLE);
		}
		hideLoading();
	}

	/**
	 * The count is moved locally by one and never refetched. For example, a count of 999 that
	 * becomes liked turns into 1000, which updatePraiseView shows as "999+".
	 */
	private void onPraiseResult(NewsPraiseBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			praiseButton.setEnabled(true);
			return;
		}
		if ("A00000".equals(bean.getError())) {
			if (bean.isData()) {
				isLiked = true;
				forwardCount++;
			} else {
				isLiked = false;
				forwardCount--;
			}
			updatePraiseView();
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
		// Re-enabled after every reply, success or error, since the click handler disables the
		// button to stop repeated requests; the no-network path re-enables it before it returns.
		praiseButton.setEnabled(true);
	}

	/**
	 * Success runs showUnfollowed, which resets the button and slides the recommendation panel
	 * away.
	 */
	private void onUnfollowResult(BaseBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			showUnfollowed();
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Success runs showFollowed, which marks the button and slides the recommendation panel in.
	 */
	private void onFollowResult(BaseBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			showFollowed();
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * On success the entry at the pending position is replaced with the first user in the reply,
	 * so the row keeps its order but shows the new follow state. An empty reply leaves the list
	 * unchanged, but the adapter is still redrawn. The pending position is then cleared.
	 */
	private void onUserFollowResult(UserFollowBean bean) {
		if (null == bean) {
			showToast("当前无网络，请稍后再试");
			return;
		}
		if ("A00000".equals(bean.getError())) {
			if (pendingFollowPosition != -1) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					recommendUsers.remove(pendingFollowPosition);
					recommendUsers.add(pendingFollowPosition, bean.getData().get(0));
				}
				if (recommendAdapter != null) {
					recommendAdapter.notifyDataSetChanged();
				}
			}
			pendingFollowPosition = -1;
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Counts of zero or less hide the label. Above 999 the text is capped: 1000 gives "999+", and
	 * 42 gives "42".
	 */
	private void updateCommentCount() {
		if (commentCount > 0) {
			commentCountText.setVisibility(View.VISIBLE);
			commentCountText.setText(commentCount > 999 ? "999+" : commentCount + "");
		} else {
			commentCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * The icon and text colour follow isLiked, and the count uses the same 999+ cap and
	 * hide-at-zero rule as the comment count.
	 */
	private void updatePraiseView() {
		if (isLiked) {
			praiseButton.setImageResource(2131231715);
			praiseCountText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
		} else {
			praiseButton.setImageResource(2131231714);
			praiseCountText.setTextColor(getResources().getColor(2131099806));
		}
		if (forwardCount > 0) {
			praiseCountText.setVisibility(View.VISIBLE);
			praiseCountText.setText(forwardCount > 999 ? "999+" : forwardCount + "");
		} else {
			praiseCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs a non-null author; the 402 branch of dispatchMessage checks this before calling.
	 */
	private void unfollowUser() {
		OkmApplication.getApiClient().unfollowUser(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
	}

	/**
	 * Sends the follow request and the recommendation request together, and their replies are
	 * routed on their own, through codes 8279 and 8452.
	 */
	private void followUser() {
		OkmApplication.getApiClient().followUser(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
		OkmApplication.getApiClient().getFollowRecommend(UserSession.getUserInfo().getUserCookie(), author.getUid(), handler);
	}

	/**
	 * Portrait restores the header, content and controls, leaves fullscreen, and gives the player
	 * a 211dp height. Landscape hides everything but the player and lets it fill the screen. Any
	 * other orientation value changes nothing.
	 */
	private void updatePlayerViewMode() {
		if (playerView != null) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				portraitHeader.setVisibility(View.VISIBLE);
				contentContainer.setVisibility(View.VISIBLE);
				landscapeControls.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// View.VISIBLE is 0, the same value as SYSTEM_UI_FLAG_VISIBLE, so this clears any
				// system-bar hiding flags on the player.
				playerView.setSystemUiVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
				layoutParams.height = DensityUtils.dp2px(this, 211.0f);
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				portraitHeader.setVisibility(View.GONE);
				contentContainer.setVisibility(View.GONE);
				landscapeControls.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		}
	}

	/**
	 * Attaches every click and player listener, then calls initData last, after all listeners are
	 * in place.
	 */
	@Override
	public void loadData() {
		super.loadData();
		titleBar.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		videoTabLayout.setOnClickListener(this);
		commentTabLayout.setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
			@Override
			public void onError(ErrorInfo error) {
				// Any player error is treated as the live having stopped, and the player is
				// swapped for the cover and the stopped layout.
				showToast("直播已停止");
				// The player leaves full-screen mode before it is hidden, so the page goes back to
				// its normal layout.
				playerView.getControlView().screenModeSmall();
				coverImage.setVisibility(View.VISIBLE);
				playerView.setVisibility(View.GONE);
				liveStoppedLayout.setVisibility(View.VISIBLE);
			}
		});
		playerView.getControlView().setOnShowMoreClickListener(new ControlView.OnShowMoreClickListener() {
			@Override
			public void showMore() {
				showMoreDialog(0);
			}
		});
		playerView.setOnBackListener(new AliyunVodPlayerView.OnBackListener() {
			@Override
			public void onBack() {
				backToMain();
			}
		});
		initData();
	}

	@Override
	public void initFields() {
		super.initFields();
	}

	/**
	 * The avatar opens the user's profile. The follow button only posts message 402, so every
	 * follow toggle goes through dispatchMessage and its login and author checks. When the shown
	 * user is the viewer, the follow button is hidden instead.
	 */
	protected void bindUserInfo(final UserData user, int i, LinearLayout linearLayout,
			ImageView imageView, ImageView imageView2, TextView textView, TextView textView2) {
		ImageLoader.loadAvatar(this, user.getIcon(), imageView);
		VipBadgeUtils.loadVipIcon(this, user.getVip(), imageView2);
		textView.setText(user.getName());
		if (user.isFollow()) {
			textView2.setText("已订阅");
			textView2.setBackground(getResources().getDrawable(2131231365));
			textView2.setTextColor(getResources().getColor(2131099949));
		} else {
			textView2.setText("订阅");
			textView2.setBackground(getResources().getDrawable(2131231364));
			textView2.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(UserActivity.buildIntentByUid(NewsLiveActivity.this, user.getUid()));
			}
		});
		if (user.getUid() != UserSession.getUserInfo().getUid()) {
			textView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handler.sendEmptyMessage(402);
				}
			});
		} else {
			textView2.setVisibility(View.GONE);
		}
	}

	/**
	 * Also writes the flag into author, so the next 402 message picks follow or unfollow from it.
	 * It does nothing when there is no author.
	 */
	protected void updateFollowButton(boolean z, TextView textView) {
		if (author == null) {
			return;
		}
		author.setFollow(z);
		if (z) {
			textView.setText("已订阅");
			textView.setBackground(getResources().getDrawable(2131231365));
			textView.setTextColor(getResources().getColor(2131099949));
			return;
		}
		textView.setText("订阅");
		textView.setBackground(getResources().getDrawable(2131231364));
		textView.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
	}

	/**
	 * Login is checked after super.submitPost. The extend JSON carries the news id, source type 1,
	 * the author uid when known, and the title; a startTime of 0 sends flag 0, and any other value
	 * sends 1.
	 */
	@Override
	protected void submitPost() {
		super.submitPost();
		if (!UserSession.isLogin()) {
			UserSession.startLoginActivity(this);
			return;
		}
		String content = commentDialog.getInputField().getText().toString();
		// A checked sync box sends 1, which is the anonymous argument of postComment; unchecked
		// sends 0.
		int anonymous = commentDialog.getSyncCheckBox().isChecked() ? 1 : 0;
		JsonObject extend = new JsonObject();
		extend.addProperty("newsId", Long.valueOf(shareId));
		extend.addProperty("sourceType", Integer.valueOf(1));
		if (author != null) {
			extend.addProperty("recorder", Long.valueOf(author.getUid()));
		}
		// Before a share-mode-1 detail has loaded, newsTitle is null, which Gson stores as a JSON
		// null.
		extend.addProperty("newsTitle", newsTitle);

		OkmApplication.getApiClient().postComment(
				UserSession.getUserInfo().getUserCookie(), 1, shareId, content, extend.toString(),
				startTime == 0 ? 0 : 1, startTime, draftText, lastQuery, lastKeyword,
				null, imageUrl, imageSize, anonymous, latitude, longitude, locationName, handler);
	}

	/**
	 * Hides the expand arrow along with the panel; the handler is passed to the hide animation.
	 */
	protected void showUnfollowed() {
		updateFollowButton(false, followButton);
		expandButton.setVisibility(View.GONE);
		ExpandAnimator.hideSlide(bottomPanel, handler);
	}

	protected void showFollowed() {
		updateFollowButton(true, followButton);
		expandButton.setVisibility(View.VISIBLE);
		ExpandAnimator.showSlide(bottomPanel);
	}

	/**
	 * Only inflates the layout; the findViewById calls in initView depend on it having run first.
	 */
	@Override
	public void parseIntent() {
		setContentView(2131558487);
	}

	/**
	 * Each request has a pair of codes: one carries the reply bean, and the other reports failure
	 * by passing null to the same handler. For uncollect the pair is 8201 and 8208.
	 */
	@Override
	public void dispatchMessage(Message message) {
		super.dispatchMessage(message);
		if (message.what == 8195) {
			onDetailResult((NewsDetailBean) message.obj);
		} else if (message.what == 8196) {
			onDetailResult(null);
		} else if (message.what == 8197) {
			onPraiseResult((NewsPraiseBean) message.obj);
		} else if (message.what == 8198) {
			onPraiseResult(null);
		} else if (message.what == 8199) {
			onCollectResult((NewsCollectBean) message.obj);
		} else if (message.what == 8200) {
			onCollectResult(null);
		} else if (message.what == 8201) {
			onUncollectResult((NewsCollectBean) message.obj);
		} else if (message.what == 8208) {
			onUncollectResult(null);
		} else if (message.what == 12291) {
			onCommentResult((CommentSendBean) message.obj);
		} else if (message.what == 12292) {
			onCommentResult(null);
		} else if (message.what == 402) {
			if (!UserSession.isLogin()) {
				UserSession.startLoginActivity(this);
			} else {
				if (author == null) {
					return;
				}
				if (author.isFollow()) {
					unfollowUser();
				} else {
					followUser();
				}
			}
		} else if (message.what == 8279) {
			onFollowResult((BaseBean) message.obj);
		} else if (message.what == 8280) {
			onFollowResult(null);
		} else if (message.what == 8281) {
			onUnfollowResult((BaseBean) message.obj);
		} else if (message.what == 8288) {
			onUnfollowResult(null);
		} else if (message.what == 8452) {
			onRecommendResult((FollowRecommendBean) message.obj);
		} else if (message.what == 8453) {
			onRecommendResult(null);
		} else if (message.what == 151) {
			// arg2 carries the row position and obj the recommend type, which is unboxed as an
			// int.
			pendingFollowPosition = message.arg2;
			recommendType = (int) message.obj;

			UserData user = recommendUsers.get(pendingFollowPosition);
			if (user == null) {
				return;
			}

			// comma-separated uids of the other recommended users
			StringBuilder ids = new StringBuilder();
			// For example, with uids 5, 7 and 9 and the user 7 chosen, the loop builds "5,9,", and
			// the trailing comma is dropped below; a single-user list gives an empty string.
			for (UserData user2 : recommendUsers) {
				if (user.getUid() != user2.getUid()) {
					ids.append(user2.getUid()).append(",");
				}
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}
			OkmApplication.getApiClient().followRecommendUser(
					UserSession.getUserInfo().getUserCookie(), recommendType, user.getUid(), ids.toString(), handler);
		} else if (message.what == 8372) {
			onUserFollowResult((UserFollowBean) message.obj);
		} else if (message.what == 8373) {
			onUserFollowResult(null);
		}
	}

	/**
	 * Also called by the retry button in onClick, so the first load and a retry make the same
	 * request.
	 */
	public void initData() {
		recordShare(shareId, true);
	}

	/**
	 * The container starts with NewsLiveFragment, which matches currentTab 0. The recommended
	 * users scroll horizontally, and their adapter receives the activity's handler.
	 */
	@Override
	public void initView() {
		super.initView();
		initTitleBar(2);
		coverImage = findViewById(R.id.news_live_cover);
		playerView = findViewById(R.id.player_view);
		// Keeps the screen awake while the player view is showing.
		playerView.setKeepScreenOn(true);
		contentContainer = findViewById(com.aliyun.demo.R.id.container);
		getSupportFragmentManager().beginTransaction()
				.replace(com.aliyun.demo.R.id.container, NewsLiveFragment.newInstance(shareId), null)
				.commit();

		portraitHeader = findViewById(R.id.portrait_header);
		liveStoppedLayout = findViewById(R.id.layout_live_stopped);
		landscapeControls = findViewById(R.id.landscape_controls);

		userInfoLayout = findViewById(R.id.live_user_info);
		avatarImage = findViewById(R.id.img_avatar);
		vipImage = findViewById(R.id.img_vip);
		userNameText = findViewById(R.id.txt_user_name);
		viewCountText = findViewById(R.id.txt_view_count);
		followButton = findViewById(R.id.btn_follow);
		expandButton = findViewById(R.id.img_expand);

		bottomPanel = findViewById(R.id.bottom_panel);
		followListText = findViewById(R.id.txt_follow_list);
		recommendRecycler = findViewById(R.id.rv_recommend);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		recommendRecycler.setLayoutManager(layoutManager);
		recommendAdapter = new UserFollowAdapter(this, handler);
		recommendRecycler.setAdapter(recommendAdapter);

		videoTabLayout = findViewById(R.id.liner_layout2);
		videoTabText = findViewById(R.id.txt_tab_video);
		videoTabIndicator = findViewById(R.id.line2);
		commentTabLayout = findViewById(R.id.liner_layout1);
		commentTabText = findViewById(R.id.txt_tab_comments);
		commentTabIndicator = findViewById(R.id.line1);

		commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
		commentInput = (TextView) findViewById(R.id.txt_comment);
		shareButton = (ImageView) findViewById(R.id.img_share);
		praiseButton = (ImageView) findViewById(R.id.img_like);
		praiseCountText = (TextView) findViewById(R.id.txt_like);
		collectButton = (ImageView) findViewById(R.id.img_collection);
		commentButton = (ImageView) findViewById(R.id.img_comment);
		commentCountText = (TextView) findViewById(R.id.txt_comment_count);
		initErrorViews();
	}

	/**
	 * Collect, like and the comment box require a login and open the login screen otherwise. Tab
	 * clicks only act when the tab changes, and each switch puts in a new fragment instance.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_collection:
				if (!UserSession.isLogin()) {
					UserSession.startLoginActivity(this);
				} else {
					toggleFavorite();
				}
				break;
			case R.id.img_comment:
				openComment();
				break;
			case R.id.img_like:
				if (!UserSession.isLogin()) {
					UserSession.startLoginActivity(this);
				} else {
					// Disabled before the request, so one like is in flight at a time until
					// onPraiseResult enables it again.
					praiseButton.setEnabled(false);
					toggleLike();
				}
				break;
			case R.id.img_share:
				showShareDialog();
				break;
			case R.id.img_expand:
				// The panel's current visibility picks the direction, and the arrow icon is
				// changed to match.
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					ExpandAnimator.hideSlide(bottomPanel, handler);
					expandButton.setImageResource(2131231708);
				} else {
					ExpandAnimator.showSlide(bottomPanel);
					expandButton.setImageResource(2131231709);
				}
				break;
			case R.id.layout_comment:
				if (!UserSession.isLogin()) {
					UserSession.startLoginActivity(this);
				} else {
					showCommentDialog(null, commentInput);
				}
				break;
			case R.id.liner_layout1:
				if (currentTab != 1) {
					currentTab = 1;
					videoTabText.setTextColor(getResources().getColor(2131099806));
					videoTabIndicator.setVisibility(View.INVISIBLE);
					commentTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
					commentTabIndicator.setVisibility(View.VISIBLE);
					getSupportFragmentManager().beginTransaction()
							.replace(com.aliyun.demo.R.id.container, CommentFragment3.newInstance(shareId), null)
							.commit();
				}
				break;
			case R.id.liner_layout2:
				if (currentTab != 0) {
					currentTab = 0;
					videoTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
					videoTabIndicator.setVisibility(View.VISIBLE);
					commentTabText.setTextColor(getResources().getColor(2131099806));
					commentTabIndicator.setVisibility(View.INVISIBLE);
					getSupportFragmentManager().beginTransaction()
							.replace(com.aliyun.demo.R.id.container, NewsLiveFragment.newInstance(shareId), null)
							.commit();
				}
				break;
			case R.id.img_retry:
				recordShare(shareId, true);
				break;
			case R.id.left:
				backToMain();
				break;
			case R.id.right:
				showMoreDialog(0);
				break;
			case R.id.txt_follow_list:
				startActivity(FollowActivity.newIntent(this));
				break;
		}
	}

	/**
	 * Lays the page out again for the new orientation through updatePlayerViewMode.
	 */
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updatePlayerViewMode();
	}

	/**
	 * The player is released, and the field is set to null, so the null checks in onKeyDown,
	 * onResume and onStop skip it afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playerView != null) {
			playerView.onDestroy();
			playerView = null;
		}
	}

	/**
	 * When the player returns false, the key is reported as not handled and super is skipped; when
	 * it returns true, or there is no player, super handles the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((playerView != null && !playerView.onKeyDown(keyCode, event))) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-zero followState is a change made on the profile page: 1 marks the author
		// followed, and any other non-zero value marks them unfollowed, with 2 also hiding the
		// panel. Resetting it to 0 applies the change only once.
		if (UserActivity.followState != 0) {
			updateFollowButton(UserActivity.followState == 1, followButton);
			if (UserActivity.followState == 2) {
				expandButton.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
			}
			UserActivity.followState = 0;
		}
		if (playerView != null) {
			playerView.setAutoPlay(true);
			playerView.onResume();
		}
	}

	/**
	 * Auto-play is turned off before the player stops, and onResume turns it back on.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (playerView != null) {
			playerView.setAutoPlay(false);
			playerView.onStop();
		}
	}
}
