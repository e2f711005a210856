/*
 * Drives a full-screen audio player page built on the shared XmPlayerManager, with a comment feed
 * for one news item below it. Static setters fill in albumId, sortOrder, pageIndex and newsDetail
 * before buildIntent is called. initViews, setListeners and initState then read the player's
 * current track, bind a header of player controls above the comment list and register
 * playerStatusListener. Track pages are fetched by loadTracks and appended to the player's own
 * playlist. Comment, praise, collect and delete requests go through the app's API client, come
 * back as Message codes to handleCallbackMessage, and update the shared comment list and counters.
 */
package com.hw.ov.xmly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.CommentDetailActivity;
import com.hw.ov.adapter.CommentAdapter2;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.time.TimeFormatter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.bean.CommentPraiseBean;
import com.hw.ov.bean.CommentSendBean;
import com.hw.ov.bean.DataBean;
import com.hw.ov.bean.NewsCollectBean;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.bean.NewsPraiseBean;
import com.hw.ov.dialog.CustomDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.dialog.XmlyAlbumDetailVoiceTimingDialog;
import com.hw.ov.xmly.dialog.XmlyAlbumDetailVoiceTrackDialog;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlyAlbumDetailVoiceActivity extends BaseShareNewsActivity implements View.OnClickListener{
	private XmPlayerManager playerManager;
	private Track currentTrack;
	private SubordinatedAlbum currentAlbum;
	/**
	 * Static so the setters can fill it in before the activity exists; loadTracks, the
	 * related-album request and the album-page button all read it.
	 */
	private static long albumId;
	private static NewsDetailData newsDetail;
	/**
	 * Last track page requested; starts at 1, is raised before each loadTracks call and is lowered
	 * again when that request fails.
	 */
	private static int pageIndex = 1;
	/**
	 * 0 requests tracks in ascending order, any other value descending.
	 */
	private static int sortOrder;
	/**
	 * Set to true after a collect or cancel-collect succeeds; nothing in this class resets it.
	 */
	public static boolean collectChanged;
	private ImageView backButton;
	private ImageView closeButton;
	private ImageView timerButton;
	private AutoListView commentList;
	private CommentAdapter2 commentAdapter;
	private List<CommentData> comments;
	private View headerView;
	private TextView trackTitleView;
	private ImageView coverImage;
	private TextView currentTimeView;
	private SeekBar progressBar;
	public TextView totalTimeView;
	private ImageView tempoButton;
	private ImageView previousButton;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView trackListButton;
	private LinearLayout albumLayout;
	private ImageView smallCoverImage;
	private TextView albumTitleView;
	private TextView sourceView;
	private TextView collectButton;
	private LinearLayout albumEntryLayout;
	private NoScrollListView relativeAlbumList;
	private AlbumListAdapter relativeAlbumAdapter;
	private LinearLayout commentLayout;
	private TextView commentInput;
	private ImageView shareButton;
	private ImageView praiseButton;
	private TextView praiseCountView;
	private ImageView backToTopButton;
	private TextView commentCountView;
	/**
	 * Scroll position restored by the back-to-top button; the default 1 is the first row under the
	 * header.
	 */
	private int savedFirstPosition = 1;
	private int savedFirstTop;
	/**
	 * Top offset of the header row, recorded when it was the first visible item and used when
	 * jumping back to the top.
	 */
	private int topOffset;
	/**
	 * Cleared while the user drags the seek bar, so progress callbacks don't move the thumb under
	 * the finger.
	 */
	private boolean progressUpdateEnabled = true;
	private XmlyAlbumDetailVoiceTimingDialog timingDialog;
	private XmlyAlbumDetailVoiceTrackDialog trackDialog;
	/**
	 * Index into comments of the comment whose praise request is in flight; -1 means none.
	 */
	private int pendingPraisePosition = -1;
	/**
	 * Index into comments of the comment picked for deletion; -1 means none.
	 */
	private int pendingDeletePosition = -1;
	private CustomDialog closeDialog;
	@Override
	protected void onImageReady() {
		super.onImageReady();
		if (!UserSession.isLogin()) {
			UserSession.startLoginActivity(this);
			return;
		}
		String content= commentDialog.getInputField().getText().toString();
		boolean public_status = commentDialog.getSyncCheckBox().isChecked();
		// The sync check box is sent as 1 when checked and 0 otherwise.
		int publicStatus = (public_status) ? 1 : 0;
		// Serialised to a JSON string carrying the news id, a source type of 1 and the news title,
		// so newsDetail must already be set.
		JsonObject extInfo = new JsonObject();
		extInfo.addProperty("newsId", currentNewsId);
		extInfo.addProperty("sourceType", 1);
		extInfo.addProperty("newsTitle", newsDetail.getTitle());
		// elapsedTime is passed twice: first as a flag that is 0 when it is 0 and 1 otherwise,
		// then as the value itself.
		OkmApplication.getApiClient().postComment(
				UserSession.getUserInfo().getUserCookie(), 
				1, 	currentNewsId, content, 
				extInfo.toString(),
				(elapsedTime == 0) ? 0 : 1,	elapsedTime, 
				spotTitle, spotCity, spotAddress,
				null, picUrl, picSize, publicStatus,
				latitude, longitude, location,
				handler);
	}
    public static void setPageIndex(int pageIndex) {
		XmlyAlbumDetailVoiceActivity.pageIndex = pageIndex;
	}
	public static void setSortOrder(int sortOrder) {
		XmlyAlbumDetailVoiceActivity.sortOrder = sortOrder;
	}
	/**
	 * Matches the player tempo exactly against the four speeds switchTempo cycles through; any
	 * other value leaves the current icon in place.
	 */
	private void updateTempoIcon() {
        float tempo =  playerManager.getTempo();
        if (tempo == 0.7f) {
        	tempoButton.setImageResource(R.drawable.btn_tempo_07);
        } else if (tempo== 1.0f) {
        	tempoButton.setImageResource(R.drawable.btn_tempo_10);
        } else if (tempo == 1.2f) {
        	tempoButton.setImageResource(R.drawable.btn_tempo_12);
        } else if (tempo == 1.5f) {
        	tempoButton.setImageResource(R.drawable.btn_tempo_15);
        }
	}
    /**
     * Built on first use and reused after that. The first button only dismisses it, so playback
     * goes on after the page closes; the second records the playing track as recent, stops the
     * player, calls releasePlayback and finishes.
     */
    private void showCloseDialog() {
    	if (closeDialog == null) {
			closeDialog = new CustomDialog(this);
			closeDialog.setTitleText("关闭页面是否继续收听");
			closeDialog.setFirstButton("继续收听", null, new View.OnClickListener() {
				public void onClick(View v) {
					closeDialog.dismiss();
				}
			});
			closeDialog.setSecondButton("不听了", null, new View.OnClickListener() {
				public void onClick(View v) {
					closeDialog.dismiss();
					// 保存播放信息
					Track track = playerManager.getPlayList().get(playerManager.getCurrentIndex());
					OkmApplication.getLocalStorageDao().saveXmlyRecent(
							XmlyAlbumDetailVoiceActivity.this, track.getOrderNum(), track.getTrackTitle(),
							track.getAlbum().getAlbumId(), track.getAlbum().getAlbumTitle());
					playerManager.stop();
					XmlyAlbumDetailActivity.releasePlayback(1);
					finish();
				}
			});
    	}
    	closeDialog.show();
	}
    /**
     * Created on the first click and reused for later ones.
     */
    private void showTimingDialog() {
    	if (timingDialog == null) {
    		timingDialog = new XmlyAlbumDetailVoiceTimingDialog(this);
    	}
    	timingDialog.show();
	}
    /**
     * The dialog is given handler so it can post messages back to this activity. Its list is
     * refreshed and scrolled to the playing track on every show, not only when it is first built.
     */
    private void showTrackDialog() {
    	if (trackDialog == null) {
			trackDialog = new XmlyAlbumDetailVoiceTrackDialog(this, handler);
		}
		trackDialog.updateList();
		trackDialog.scrollToCurrent();
		trackDialog.show();
	}
	/**
	 * Fetches one page of the album's tracks. Callers raise pageIndex first, so the page after the
	 * last one loaded is requested; for example pageIndex 3 with sortOrder 0 sends page 3 and sort
	 * asc. On success the dialog learns whether more pages remain: page 3 of 5 gives true, page 5
	 * of 5 gives false.
	 */
	private void loadTracks() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("album_id", "" + albumId);
		params.put("sort", sortOrder == 0 ? "asc" : "desc");
		params.put("page", "" + pageIndex);
		CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
			public void onSuccess(TrackList t) {
				// New tracks are appended to the player's own list and the list is handed back at
				// the current index, so the playing position is kept. A failure steps pageIndex
				// back so that the page is requested again.
				List<Track> playList = playerManager.getPlayList();
				playList.addAll(t.getTracks());
				playerManager.playList(playList, playerManager.getCurrentIndex());
				if (trackDialog != null) {
					trackDialog.refreshList(pageIndex < t.getTotalPage());
				}
			}
			public void onError(int code, String message) {
				pageIndex -= 1;
			}
		});
	}
	public static long getAlbumId2() {
		return albumId;
	}
	public static void setAlbumId(long albumId) {
		XmlyAlbumDetailVoiceActivity.albumId = albumId;
	}
	/**
	 * The player manager outlives this page, so the listener is removed here to stop callbacks
	 * from reaching views of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 本页面的播放状态监听
		if (playerManager != null) {
			playerManager.removePlayerStatusListener(playerStatusListener);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The comment detail page sets this flag after a deletion. It is cleared here and the
		// comment list is reloaded through message 701 half a second later.
		if (CommentDetailActivity.commentDeleted) {
			CommentDetailActivity.commentDeleted = false;
			handler.sendEmptyMessageDelayed(701, 500);
		}
	}
	public static int getPageIndex() {
		return pageIndex;
	}
	public static void setNewsDetail(NewsDetailData newsDetail) {
		XmlyAlbumDetailVoiceActivity.newsDetail = newsDetail;
	}
	public static int getSortOrder() {
		return sortOrder;
	}
	/**
	 * Requires setNewsDetail to have been called. Only the news id travels in the intent;
	 * everything else comes from the static fields.
	 */
	public static Intent buildIntent(Context context) {
		Intent intent = new Intent(context, XmlyAlbumDetailVoiceActivity.class);
		intent.putExtra("newsId", newsDetail.getNewsId());
		return intent;
	}
	/**
	 * Keeps the header controls in step with the shared player; it is added in initState and
	 * removed in onDestroy.
	 */
	private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
		/**
		 * 更新前一个/后一个按钮的状态
		 */
		private void updateNavButtons() {
			// Each skip button is enabled only when the player reports a track on that side.
			if (playerManager.hasPreSound()) {
				previousButton.setEnabled(true);
			} else {
				previousButton.setEnabled(false);
			}
			if (playerManager.hasNextSound()) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		}
		
		// The play/pause icon shows pause only from onPlayStart until the next stop, pause,
		// completion or error.
		@Override
		public void onPlayStart() {
			playPauseButton.setImageResource(R.drawable.btn_pause);
		}
		
		@Override
		public void onPlayStop() {
			playPauseButton.setImageResource(R.drawable.btn_play);
		}
		
		@Override
		public void onPlayProgress(int currPos, int duration) {
			// The times update even while the user drags; only the bar is frozen. The bar gets a
			// percentage: currPos 30000 of duration 120000 gives 3000000 / 120000 = 25. A zero
			// duration is skipped.
			currentTimeView.setText(TimeFormatter.formatDuration(currPos));
			totalTimeView.setText(TimeFormatter.formatDuration(duration));
			if (progressUpdateEnabled) {
				if (duration != 0) {
					progressBar.setProgress((int) ((float) (currPos * 100) / duration));
				}
			}
		}
		
		@Override
		public boolean onError(XmPlayerException exception) {
			playPauseButton.setImageResource(R.drawable.btn_play);
			return false;
		}
		
		@Override
		public void onBufferingStart() {
			// The seek bar is locked while buffering and unlocked when buffering stops or a sound
			// is prepared.
			progressBar.setEnabled(false);
		}
		
		@Override
		public void onBufferingStop() {
			progressBar.setEnabled(true);
		}
		
		@Override
		public void onBufferProgress(int position) {
			progressBar.setSecondaryProgress(position);
		}
		
		@Override
		public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
			// Reads the current sound from the player rather than from curModel. A sound that is
			// not a Track leaves title, cover and album null, and those nulls are still passed to
			// the views.
			PlayableModel curSound = playerManager.getCurrSound();
			String title = null;
			String coverUrl = null;
			String trackAlbum = null;
			if (curSound != null) {
				if (curSound instanceof Track) {
					Track t = ((Track)curSound);
					title = t.getTrackTitle();
					coverUrl = t.getCoverUrlLarge();
					trackAlbum = t.getAlbum().getAlbumTitle();
				}
				trackTitleView.setText(title);
				ImageLoader.loadImage(XmlyAlbumDetailVoiceActivity.this, coverUrl, coverImage, 15);
				ImageLoader.loadImage(XmlyAlbumDetailVoiceActivity.this, coverUrl, smallCoverImage, 5);
				albumTitleView.setText(trackAlbum);
				updateNavButtons();
			}
			// 立即进行页码判断
			if (playerManager.getPlayList().size() - 3 == playerManager.getCurrentIndex()) {
				pageIndex += 1;
				loadTracks();
			}
		}
		
		@Override
		public void onSoundPrepared() {
			progressBar.setEnabled(true);
		}
		
		@Override
		public void onPlayPause() {
			playPauseButton.setImageResource(R.drawable.btn_play);
		}

		@Override
		public void onSoundPlayComplete() {
			playPauseButton.setImageResource(R.drawable.btn_play);
		}
		
	};

	/**
	 * Requests comment page pageNum, 20 per page, for currentNewsId; onMessageReceived handles a
	 * CommentPack reply.
	 */
	@Override
	protected void onNavigateBack() {
		OkmApplication.getApiClient().getComments(UserSession.getUserInfo().getUserCookie(), 
				1, "" + currentNewsId, null,
				0, pageNum, 20, handler);
	}
	@Override
	protected void onMessageReceived(Message msg) {
		// Page 1 replaces the list and later pages append to it. isRemaining decides whether the
		// list keeps offering to load more, and the footer switches to a no-comments-yet
		// invitation when the list is empty.
		CommentPack pack = (CommentPack) msg.obj;
		if ("A00000".equals(pack.getError())) {
			if (pack.getData() != null) {
				if (pageNum == 1) 
					comments.clear();
				if (pack.getData().getComments() != null && pack.getData().getComments().size() > 0) 
					comments.addAll(pack.getData().getComments());
				commentList.setLoadingState(pack.getData().isRemaining());
				commentList.resetLoading();
				if (comments.size() == 0) {
					commentList.getLoadFull().setText("暂无评论，快来抢沙发");
				} else {
					commentList.getLoadFull().setText(R.string.list_hint_load_full_default);
				}
				commentAdapter.notifyDataSetChanged();
			}
			// Set after a comment is sent, so the first reload afterwards scrolls to position 1,
			// the first comment below the header, and then clears the flag.
			if (shareEnabled) {
				shareEnabled = false;
				commentList.setSelection(1);
			}
		} else {
			showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}
	/**
	 * Reloads the comments from page 1 by way of message 701.
	 */
	public void refreshComments() {
		handler.sendEmptyMessage(701);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.close_button:
			showCloseDialog();
			break;
		case R.id.timing_button:
			showTimingDialog();
			break;
		case R.id.tempo_button:
			switchTempo();
			updateTempoIcon();
			break;
		case R.id.previous_button:
			// Skipping shows the play icon until onPlayStart reports that the new track is
			// playing.
			playerManager.playPre();
			playPauseButton.setImageResource(R.drawable.btn_play);
			break;
		case R.id.play_pause_button:
			if (playerManager.isPlaying()) {
				playerManager.pause();
			} else {
				playerManager.play();
			}
			break;
		case R.id.next_button:
			playerManager.playNext();
			playPauseButton.setImageResource(R.drawable.btn_play);
			break;
		case R.id.track_list_button:
			showTrackDialog();
			break;
		// Closes this page and opens the album detail page at the track page loaded so far.
		case R.id.album_layout:
			finish();
        	startActivity(XmlyAlbumDetailActivity.buildIntentWithPage(XmlyAlbumDetailVoiceActivity.this, albumId, pageIndex));
			break;
		case R.id.album_entry_layout:
			finish();
	        startActivity(XmlyAlbumActivity.createIntent(XmlyAlbumDetailVoiceActivity.this, 0));
			break;
		case R.id.collect_button:
			toggleCollect();
			break;
		case R.id.comment_layout:
	    	if (!UserSession.isLogin()) {
	    		UserSession.startLoginActivity(this);
	    		return;
	    	}
	    	showCommentDialog(null, commentInput);
			break;
		case R.id.back_to_top_button:
			// Works as a toggle. When only the header is visible it returns to the comment
			// position saved by the scroll listener; otherwise it jumps to the header at its saved
			// offset.
			if (commentList.getLastVisiblePosition() == 0) {
				commentList.setSelectionFromTop(savedFirstPosition, savedFirstTop);
			} else {
				commentList.setSelectionFromTop(0, topOffset);
			}
			break;
		case R.id.praise_button:
			if (!UserSession.isLogin()) {
				UserSession.startLoginActivity(this);
				return;
			}
			// The button stays disabled until handleNewsPraiseResult runs, which re-enables it on
			// every path, so repeated taps send no extra requests.
			praiseButton.setEnabled(false);
			toggleLike();
			break;
		case R.id.share_button:
			showShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Cycles 0.7 to 1.0 to 1.2 to 1.5 and back to 0.7 using exact float matches; a tempo outside
	 * this set is written back unchanged.
	 */
	public void switchTempo() {
        float tempo =  playerManager.getTempo();
        if (tempo == 0.7f) {
        	tempo = 1.0f;
        } else if (tempo == 1.0f) {
        	tempo = 1.2f;
        } else if (tempo == 1.2f) {
        	tempo = 1.5f;
        } else if (tempo == 1.5f) {
        	tempo = 0.7f;
        }
        playerManager.setTempo(tempo);
	}
	@Override
	public void initData() {
		setContentView(R.layout.xmly_album_detail_voice_activity);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Dispatches on msg.what. The 951 check sits outside the else-if chain, so it runs in addition
	 * to any matching branch below. Codes not listed get only the superclass handling.
	 */
	@Override
	public void handleCallbackMessage(Message msg) {
		super.handleCallbackMessage(msg);
		if (msg.what == 951) {
			// 加载专辑
			pageIndex += 1;
			loadTracks();
		}
		if (msg.what == 8197) {
	   		handleNewsPraiseResult((NewsPraiseBean) msg.obj);
		} else if (msg.what == 8198) {
			handleNewsPraiseResult(null);
		} else if (msg.what == 8199) {
			handleCollectResult((NewsCollectBean) msg.obj);
	   	} else if (msg.what == 8200) {
	   		handleCollectResult(null);
	   	} else if (msg.what == 8201) {
	   		handleCancelCollectResult((NewsCollectBean) msg.obj);
		} else if (msg.what == 8208) {
	   		handleCancelCollectResult(null);
	   	} else if (msg.what == 701) {
	   		pageNum = 1;
			handleBack();
	    } else if (msg.what == 12291) {
	   		handleCommentSend((CommentSendBean) msg.obj);
		} else if (msg.what == 12292) {
	   		handleCommentSend(null);
	   	} else if (msg.what == 302) {
			// arg1 is the comment's index in comments. 302 sends 1 and 303 sends 0 as the praise
			// value, and the index is kept for handleCommentPraise.
			pendingPraisePosition = msg.arg1;
			OkmApplication.getApiClient().praiseComment(
					UserSession.getUserInfo().getUserCookie(), 
					1, String.valueOf(currentNewsId), 
					comments.get(pendingPraisePosition).getCommentId(), null,
					1, handler);
	   	} else if (msg.what == 303) {
			pendingPraisePosition = msg.arg1;
			OkmApplication.getApiClient().praiseComment(
					UserSession.getUserInfo().getUserCookie(), 
					1, String.valueOf(currentNewsId), 
					comments.get(pendingPraisePosition).getCommentId(), null,
					0, handler);
	   	} else if (msg.what == 301) {
	   		// 进入新闻评论详情页面
	   		startActivity(CommentDetailActivity.createIntent(this, 1, currentNewsId, comments.get(msg.arg1).getCommentId()));
	   	} else if (msg.what == 12293) {
		   	handleCommentPraise((CommentPraiseBean) msg.obj);
		} else if (msg.what == 12294) {
			handleCommentPraise(null);
		} else if (msg.what == 304) {
			// The picked index is kept until the bottom dialog's button is pressed. The comment is
			// then removed from the list straight after the delete request is sent, without
			// waiting for the reply, and the index goes back to -1.
			pendingDeletePosition = msg.arg1;
			showBottomDialog(new View.OnClickListener() {
				public void onClick(View v) {
					if (pendingDeletePosition == -1) 
						return;
			   		String commentId = comments.get(pendingDeletePosition).getCommentId();
			   		OkmApplication.getApiClient().
			   			deleteComment(UserSession.getUserInfo().getUserCookie(), 
			   					currentNewsId + "", commentId, handler);
			   		bottomDialog.dismiss();
			   		comments.remove(pendingDeletePosition);
			   		commentAdapter.notifyDataSetChanged();
			   		pendingDeletePosition = -1;
				}
			});
	   	} else if (msg.what == 12297) {
	   		handleDataResult((DataBean) msg.obj);
	   	} else if (msg.what == 12298) {
	   		handleDataResult(null);
		}
	}
	/**
	 * A null bean gets the no-network toast. A successful reply lowers feedType by one and
	 * refreshes the badge.
	 */
	private void handleDataResult(DataBean obj) {
		if (obj == null) {
			showToastText("当前无网络，请稍后再试");
			return;
		}
   		if ("A00000".equals(obj.getError())) {
   			feedType -= 1;
   			updateCommentBadge();
		} else {
   			showToastText(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
			return;
		}
	}
	/**
	 * Data 0 removes one praise from the pending comment and 1 adds one. Any other value changes
	 * nothing and leaves pendingPraisePosition set.
	 */
	private void handleCommentPraise(CommentPraiseBean obj) {
		if (obj == null) {
			showToastText("当前无网络，请稍后再试");
			return;
		}
   		if ("A00000".equals(obj.getError())) {
			if (obj.getData() == 0) {
				if (pendingPraisePosition != -1) {
					comments.get(pendingPraisePosition).setAgreeCount(comments.get(pendingPraisePosition).getAgreeCount() - 1);
					comments.get(pendingPraisePosition).setAgree(false);
					commentAdapter.notifyDataSetChanged();
					pendingPraisePosition = -1;
				}
			} else if (obj.getData() == 1) {
				if (pendingPraisePosition != -1) {
					comments.get(pendingPraisePosition).setAgreeCount(comments.get(pendingPraisePosition).getAgreeCount() + 1);
					comments.get(pendingPraisePosition).setAgree(true);
					commentAdapter.notifyDataSetChanged();
					pendingPraisePosition = -1;
				}
			}
   		} else {
   			showToastText(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
   			return;
   		}
	}
	/**
	 * On success the input is cleared, comments reload from page 1 after 500 ms, and shareEnabled
	 * makes that reload scroll down to the comments.
	 */
	private void handleCommentSend(CommentSendBean obj) {
		if (obj == null) {
			showToastText("当前无网络，请稍后再试");
			return;
		}
   		if ("A00000".equals(obj.getError())) {
			showToastText("评论成功");
			resetState();
			commentInput.setText("");
			handler.sendEmptyMessageDelayed(701, 500);
			shareEnabled = true;
   		} else {
   			showToastText(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
   			return;
   		}
	}

	/**
	 * isLiked holds the collected state here. On success both it and newsDetail are updated, so
	 * the header button and the stored detail agree.
	 */
	private void handleCollectResult(NewsCollectBean obj) {
		if (obj == null) {
			showToastText("当前无网络，请稍后再试");
			return;
		} 
		if ("A00000".equals(obj.getError())) {
			isLiked = true;
			newsDetail.setStore(true);
			updateCollectButton();
			collectChanged = true;
		} else {
			showToastText(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
		}
	}
	/**
	 * Counterpart of handleCollectResult for cancelling; it clears the same state.
	 */
	private void handleCancelCollectResult(NewsCollectBean obj) {
		if (obj == null) {
			showToastText("当前无网络，请稍后再试");
			return;
		} 
		if ("A00000".equals(obj.getError())) {
			isLiked = false;
			newsDetail.setStore(false);
			updateCollectButton();
			collectChanged = true;
		} else {
			showToastText(ErrorMessages.resolveMessage(obj.getError(), obj.getMsg()));
		}
	}
	/**
	 * isCollected and sourceType hold the praise state and count here. A true data flag adds one
	 * to the count and false removes one, so 41 becomes 42 after praising, and newsDetail is
	 * updated to match.
	 */
	private void handleNewsPraiseResult(NewsPraiseBean bean) {
		if (bean == null) {
   			showToastText("当前无网络，请稍后再试");
		} else {
   			if ("A00000".equals(bean.getError())) {
   				if (bean.isData()) {
   					isCollected = true;
   					sourceType += 1;
					} else {
						isCollected = false;
						sourceType -= 1;
					}
   	   			newsDetail.setUp(isCollected);
   	   			newsDetail.setUpCount(sourceType);
   	   			updatePraiseButton();
		   	} else {
		  		showToastText(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		  	}
		}
		// Reached on success, error and null alike, which undoes the disable done in onClick.
		praiseButton.setEnabled(true);
	}
	
	/**
	 * Counts above 999 are capped, so 1200 shows 999+; zero or less hides the badge.
	 */
	private void updateCommentBadge() {
		if (feedType > 0) {
			commentCountView.setVisibility(View.VISIBLE);
			commentCountView.setText(feedType > 999 ? "999+" : "" + feedType);
		} else {
			commentCountView.setVisibility(View.GONE);
		}
	}
	@SuppressWarnings("deprecation")
	private void updateCollectButton() {
		if (isLiked) {
			collectButton.setText("已收藏");
			collectButton.setTextColor(getResources().getColor(R.color.white6));
			collectButton.setBackgroundResource(R.drawable.button_collected_shape);
		} else {
			collectButton.setText("收藏");
			collectButton.setTextColor(getResources().getColor(com.aliyun.demo.R.color.white));
			collectButton.setBackgroundResource(R.drawable.button_collect_shape);
		}
	}

	@SuppressWarnings("deprecation")
	private void updatePraiseButton() {
		if (isCollected) {
			praiseButton.setImageResource(R.drawable.btn_praise2);
			praiseCountView.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
		} else {
			praiseButton.setImageResource(R.drawable.btn_praise1);
			praiseCountView.setTextColor(getResources().getColor(R.color.gray3));
		}
		// Same rules as the comment badge: 999+ cap, hidden at zero or below.
		if (sourceType > 0) {
			praiseCountView.setVisibility(View.VISIBLE);
			praiseCountView.setText(sourceType > 999 ? "999+" : "" + sourceType);
		} else {
			praiseCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the track at the player's current index as the page's starting track, so the player
	 * must already hold a playlist when this page opens. comments is created only if absent, so
	 * that setListeners has a list to hand to the adapter.
	 */
	@Override
	public void initViews() {
		playerManager = XmPlayerManager.getInstance(this);
		currentTrack = (Track) playerManager.getPlayList().get(playerManager.getCurrentIndex());
		currentAlbum = currentTrack.getAlbum();
		XmlyAlbumDetailActivity.setPlaySource(2);
		if (comments == null) {
			comments = new ArrayList<CommentData>();
		}
	}
	/**
	 * Binds and fills the views. The player header is inflated, bound, filled from the starting
	 * track and added above the comments. Relies on initViews for playerManager, currentTrack and
	 * comments, and on newsDetail being set.
	 */
	@Override
	public void setListeners() {
		backButton = (ImageView) findViewById(R.id.back_button);
		closeButton = (ImageView) findViewById(R.id.close_button);
		timerButton = (ImageView) findViewById(R.id.timing_button);
		commentList = (AutoListView) findViewById(R.id.comment_list_listview);
		commentAdapter = new CommentAdapter2(this, comments, handler);
		commentList.setAdapter(commentAdapter);
		headerView = LayoutInflater.from(this).inflate(R.layout.xmly_album_detail_voice_header, null);
		trackTitleView = (TextView) headerView.findViewById(R.id.track_title_text);
		coverImage = (ImageView) headerView.findViewById(R.id.cover_image);
		currentTimeView = (TextView) headerView.findViewById(R.id.current_time_text);
		progressBar = (SeekBar) headerView.findViewById(R.id.progress_bar);
		totalTimeView = (TextView) headerView.findViewById(R.id.total_time_text);
		tempoButton = (ImageView) headerView.findViewById(R.id.tempo_button);
		updateTempoIcon();
		previousButton = (ImageView) headerView.findViewById(R.id.previous_button);
		playPauseButton = (ImageView) headerView.findViewById(R.id.play_pause_button);
		if (playerManager.isPlaying())
			playPauseButton.setImageResource(R.drawable.btn_pause);
		else
			playPauseButton.setImageResource(R.drawable.btn_play);
		nextButton = (ImageView) headerView.findViewById(R.id.next_button);
		trackListButton = (ImageView) headerView.findViewById(R.id.track_list_button);
		albumLayout = (LinearLayout) headerView.findViewById(R.id.album_layout);
		smallCoverImage = (ImageView) headerView.findViewById(R.id.small_cover_image);
		albumTitleView = (TextView) headerView.findViewById(R.id.album_title_text);
		sourceView = (TextView) headerView.findViewById(R.id.source_text);
		collectButton = (TextView) headerView.findViewById(R.id.collect_button);
		albumEntryLayout = (LinearLayout) headerView.findViewById(R.id.album_entry_layout);
		relativeAlbumList = (NoScrollListView) headerView.findViewById(R.id.album_list);
		relativeAlbumAdapter = new AlbumListAdapter(this);
		relativeAlbumList.setAdapter(relativeAlbumAdapter);
		trackTitleView.setText(currentTrack.getTrackTitle());
		ImageLoader.loadImage(XmlyAlbumDetailVoiceActivity.this, 
				currentAlbum.getCoverUrlLarge(), coverImage, 15);
		ImageLoader.loadImage(XmlyAlbumDetailVoiceActivity.this, 
				currentAlbum.getCoverUrlLarge(), smallCoverImage, 5);
		albumTitleView.setText(currentAlbum.getAlbumTitle());
		sourceView.setText("内容来自喜马拉雅");
		commentList.addHeaderView(headerView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentInput = (TextView) findViewById(R.id.comment_input_view);
		shareButton = (ImageView) findViewById(R.id.share_button);
		praiseButton = (ImageView) findViewById(R.id.praise_button);
		praiseCountView = (TextView) findViewById(R.id.praise_count_text);
		backToTopButton = (ImageView) findViewById(R.id.back_to_top_button);
		commentCountView = (TextView) findViewById(R.id.comment_count_text);
		// Praise, comment and collect state all start from newsDetail.
		isCollected = newsDetail.isUp();
		sourceType = newsDetail.getUpCount();
		updatePraiseButton();
		feedType = newsDetail.getCommentCount();
		updateCommentBadge();
		isLiked = newsDetail.isStore();
		updateCollectButton();
		setNewsShareData(newsDetail);
		CommentDetailActivity.setNewsTitle(newsDetail.getTitle());
	}
	/**
	 * Wires the click targets to onClick, records scroll positions for back-to-top, hooks up the
	 * seek bar and the player listener, requests related albums and starts the first comment load.
	 */
	@Override
	public void initState() {
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		tempoButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		trackListButton.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		albumEntryLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		backToTopButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
	        public void onScroll(AbsListView view, int firstVisibleItem,
	                             int visibleItemCount, int totalItemCount) {}
	    	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    		commentList.loadMoreIfAtBottom(view, scrollState);
				// Recorded only when scrolling stops. A header at the top stores its offset; any
				// other first row stores its position and offset.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
				    int position = view.getFirstVisiblePosition(); 
				    View v = view.getChildAt(0); 
				    if (v != null) {
				    	if (position == 0) {
				    		topOffset = v.getTop();
				    	} else {
				    		savedFirstPosition = position;
				    		savedFirstTop = v.getTop();
				    	}
				    }
				} 
	        }
	    });
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				progressUpdateEnabled = false;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks by the fraction of the bar, so progress 40 of max 100 gives 0.4, then lets
				// progress callbacks move the thumb again.
				playerManager.seekToByPercent((float)seekBar.getProgress() / seekBar.getMax());
				progressUpdateEnabled = true;
			}
		});
		// 本页面的播放状态监听
		playerManager.addPlayerStatusListener(playerStatusListener);
		  // 获取相关专辑
		Map<String, String> params = new HashMap<String, String>();
		params.put("albumId", "" + albumId);
		// A failed related-album request is ignored and the list is left as it was.
		CommonRequest.getRelativeAlbums(params, new IDataCallBack<RelativeAlbums>() {
			@Override
			public void onSuccess(RelativeAlbums rAlbums) {
				relativeAlbumAdapter.setAlbums(rAlbums.getRelativeAlbumList());
				relativeAlbumAdapter.notifyDataSetChanged();
			}
			@Override
			public void onError(int code, String message) {
			}
		});
		// Starts the first comment load, from page 1.
		refreshComments();
	}

}
