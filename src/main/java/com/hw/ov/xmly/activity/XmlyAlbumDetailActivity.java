/*
 * Shows one album from the Ximalaya open SDK: its cover, title and intro, a paged list of tracks
 * and a list of related albums, and lets the user play them through the shared XmPlayerManager.
 * Tracks are fetched 20 to a page by onNavigateBack, which is driven by pageNo and loadedPage:
 * pulling down prepends the page before pageNo, and scrolling to the end appends the page after
 * loadedPage. A detail request on the handler returns through handleCallbackMessage to fill the
 * listen count. The static playSource and the album id, sort order and page index stored on
 * XmlyAlbumDetailVoiceActivity are shared with the player screen, so this screen can tell whether
 * its own album is the one playing. initViews must run before setListeners, which uses albumId and
 * the tracks list it creates.
 */
package com.hw.ov.xmly.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter2.AlbumListAdapter;
import com.hw.ov.adapter2.TrackListAdapter;
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.NewsDetailBean;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.bean.XmlyRecentData;
import com.hw.ov.xmly.dialog.GridPopupWindow;
import com.hw.ov.xmly.dialog.XmlyAlbumDetailVoiceTimingDialog;
import com.hw.view.expandtv.ExpandTextView;
import com.hw.view.pulltorefresh.pullable.PullToRefreshLayout;
import com.hw.view.view.AutoListView;
import com.hw.view.view.NoScrollListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xm.sdk.player.business.handle.BusinessHandler;

public class XmlyAlbumDetailActivity extends BaseShareActivity implements
        View.OnClickListener {
    protected PullToRefreshLayout pullLayout;
    private ImageView coverImage; // 封面图
    private TextView titleText4; // 标题
    private TextView descText; // 描述
    private TextView sourceText; // 来源等信息
    private TextView detailTabText; // 详情标签
    private TextView listTabText; // 列表标签
    private ScrollView detailScrollView; // 详情视图
    private ExpandTextView introText; // 简介文字
    private NoScrollListView relatedList; // 相关内容列表
    private AlbumListAdapter relatedAdapter; // 相关内容适配器
    private RelativeLayout listPanel; // 列表面板
    private ImageView playPauseIcon; // 播放/暂停图标
    private TextView playAllText; // 全部播放文字
    private LinearLayout sortPopupAnchor; // 排序视图的UI(排序及箭头图标)
    private ImageView popupArrowIcon; // 箭头图标
    private LinearLayout sortButton; // 排序按钮容器
    private TextView sortText; // 排序文字
    private ImageView sortIcon; // 排序图标
    private TextView resumeText; // 继续播放提示文字
    private AutoListView trackListView; // 音轨列表
    private TrackListAdapter trackAdapter; // 音轨适配器
    private View popupMask; // 弹窗视图的半透明布局
    private RelativeLayout playerBar; // 播放器控制栏
    private ImageView albumCover; // 专辑封面
    /**
     * Lowest page held in tracks; a pull-down refresh requests this page after lowering it by one.
     */
    private int pageNo = 1;
    /**
     * Highest page held in tracks; load-more raises it before the request and onError lowers it
     * again if that request fails.
     */
    private int loadedPage = 1;
    private GridPopupWindow sortPopup; // 排序选择弹窗
    private XmPlayerManager playerManager;
    private int totalCount; // 总数
    private List<Track> tracks;
    private String coverUrl; // 封面url
    private String albumTitle; // 专辑标题
    // 排序顺序(0:正序,1:倒序),默认为正序
    private int sortOrder;
    /**
     * When set, the next successful track response empties tracks before adding its page; it is
     * reset once used.
     */
    private boolean needClearList;
    /**
     * True while a pull-down refresh is in flight; it makes the request use pageNo and prepend the
     * result.
     */
    private boolean isRefreshing;
    /**
     * Set by the resume action when the saved track is not in the loaded range, so the next
     * successful response starts playback.
     */
    private boolean needAutoPlay;
    /**
     * Zero-based position of the last played track, read from the recent-play record in
     * setListeners.
     */
    private int playIndex;
    private NewsDetailData detailData;
    /**
     * Lets the pull layout's "last refreshed" label be set once per pull gesture rather than on
     * every status change.
     */
    private boolean isRefreshTimeUpdatable = true;

    /**
     * -1 means no string id was parsed from the intent; initViews then falls back to the long
     * extra.
     */
    private long albumId = -1;

    /**
     * 初始化播放器实例并进行初始化配置
     */
    private void initPlayer() {
        // 初始化播放器管理器
        playerManager = XmPlayerManager.getInstance(this);
        // 初始化通知创建器，用于创建播放通知
        XmNotificationCreater mInstanse = XmNotificationCreater.getInstanse(this);
        // 初始化通知，并指定要展示的Activity
        Notification notification = mInstanse.initNotification(getApplicationContext(), XmlyAlbumDetailActivity.class);
        // 初始化播放器，传入通知ID和通知对象
        playerManager.init((int) System.currentTimeMillis(), notification);
        // 添加播放状态监听器，接收播放状态变化
        playerManager.addPlayerStatusListener(playerStatusListener);
        // 显示加载状态
        showLoading();
        // 添加连接监听，等待播放器与播放服务连接
        playerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            // Runs once: the listener removes itself before setting list play mode and hiding the
            // loading view shown just before it was registered.
            @Override
            public void onConnected() {
                // 连接成功后移除监听器
                playerManager.removeOnConnectedListerner(this);
                // 设置播放模式为列表播放
                playerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
                // 隐藏加载视图
                hideLoading();
            }
        });
        // 为播放器设置通用业务逻辑处理类
        XmPlayerManager.getInstance(this).setCommonBusinessHandle(BusinessHandler.getInstance());
    }

    /**
     * 播放器状态监听器，监听播放器的各种状态变化
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        // Shows the pause state on the play control, starts the rotating cover in the player bar
        // and hides the resume prompt, since playback has now begun.
        @Override
        public void onPlayStart() {
            // 播放开始时更改播放按钮为暂停按钮
            playPauseIcon.setImageResource(R.drawable.ic_play_gray);
            // 更新播放按钮文字为“暂停播放”
            playAllText.setText("暂停播放");
            // 启动封面旋转动画
            startCoverAnimation();
            // 如果继续播放提示可见，则隐藏提示
            if (resumeText.getVisibility() == View.VISIBLE) {
                resumeText.setVisibility(View.GONE);
            }
        }

        // Swaps the control back to the play state and stops the cover rotation.
        @Override
        public void onPlayPause() {
            // 播放暂停时更改为播放按钮
            playPauseIcon.setImageResource(R.drawable.ic_pause_gray);
            // 更新播放按钮文字为“继续播放”
            playAllText.setText("继续播放");
            // 停止封面旋转动画
            stopCoverAnimation();
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {
        }

        // Refreshes the track rows so the adapter can mark the new current track.
        @Override
        public void onSoundSwitch(PlayableModel last, PlayableModel curr) {
            // 音频切换时通知音轨适配器更新数据
            if (trackAdapter != null) {
                trackAdapter.notifyDataSetChanged();
            }
            // 检查当前音轨是否在列表可见范围内，若不在，则滚动到当前播放的位置
            if (playerManager.getCurrentIndex() < trackListView.getFirstVisiblePosition() ||
                    playerManager.getCurrentIndex() > trackListView.getLastVisiblePosition()) {
                // Scrolls so the row above the current track is at the top; for example current
                // index 7 selects row 6, leaving the playing row second.
                trackListView.setSelection(playerManager.getCurrentIndex() - 1); // 滚动到当前播放位置
            }
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int progress) {
        }

        @Override
        public void onPlayProgress(int current, int total) {
        }

        @Override
        public boolean onError(XmPlayerException e) {
            // Returning false leaves the error to the player's own handling.
            return false;
        }
    };

    /**
     * 停止封面动画
     */
    private void stopCoverAnimation() {
        albumCover.clearAnimation();
    }


    /**
     * A null bean is treated as a network failure. Only the code A00000 counts as success; then
     * the listen count is shown, and any other code is turned into a message by ErrorMessages.
     */
    private void onDetailLoaded(NewsDetailBean bean) {
        if (bean == null) {
            showToastText("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(bean.getError())) {
            detailData = bean.getData();
            descText.setText(StringUtil.formatHasListened(detailData.getVcStr()));
        } else {
            showToastText(ErrorMessages.resolveMessage(bean.getError(), bean
                    .getMsg()));
        }
    }


    /*******排序视图**/
    // 设置排序为正序
    private void setSortAscending() {
        // 0 is ascending; onNavigateBack sends it as "asc".
        sortOrder = 0;
        sortText.setText("正序");
        sortIcon.setImageResource(R.drawable.download_detail_sort_asc);
    }

    // 设置排序为倒序
    private void setSortDescending() {
        // 1 is descending; onNavigateBack sends it as "desc".
        sortOrder = 1;
        sortText.setText("倒序");
        sortIcon.setImageResource(R.drawable.download_detail_sort_desc);
    }

    /**
     * Static so the value outlives this screen. It is 0 until set; this screen sets 2 when it
     * starts playback, and a value of 1 makes onResume hide the player bar and onDestroy release
     * the player.
     */
    private static int playSource;

    public static void setPlaySource(int playSource) {
        XmlyAlbumDetailActivity.playSource = playSource;
    }

    // 显示播放器控制栏并开始旋转动画
    private void startCoverAnimation() {
        // Needs a non-empty play list with a valid current index, since the current track is taken
        // from getPlayList() by getCurrentIndex() with no bounds check.
        playerBar.setVisibility(View.VISIBLE);
        // 加载当前播放音轨的封面图
        List<Track> trackList = playerManager.getPlayList();
        int currentIndex = playerManager.getCurrentIndex();
        Track track = trackList.get(currentIndex);
        ImageLoader.loadImage(this, track.getAlbum().getCoverUrlLarge(), albumCover);

        // 根据播放状态设置旋转动画
        if (playerManager.isPlaying()) {
            // A linear interpolator keeps the rotation speed even, so repeated cycles join without
            // easing.
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_xmly_cover_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            albumCover.startAnimation(rotateAnimation);
        } else {
            // 如果未播放，清除动画
            albumCover.clearAnimation();
        }
    }

    /**
     * 显示排序弹窗
     *
     * @param anchorView 排序视图
     * @param total      总数
     */
    private void showSortPopup(View anchorView, int total) {
        // 如果排序弹窗尚未初始化，进行初始化
        if (sortPopup == null) {
            // Built on first use with the total at that moment and kept for later calls; it
            // receives the handler, which is where message 950 is handled.
            sortPopup = new GridPopupWindow(this, total, handler);
        }

        // 设置弹窗关闭时的监听器
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissal undoes what opening did: the arrow points down again and the mask is
            // hidden.
            @Override
            public void onDismiss() {
                // 弹窗关闭时切换箭头方向
                popupArrowIcon.setImageResource(R.drawable.ic_arrow_down_gray);
                // 隐藏遮罩
                popupMask.setVisibility(View.GONE);
            }
        });

        // 设置箭头方向为上
        popupArrowIcon.setImageResource(R.drawable.ic_arrow_up_gray);
        // 更新排序选中状态
        sortPopup.getAdapter().setOrder(sortOrder);
        // 显示弹窗，锚定在指定的锚点视图下方
        sortPopup.showAsDropDown(anchorView);
        // 显示遮罩
        popupMask.setVisibility(View.VISIBLE);
    }


    private void hidePlayerBar() {
        stopCoverAnimation();
        playerBar.setVisibility(View.GONE);
    }

    /**
     * Only a pull-down refresh is finished here; load-more completions leave the pull layout
     * alone. The refresh time is stored under the class name, the same key getRefreshTime reads.
     */
    protected void onRefreshDone(int refreshResult) {
        if (isRefreshing) {
            isRefreshing = false;
            if (pullLayout != null) {
                pullLayout.finishRefresh(refreshResult);
                saveRefreshTime(getClass().getName());
            }
        }
    }

    protected void saveRefreshTime(String key) {
        OkmApplication.getPreferences().putLong(key,
                System.currentTimeMillis());
    }

    /**
     * Resets the voice screen's stored album id, sort order and page, and the timing minutes, then
     * records the new source. The player is released unless the source is 1; onDestroy calls this
     * with 0, so in that path the player is always released.
     */
    public static void releasePlayback(int playSource) {
        XmlyAlbumDetailVoiceActivity.setAlbumId(0);
        XmlyAlbumDetailVoiceActivity.setSortOrder(0);
        XmlyAlbumDetailVoiceActivity.setPageIndex(1);
        XmlyAlbumDetailVoiceTimingDialog.setTimingMinutes(0);
        XmlyAlbumDetailActivity.playSource = playSource;
        if (playSource != 1) {
            XmPlayerManager.release();
        }
    }


    /**
     * Builds a intent from activity content.
     *
     * @param context The activity context;
     * @param albumId The content id.
     */
    public static Intent buildIntent(Context context,
                                     long albumId) {
        // The id is stored as a long; initViews reads it with getLongExtra after the string lookup
        // finds nothing.
        Intent intent = new Intent(context, XmlyAlbumDetailActivity.class);
        intent.putExtra("albumId", albumId);
        return intent;
    }

    /**
     * Builds a intent from activity content with download page index.
     *
     * @param context The activity context;
     * @param albumId The content id.
     */
    public static Intent buildIntentWithPage(Context context,
                                             long albumId, int downPage) {
        // detailDownPage is read into loadedPage by initViews, defaulting to 0 when absent.
        Intent intent = new Intent(context, XmlyAlbumDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("detailDownPage", downPage);
        return intent;
    }

    // albumId是String类型时调用此方法
    public static Intent buildIntentWithAlbumId(Context context,
                                                String albumId, boolean isStringType) {
        // isStringType未被使用
        Intent intent = new Intent(context, XmlyAlbumDetailActivity.class);
        // Stored as a String, so initViews parses it and also sets fromMainTab.
        intent.putExtra("albumId", albumId); // 直接传递String类型的albumId
        return intent;
    }

    /**
     * 返回当前播放来源标记
     */
    public static int getPlaySource() {
        return playSource;
    }


    @Override
    public void initData() {
        setContentView(R.layout.activity_xmly_album_detail);
    }

    @Override
    public void handleCallbackMessage(Message msg) {
        super.handleCallbackMessage(msg);

        // 36867 carries a NewsDetailBean from the album detail request; 36868 passes null, which
        // shows the no-network toast.
        switch (msg.what) {
            case 36867:
                onDetailLoaded((NewsDetailBean) msg.obj);
                break;
            case 36868:
                onDetailLoaded(null);
                break;
            // arg1 is a zero-based page number: arg1 = 2 loads page 3 as both the lowest and
            // highest page, and the list is cleared first so only that page remains.
            case 950: // 刷新数据
                needClearList = true;
                trackListView.setSelection(0);
                int pageToLoad = msg.arg1;
                pageNo = pageToLoad + 1;
                loadedPage = pageToLoad + 1;
                handleBack();
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_id", albumId + "");
        map.put("sort", sortOrder == 0 ? "asc" : "desc");
        if (isRefreshing) {
            map.put("page", pageNo + "");
        } else {
            map.put("page", loadedPage + "");
        }
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(final TrackList object) {
                totalCount = object.getTotalCount();
                // Album-level data is loaded only with page 1, so opening directly on a later page
                // or refreshing up to page 1 decides when the header and the detail request are
                // filled.
                if (loadedPage == 1) {
                    // 获取封面URL和专辑标题
                    coverUrl = object.getCoverUrlLarge();
                    albumTitle = object.getAlbumTitle();
                    ImageLoader.loadImage(XmlyAlbumDetailActivity.this, coverUrl, coverImage, 10);

                    titleText4.setText(albumTitle);
                    sourceText.setText("来源：喜马拉雅");
                    introText.setCloseText(object.getAlbumIntro());

                    OkmApplication.getApiClient().getAlbumDetail(UserSession.getUserInfo().getUserCookie(), albumId, handler);
                }

                if (needClearList) { // 需要时先清空列表再加载
                    needClearList = false;
                    // Clearing happens before adding so a sort change, page jump or refresh of
                    // page 1 does not keep stale rows.
                    tracks.clear();
                }
                if (isRefreshing) { // 向上
                    // A refresh fetched the page before the current lowest one, so it goes at the
                    // front to keep the order by page.
                    tracks.addAll(0, object.getTracks());
                } else { // 加载更多
                    tracks.addAll(object.getTracks());
                }
                trackAdapter.setSortOrder(sortOrder, totalCount);
                // More loading stays enabled only while the highest loaded page is below the total
                // page count.
                trackListView.setLoadingState(loadedPage < object.getTotalPage());
                trackListView.resetLoading();
                trackAdapter.notifyDataSetChanged();

                // After prepending a page of 20, row 20 is the first row that was visible before,
                // so the list stays where the user was.
                if (isRefreshing && tracks.size() > 20) { // 保持在原先的列表位置
                    trackListView.setSelection(20);
                }

                if (sortPopup != null) {
                    sortPopup.getAdapter().setOrder(sortOrder);
                    sortPopup.getAdapter().notifyDataSetChanged();
                }

                // When this album is the one already playing from another source, the control
                // shows pause or resume rather than "play all"; onClick relies on that label text.
                if (getPlaySource() != 0 && albumId == XmlyAlbumDetailVoiceActivity.getAlbumId2()) {
                    if (playerManager.isPlaying()) {
                        playPauseIcon.setImageResource(R.drawable.ic_play_gray);
                        playAllText.setText("暂停播放");
                    } else {
                        playAllText.setText("继续播放");
                    }
                } else {
                    playAllText.setText("全部播放(" + totalCount + ")");
                }

                if (playerManager.isConnected()) {
                    hideLoading();
                }

                if (needAutoPlay) {
                    needAutoPlay = false;
                    // playIndex % 20 is the position within the page just loaded; for example
                    // playIndex 45 loads page 3 and starts at index 5.
                    playerManager.playList(tracks, playIndex % 20);
                }
                onRefreshDone(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onError(int code, String message) {
                // Undoes the load-more increment so the same page is asked for again on the next
                // load; a refresh has nothing to undo here.
                if (!isRefreshing && loadedPage > pageNo) {
                    loadedPage--;
                }
                trackListView.resetLoading();
                onRefreshDone(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.abt_homeBtnViewer:
                handleBack2();
                break;
            case R.id.detail_tab_text:// 详情
                detailTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
                listTabText.setTextColor(getResources().getColor(R.color.deep_gray));
                detailScrollView.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
                break;
            case R.id.list_tab_text:// 列表
                detailTabText.setTextColor(getResources().getColor(R.color.deep_gray));
                listTabText.setTextColor(getResources().getColor(com.aliyun.demo.R.color.master));
                detailScrollView.setVisibility(View.GONE);
                listPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_detail_image_play_state: // 播放
                // The label doubles as state: only while it still contains "全部" does a tap start
                // the whole loaded list from its first track and record this album, sort and page
                // for the player screen. Otherwise it toggles pause and play.
                if (playAllText.getText().toString().contains("全部")) {
                    playerManager.playList(tracks, 0);
                    playPauseIcon.setImageResource(R.drawable.ic_play_gray);
                    playAllText.setText("暂停播放");
                    XmlyAlbumDetailVoiceActivity.setAlbumId(albumId);
                    XmlyAlbumDetailVoiceActivity.setSortOrder(sortOrder);
                    XmlyAlbumDetailVoiceActivity.setPageIndex(loadedPage);
                    setPlaySource(2);
                } else {
                    if (playerManager.isPlaying()) {
                        playerManager.pause();
                    } else {
                        playerManager.play();
                    }
                }
                break;
            case R.id.layout_detail_btn_sort_popup: // 排序弹窗
                // Without a total there are no pages to offer, so the popup is not opened.
                if(totalCount==0){
                    return;
                }
                showSortPopup(sortPopupAnchor, totalCount);
                break;
            case R.id.layout_detail_btn_sort://正序、倒序
                trackListView.setSelection(0);
                // Toggles between ascending and descending, then reloads from page 1 with the list
                // cleared, since loaded pages belong to the old order.
                if (sortOrder == 0) { // 正序
                    setSortDescending();
                } else {
                    setSortAscending();
                }
                needClearList = true;
                pageNo = 1; // 排序后显示第一页
                loadedPage = 1;
                handleBack();
                break;
            case R.id.layout_detail_text_resume://继续播放
                // orderNum values of the first and last loaded tracks bound what is on screen;
                // inside that range the offset from the first track gives the list index, for
                // example playIndex 23 with first orderNum 20 plays index 3.
                if (!tracks.isEmpty()
                        && playIndex >= tracks.get(0).getOrderNum()
                        && playIndex <= tracks.get(tracks.size() - 1).getOrderNum()) {
                    playerManager.playList(tracks, playIndex - tracks.get(0).getOrderNum());
                } else if (playIndex % 20 == 0) {
                    pageNo = playIndex / 20 + 1;
                    loadedPage = playIndex / 20 + 1;
                    needAutoPlay = true;
                    needClearList = true;
                    handleBack();
                } else {
                    pageNo = playIndex / 20 + 1;
                    loadedPage = playIndex / 20 + 1;
                    needAutoPlay = true;
                    needClearList = true;
                    handleBack();
                }
                //继续播放ui控制
                resumeText.setVisibility(View.GONE);
                playPauseIcon.setImageResource(R.drawable.ic_play_gray);
                playAllText.setText("暂停播放");
                XmlyAlbumDetailVoiceActivity.setAlbumId(albumId);
                XmlyAlbumDetailVoiceActivity.setSortOrder(sortOrder);
                XmlyAlbumDetailVoiceActivity.setPageIndex(loadedPage);
                setPlaySource(2);
                break;
            case R.id.layout_detail_player_bar:
                // The player screen is opened only once the player service is connected.
                if (!playerManager.isConnected()) {
                    return;
                }
                startActivity(XmlyAlbumDetailVoiceActivity.buildIntent(this));
                overridePendingTransition(R.anim.alpha_in, R.anim.translate_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops player callbacks from touching this screen's views after it
        // is gone.
        super.onDestroy();
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener); // 移除监听
        }
        if (playSource == 1) {
            releasePlayback(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A source of 1 resets this screen to its "play all" state and hides the player bar; any
        // other nonzero source restarts the cover rotation for the current track.
        if (XmlyAlbumDetailActivity.getPlaySource() != 0) {
            if (XmlyAlbumDetailActivity.getPlaySource() == 1) {
                hidePlayerBar();
                playPauseIcon.setImageResource(R.drawable.ic_pause_gray);
                playAllText.setText("全部播放(" + totalCount + ")");
                if (trackAdapter != null) {
                    trackAdapter.notifyDataSetChanged();
                }
            } else {
                startCoverAnimation();
            }
        }
        // If the player holds a different number of tracks for this same album, for example after
        // the player screen loaded more pages, the list is replaced by the player's list so the
        // row indexes match what is playing.
        if (tracks != null && tracks.size() > 0 && playerManager.getPlayList() != null && playerManager.getPlayList().size() > 0) {
            if (tracks.size() != playerManager.getPlayList().size() && albumId == XmlyAlbumDetailVoiceActivity.getAlbumId2()) {
                tracks.clear();
                tracks.addAll(playerManager.getPlayList());
                trackAdapter.notifyDataSetChanged();
                // 同步当前分页
                loadedPage = XmlyAlbumDetailVoiceActivity.getPageIndex();

            }
        }
    }

    @Override
    public void initState() {
        titleBar.setOnClickListener(this);
        detailTabText.setOnClickListener(this); // “详情”栏
        listTabText.setOnClickListener(this); // “列表”栏
        playPauseIcon.setOnClickListener(this);
        sortPopupAnchor.setOnClickListener(this); // 正序或倒序弹窗
        sortButton.setOnClickListener(this); // 正序或倒序点击
        resumeText.setOnClickListener(this);
        playerBar.setOnClickListener(this);

        // At page 1 a refresh reloads and replaces page 1; above it, it steps pageNo down one and
        // prepends that page.
        pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (pageNo == 1) {
                    needClearList = true;
                    loadedPage = 1;
                } else if (pageNo > 1) {
                    pageNo--;
                }
                isRefreshing = true;
                handleBack();
            }
        });

        pullLayout.setOnRefreshStatusListener(new PullToRefreshLayout.OnRefreshStatusListener() {
            @Override
            public void onStatusChanged(int state) {
                // A positive state means a pull is in progress; the saved refresh time is shown
                // once, and the flag is re-armed when the state drops to zero or below.
                if (state > 0) {
                    if (isRefreshTimeUpdatable) {
                        isRefreshTimeUpdatable = false;
                        pullLayout.setRefreshTime(getRefreshTime(XmlyAlbumDetailActivity.this.getClass()
                                .getName()));
                    }
                } else if (state <= 0) {
                    isRefreshTimeUpdatable = true;
                }
            }
        });

        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Playback starts before the checks below, so a tap still plays even when the
                // player screen is not opened.
                playerManager.playList(tracks, position);
                if (!playerManager.isConnected()) {
                    return;
                }
                // The player screen needs the album detail, so it opens only after the detail
                // request has succeeded.
                if (detailData == null) {
                    return;
                }
                XmlyAlbumDetailVoiceActivity.setAlbumId(albumId);
                XmlyAlbumDetailVoiceActivity.setSortOrder(sortOrder);
                XmlyAlbumDetailVoiceActivity.setPageIndex(loadedPage);
                XmlyAlbumDetailVoiceActivity.setNewsDetail(detailData);
                startActivity(XmlyAlbumDetailVoiceActivity.buildIntent(XmlyAlbumDetailActivity.this));
                overridePendingTransition(R.anim.alpha_in, R.anim.translate_out);
            }
        });
        trackListView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Raised before the request so onNavigateBack asks for the next page; onError
                // lowers it again on failure.
                loadedPage++;
                handleBack();
            }
        });

        // The first load always starts at page 1, whatever initViews read from detailDownPage.
        pageNo = 1;
        loadedPage = 1;
        handleBack();

        HashMap<String, String> map = new HashMap<>();
        map.put("albumId", albumId + "");
        // Failure is ignored, leaving the related list empty.
        CommonRequest.getRelativeAlbums(map, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(RelativeAlbums object) {
                relatedAdapter.setAlbums(object.getRelativeAlbumList());
                relatedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Reads the time stored by saveRefreshTime under the same class-name key.
     */
    protected String getRefreshTime(String className) {
        return DateUtil.formatUpdatedAgo(OkmApplication.getPreferences().getLong(className));
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The id may arrive as a String from buildIntentWithAlbumId or as a long from the
            // other builders; when it was stored as a long the string lookup finds nothing and
            // albumId stays -1.
            String albumIdStr = intent.getStringExtra("albumId");
            if (!StringUtil.isEmpty(albumIdStr)) {
                try {
                    // On a parse failure albumId stays -1 and the long extra is used instead.
                    albumId = Long.parseLong(albumIdStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (albumId == -1) {
                // Falls back to 0 when no long extra is present.
                albumId = intent.getLongExtra("albumId", 0);
            } else {
                fromMainTab = true;
            }
            loadedPage = intent.getIntExtra("detailDownPage", 0);
        }
        // Created here because setListeners hands this same list to TrackListAdapter and all later
        // loads change it in place.
        tracks = new ArrayList<>();
        initPlayer();
        // Any non-zero TTS play mode is reset to 0 and the TTS player is released, so it does not
        // run alongside album playback.
        if (TtsManager.getPlayMode() != 0) {
            TtsManager.setPlayMode(0);
            TtsManager.setAppContext(this);
            TtsManager.getInstance().release();
        }

    }

    @Override
    public void setListeners() {
        initTitleBar(0);

        // 封面图
        coverImage = (ImageView) findViewById(R.id.layout_introduction_image);

        titleText4 = (TextView) findViewById(R.id.detail_title_text_4);
        descText = (TextView) findViewById(R.id.detail_desc_text);
        sourceText = (TextView) findViewById(R.id.detail_source_text);
        detailTabText = (TextView) findViewById(R.id.detail_tab_text);
        listTabText = (TextView) findViewById(R.id.list_tab_text);
        detailScrollView = (ScrollView) findViewById(R.id.detail_scroll_view);
        introText = (ExpandTextView) findViewById(R.id.layout_introduction_text);

        relatedList = (NoScrollListView) findViewById(R.id.layout_recommend_list);
        relatedAdapter = new AlbumListAdapter(this);
        relatedList.setAdapter(relatedAdapter);
        listPanel = (RelativeLayout) findViewById(R.id.list_panel);
        playPauseIcon = (ImageView) findViewById(R.id.layout_detail_image_play_state);
        playAllText = (TextView) findViewById(R.id.layout_detail_text_play_all);
        sortPopupAnchor = (LinearLayout) findViewById(R.id.layout_detail_btn_sort_popup);
        popupArrowIcon = (ImageView) findViewById(R.id.layout_detail_anim_arrow);
        sortButton = (LinearLayout) findViewById(R.id.layout_detail_btn_sort);
        sortText = (TextView) findViewById(R.id.layout_detail_text_sort);
        sortIcon = (ImageView) findViewById(R.id.layout_detail_image_sort);
        resumeText = (TextView) findViewById(R.id.layout_detail_text_resume);
        pullLayout = (PullToRefreshLayout) findViewById(R.id.layout_detail_pull_to_load);
        trackListView = (AutoListView) findViewById(R.id.layout_detail_list_tracks);
        trackAdapter = new TrackListAdapter(this, tracks);
        trackListView.setAdapter(trackAdapter);
        popupMask = findViewById(R.id.layout_popup_mask_view);
        playerBar = (RelativeLayout) findViewById(R.id.layout_detail_player_bar);
        albumCover = (ImageView) findViewById(R.id.layout_detail_current_cover);
        // The resume prompt is offered only when this album is not the one already being played
        // and a recent-play record exists; the shown number is the stored position plus one.
        if (getPlaySource() == 0 || albumId != XmlyAlbumDetailVoiceActivity.getAlbumId2()) {
            XmlyRecentData xmlyRecentData = OkmApplication.getLocalStorageDao().getRecentByAlbum(this, albumId);
            if (xmlyRecentData != null) {
                playIndex = xmlyRecentData.getPosition();
                resumeText.setVisibility(View.VISIBLE);
                resumeText.setText("继续播放: " + (xmlyRecentData.getPosition() + 1) + "." + xmlyRecentData.getTrackTitle());
            }
        }
    }

}
