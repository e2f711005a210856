/*
 * Builds the home screen: a row of channel tabs over a ViewPager, a scrolling hot-news line, a
 * toolbar background image, and a mini player bar. Channel data is first taken from the cache and
 * shown, then fetched again from the network. Each part of the response is compared with the
 * cached copy and redrawn only if it changed. Network calls, dialogs and tab rebuilds all pass
 * through the shared handler as numbered messages, so work runs in handleMessage2 in queue order.
 * The player bar drives one of two players: the TTS news reader when TtsManager's play mode is
 * nonzero, otherwise the Ximalaya XmPlayerManager.
 */
package com.hw.ov.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.LocationActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.SearchActivity;
import com.hw.ov.adapter.TabPagerAdapter2;
import com.hw.ov.base.BaseFragment;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.base.BaseTabFragment;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.ChannelBean;
import com.hw.ov.bean.ChannelData;
import com.hw.ov.bean.ChannelPack;
import com.hw.ov.bean.HotNewsWordData;
import com.hw.ov.bean.InterestBean;
import com.hw.ov.bean.InterestData;
import com.hw.ov.bean.NewsDetailData;
import com.hw.ov.callback.Callback;
import com.hw.ov.cache.CacheManager;
import com.hw.ov.dialog.ChannelDialog;
import com.hw.ov.dialog.InterestDialog;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.player.AudioPlayer;
import com.hw.ov.player.TtsManager;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.Md5Util;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.xmly.activity.XmlyAlbumDetailActivity;
import com.hw.ov.xmly.activity.XmlyAlbumDetailVoiceActivity;
import com.hw.ov.xmly.fragment.XmlyRecommendFragment;
import com.sunfusheng.marqueeview.MarqueeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the toolbar and player bar, as the tab listener for the
 * SlidingTabLayout, and as the Callback registered with MainActivity in onViewCreated.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, Callback, OnTabSelectListener {

    /**
     * When set before the view is created, onViewCreated clears it and sends message 106 once, so
     * the local tab is renamed and the tabs are rebuilt.
     */
    public static boolean pendingRefresh;
    private Toolbar toolbar;
    private ImageView backgroundImage;
    private MarqueeView<HotNewsWordData> hotNewsMarquee;

    /**
     * The list behind the marquee, used to map a clicked position back to its keyword. setHotNews
     * replaces it even with null or an empty list; the click handler then falls back to a search
     * with no hint.
     */
    private List<HotNewsWordData> hotNewsWords;

    private LinearLayout searchContainer;
    private ImageView menuButton;
    private SlidingTabLayout tabLayout;

    private ChannelDialog channelDialog;
    /**
     * Channel data read from the cache in initData2, or null if nothing is cached. It is the
     * baseline that handleChannelPack compares network data against.
     */
    private ChannelBean channelBean;

    public ViewPager viewPager;
    /**
     * Both positions stay at -1 until the first onPageSelected. previousPosition then takes the
     * old currentPosition, so updateTabMarks knows which tab was left and which was entered.
     */
    private int previousPosition = -1;
    private int currentPosition = -1;

    private LinearLayout playerBar;
    private ImageView albumCover;
    private TextView trackTitle;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView closeButton;
    private AudioPlayer playbackHelper;
    private XmPlayerManager playerManager;

    /**
     * Filled only for logged-in users, from the data's noUser list. submitChannelSelection(1)
     * sends these ids as the removed set.
     */
    private List<ChannelData> unselectedChannels;
    /**
     * Index i here is also tab i and tabFragments entry i. applyChannels always puts the follow
     * tab at 0 and the local tab at 1, and setupTabs and onFailure rely on that.
     */
    private List<ChannelData> channelList;
    private List<String> tabTitles;
    private List<InterestData> interestList;

    private InterestDialog interestDialog;
    private List<Fragment> tabFragments;
    private TabPagerAdapter2 pagerAdapter;


    /**
     * Puts the dot back on the tab just left if its channel is flagged new (isNew == 1), and hides
     * the mark on the tab just entered. For example, moving from tab 3 to tab 4 when both are new
     * redraws the dot on 3 and clears 4. Each loop only finds the one matching index.
     */
    private void updateTabMarks() {
        if (previousPosition != -1) {
            for (int i = 0; i < channelList.size(); i++) {
                if (i == previousPosition && channelList.get(i).getIsNew() == 1) {
                    tabLayout.showDot(i);
                }
            }
        }

        if (currentPosition != -1) {
            for (int i = 0; i < channelList.size(); i++) {
                if (i == currentPosition && channelList.get(i).getIsNew() == 1) {
                    tabLayout.hideMsg(i);
                }
            }
        }
    }

    /**
     * A null or empty URL hides the image view rather than leaving an old image in place.
     */
    private void loadBackground(String url) {
        if (!StringUtil.isEmpty(url)) {
            backgroundImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(
                    url,
                    backgroundImage
            );
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds channelList from scratch. It adds two fixed tabs first: a follow tab, then a local
     * tab named after MainActivity's district, or a default name when the district is empty.
     * Logged-in users then get their user channels and have unselectedChannels refilled.
     * Logged-out users get the mini list, and unselectedChannels is left as it was. Entries with
     * an empty name are skipped. For example, a logged-in user with three named channels ends up
     * with five tabs.
     */
    private void applyChannels(ChannelBean data) {
        channelList.clear();
        channelList.add(new ChannelData("关注"));
        if (!StringUtil.isEmpty(MainActivity.getLocationDistrict())) {
            channelList.add(new ChannelData(MainActivity.getLocationDistrict()));
        } else {
            channelList.add(new ChannelData("本地"));
        }
        if (UserSession.isLogin()) {
            if (data.getUser() != null) {
                for (ChannelData item : data.getUser()) {
                    if (!StringUtil.isEmpty(item.getName())) {
                        channelList.add(item);
                    }
                }
            }
            unselectedChannels.clear();
            if (data.getNoUser() != null) {
                for (ChannelData item : data.getNoUser()) {
                    if (!StringUtil.isEmpty(item.getName())) {
                        unselectedChannels.add(item);
                    }
                }
            }
        } else {
            if (data.getMini() != null) {
                for (ChannelData item : data.getMini()) {
                    if (!StringUtil.isEmpty(item.getName())) {
                        channelList.add(item);
                    }
                }
            }
        }
        // The tab rebuild is queued as message 103, with arg1 = 1 so the local tab is selected.
        // setupTabs therefore runs after this method returns, in handleMessage2.
        Message message = new Message();
        message.what = 103;
        message.arg1 = 1;
        handler.sendMessage(message);

        if (channelDialog != null) {
            channelDialog.refreshAdapters();
        }
    }

    /**
     * The marquee is restarted only for a non-empty list, and startFlipping is called only when it
     * is not already flipping, to avoid restarting an active flip.
     */
    private void setHotNews(List<HotNewsWordData> newWords) {
        hotNewsWords = newWords;
        if (newWords != null && newWords.size() > 0) {
            hotNewsMarquee.startWithList(newWords);
            if (!hotNewsMarquee.isFlipping()) {
                hotNewsMarquee.startFlipping();
            }
        }
    }

    /**
     * Called after setViewPager has rebuilt the tab views, which is why every dot for a channel
     * flagged new is drawn again here.
     */
    private void showNewTabMarks() {
        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getIsNew() == 1) {
                tabLayout.showDot(i);
            }
        }
    }

    /**
     * A null pack or null data is ignored without any message. Any error code other than "A00000"
     * shows a toast and changes nothing. When a cached baseline exists, channels, hot news and
     * background are compared separately. Only the parts that differ are redrawn, and the cache is
     * written once if any part differed.
     */
    private void handleChannelPack(ChannelPack pack) {
        if (pack == null || pack.getData() == null) return;
        if (!"A00000".equals(pack.getError())) {
            showToast(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
            return;
        }
        if (channelBean != null) {
            // Only refresh and re-cache the parts that differ from the cached data
            boolean userChannelsChanged;
            // The list compared depends on the login state when the response arrives, which
            // matches the list applyChannels will read: user when logged in, mini otherwise.
            if (UserSession.isLogin()) {
                // A missing or empty cached list counts as changed, so a cache with no channels is
                // always rebuilt. Otherwise names are compared by index: cached [A, B] against new
                // [A, C] has the same size, but index 1 differs, so the tabs are rebuilt.
                userChannelsChanged = channelBean.getUser() == null
                        || pack.getData().getUser().size() != channelBean.getUser().size()
                        || channelBean.getUser().size() == 0;
                if (!userChannelsChanged) {
                    for (int i = 0; i < pack.getData().getUser().size(); i++) {
                        if (!pack.getData().getUser().get(i).getName().equals(channelBean.getUser().get(i).getName())) {
                            userChannelsChanged = true;
                            break;
                        }
                    }
                }
            } else {
                userChannelsChanged = channelBean.getMini() == null
                        || pack.getData().getMini().size() != channelBean.getMini().size()
                        || channelBean.getMini().size() == 0;
                if (!userChannelsChanged) {
                    for (int i = 0; i < pack.getData().getMini().size(); i++) {
                        if (!pack.getData().getMini().get(i).getName().equals(channelBean.getMini().get(i).getName())) {
                            userChannelsChanged = true;
                            break;
                        }
                    }
                }
            }
            if (userChannelsChanged) {
                applyChannels(pack.getData());
            }

            // Hot news counts as changed when either list is null, the sizes differ, the cached
            // list is empty, or any title differs at the same index.
            boolean hotNewsChanged = pack.getData().getTodayNews() == null || channelBean.getTodayNews() == null
                    || pack.getData().getTodayNews().size() != channelBean.getTodayNews().size()
                    || channelBean.getTodayNews().size() == 0;
            if (!hotNewsChanged) {
                for (int i = 0; i < pack.getData().getTodayNews().size(); i++) {
                    if (!pack.getData().getTodayNews().get(i).getTitle().equals(channelBean.getTodayNews().get(i).getTitle())) {
                        hotNewsChanged = true;
                        break;
                    }
                }
            }
            if (hotNewsChanged) {
                setHotNews(pack.getData().getTodayNews());
            }

            // TextUtils.equals treats two nulls as equal, so a background missing from both copies
            // does not trigger a reload.
            boolean backgroundChanged = !TextUtils.equals(pack.getData().getBackground(), channelBean.getBackground());
            if (backgroundChanged) {
                loadBackground(pack.getData().getBackground());
            }

            if (userChannelsChanged || hotNewsChanged || backgroundChanged) {
                // The key is the upper-case MD5 of the channel path, the same key initData2 reads.
                // The next launch therefore starts from the data stored here.
                CacheManager.getInstance(getActivity()).putCache(
                        Md5Util.md5Upper("/apis/home/channel.action"),
                        pack.getData(),
                        true,
                        true,
                        -1L
                );
            }
        } else {
            // With no cached baseline, every part is applied and cached without any comparison.
            applyChannels(pack.getData());
            setHotNews(pack.getData().getTodayNews());
            loadBackground(pack.getData().getBackground());
            CacheManager.getInstance(getActivity()).putCache(
                    Md5Util.md5Upper("/apis/home/channel.action"),
                    pack.getData(),
                    true,
                    true,
                    -1L
            );
        }
    }

    /**
     * A null bean shows the no-network toast. A success code with a non-empty list stores it in
     * interestList and opens the dialog. A success code with an empty list does nothing.
     */
    private void handleInterestBean(InterestBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }

        if ("A00000".equals(bean.getError())) {
            if (bean.getData() != null && bean.getData().size() > 0) {
                interestList = bean.getData();
                showInterestDialog(interestList);
            }
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    /**
     * The channel reload (message 102) is sent only while the preference flag is still false. The
     * flag is then set to true, so only the first successful submission reloads the tabs. The flag
     * must be read before it is written.
     */
    private void handleInterestSubmit(BaseBean bean) {
        if (bean == null) {
            showToast("当前无网络，请稍后再试");
            return;
        }
        if ("A00000".equals(bean.getError())) {
            if (!OkmApplication.getPreferences().getBoolean("sp_recommend_interest")) {
                handler.sendEmptyMessage(102);
            }
            OkmApplication.getPreferences().putBoolean("sp_recommend_interest", true);
        } else {
            showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
        }
    }

    private void showInterestDialog(List<InterestData> list) {
        // The dialog is created again with each list it is given, so the list it edits is the
        // list that is submitted.
        interestDialog = new InterestDialog(getActivity(), list, handler);
        interestDialog.show();
    }

    /**
     * Builds two comma-joined id lists and sends them with the user's cookie. Type 0 splits
     * interestList by its use flag. Type 1 sends the ids in channelList, skipping any id of 0, as
     * selected, and every id in unselectedChannels as removed. Any other type sends two empty
     * strings. For example, ids 12 and 15 build "12,15," and the trailing comma is cut to give
     * "12,15".
     */
    private void submitChannelSelection(int type) {
        StringBuilder selected = new StringBuilder();
        StringBuilder removed = new StringBuilder();

        if (type == 0) {
            for (InterestData item : interestList) {
                if (item.isUse()) {
                    selected.append(item.getId() + ",");
                } else {
                    removed.append(item.getId() + ",");
                }
            }
        } else if (type == 1) {
            for (ChannelData item : channelList) {
                if (item.getId() != 0) {
                    selected.append(item.getId() + ",");
                }
            }

            for (ChannelData item : unselectedChannels) {
                removed.append(item.getId() + ",");
            }

        }

        if (selected.length() > 0) {
            selected.deleteCharAt(selected.length() - 1);
        }
        if (removed.length() > 0) {
            removed.deleteCharAt(removed.length() - 1);
        }
        OkmApplication.getApiClient().submitInterests(
                UserSession.getUserInfo().getUserCookie(),
                selected.toString(),
                removed.toString(),
                handler
        );
    }

    /**
     * Rebuilds the fragment and title lists in step and installs a new adapter. setViewPager runs
     * after setAdapter so the tab row reads the new titles. setCurrentItem then selects the given
     * position, and dots are drawn last on the rebuilt tabs. Tab 1 always gets the general news
     * list with id 0, whatever its channel data holds.
     */
    private void setupTabs(int position) {
        tabFragments.clear();
        for (int i = 0; i < channelList.size(); i++) {
            // The fragment for each tab is chosen by position for the first two tabs and by
            // channel type after that. A channel whose type is not 1 to 5 gets an empty page, which
            // keeps the fragment list the same length as the title list.
            if (i == 0) {
                tabFragments.add(FollowSpotFragment.newInstance(channelList.get(i).getName()));
            } else if (i == 1) {
                tabFragments.add(NewsListFragment2.newInstance(0, ""));
            } else {
                if (channelList.get(i).getType() == 1) {
                    tabFragments.add(NewsListFragment2.newInstance(channelList.get(i).getId(), channelList.get(i).getName()));
                } else if (channelList.get(i).getType() == 2) {
                    tabFragments.add(SpotFeedFragment.newInstanceWithName(channelList.get(i).getFeedType(), channelList.get(i).getName()));
                } else if (channelList.get(i).getType() == 3) {
                    tabFragments.add(WebPageFragment.newInstance(channelList.get(i).getName(), channelList.get(i).getUrl()));
                } else if (channelList.get(i).getType() == 4) {
                    tabFragments.add(XmlyRecommendFragment.newInstance());
                } else if (channelList.get(i).getType() == 5) {
                    tabFragments.add(NewsFragment.newInstance(1, null));
                } else {
                    tabFragments.add(new Fragment());
                }
            }
        }
        tabTitles.clear();
        for (ChannelData item : channelList) {
            tabTitles.add(item.getName());
        }
        // A new adapter is made on each call instead of reusing pagerAdapter, so the tab row and
        // pager always see the lists that were just filled.
        pagerAdapter = new TabPagerAdapter2(this.getChildFragmentManager(), tabTitles, tabFragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(position);
        showNewTabMarks();
    }

    /**
     * Public entry for selecting a tab by index. It has the same effect as message 105.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * The app context is set before getInstance is called. An existing helper is kept, and a new
     * one is fetched only after releasePlayback has set it to null.
     */
    private void initPlayer() {
        TtsManager.setAppContext(getActivity());
        if (playbackHelper == null) {
            playbackHelper = TtsManager.getInstance();
        }
    }

    /**
     * Moves the TTS helper to its next item and returns the helper's result. onClick refreshes the
     * bar only when this returns true.
     */
    private boolean isPlayerPrepared() {
        return playbackHelper.playNext();
    }

    /**
     * Fills the player bar with the news item's head image and title.
     */
    public void showNewsInfo(NewsDetailData newsDetailData) {
        ImageLoader.loadImage(
                getActivity(),
                newsDetailData.getHeadImage(),
                albumCover
        );
        trackTitle.setText(newsDetailData.getTitle());
    }

    /**
     * Sets play mode 1, which onClick and onResume treat as playing, then starts the cover
     * rotation and shows the pause icon. The helper is resumed only when fromResume is true. The
     * next-button path passes false because playNext has already moved the helper.
     */
    private void startPlayback(boolean fromResume) {
        TtsManager.setPlayMode(1);
        if (fromResume && playbackHelper != null) {
            playbackHelper.resume();
        }
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.album_rotate);
        rotate.setInterpolator(new LinearInterpolator());
        albumCover.startAnimation(rotate);
        playPauseButton.setImageResource(R.drawable.player_pause_btn_play);
    }

    private void playNextTrack() {
        playerManager.playNext();
    }

    private void playTrack() {
        playerManager.play();
    }

    /**
     * A TextView scrolls as a marquee only when it is single-line, uses MARQUEE ellipsizing and is
     * selected, which is why all of these are set together.
     */
    public void enableTitleMarquee() {
        if (trackTitle != null) {
            trackTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            trackTitle.setSingleLine(true);
            trackTitle.setSelected(true);
            trackTitle.setFocusable(true);
            trackTitle.setFocusableInTouchMode(true);
        }
    }

    /**
     * Sets play mode 0, which sends the bar's buttons to the Ximalaya path, then releases and
     * clears the helper so initPlayer fetches a new one on the next TTS resume.
     */
    public void releasePlayback() {
        TtsManager.setPlayMode(0);
        if (playbackHelper != null) {
            playbackHelper.release();
            playbackHelper = null;
        }
        playerBar.setVisibility(View.GONE);
        albumCover.clearAnimation();
    }

    /**
     * Play mode 2 marks the TTS session as paused. A later play/pause click then calls
     * startPlayback(true).
     */
    public void pausePlayback() {
        TtsManager.setPlayMode(2);
        if (playbackHelper != null) {
            playbackHelper.pause();
        }
        albumCover.clearAnimation();
        playPauseButton.setImageResource(R.drawable.player_play_btn_play);
    }

    /**
     * The status listener is removed first, so player callbacks no longer touch the bar once it is
     * hidden.
     */
    public void hidePlayerBar() {
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener);
        }
        XmlyAlbumDetailActivity.releasePlayback(0);
        playerBar.setVisibility(View.GONE);
        albumCover.clearAnimation();
    }

    /**
     * Only pages that extend BaseTabFragment scroll to the top on reselect. Other page types
     * ignore it.
     */
    @Override
    public void onTabReselect(int i) {
        Fragment fragment = tabFragments.get(i);
        if (fragment instanceof BaseTabFragment) {
            ((BaseTabFragment) fragment).scrollToTop();
        }
    }

    /**
     * Registered in onResume only on the Ximalaya path, and removed in hidePlayerBar and
     * onDestroyView. It keeps the cover animation and play icon in line with the player.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {// 播放开始
            Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.album_rotate);
            rotate.setInterpolator(new LinearInterpolator());
            albumCover.startAnimation(rotate);
            playPauseButton.setImageResource(R.drawable.player_pause_btn_play);
        }

        @Override
        public void onPlayPause() {// 播放暂停
            albumCover.clearAnimation();
            playPauseButton.setImageResource(R.drawable.player_play_btn_play);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) { // 播放进度回调
        }

        @Override
        public void onBufferingStart() { // 播放缓冲开始

        }

        @Override
        public void onBufferingStop() { // 播放缓冲结束

        }

        @Override
        public void onBufferProgress(int progress) {// 缓冲进度回调

        }

        @Override
        public void onSoundPrepared() {// 上次播放的声音准备完毕回调

        }

        @Override
        public void onSoundPlayComplete() {// 声音播放完成回调

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {// 播放声音切换回调
            // Shows the new track, then loads the next page of the album when the current index is
            // third from the end. For example, with 20 tracks, switching to index 17 matches 20 -
            // 3 and requests the next page.
            showTrackInfo((Track) playerManager.getPlayList().get(playerManager.getCurrentIndex()));
            if (playerManager.getPlayList().size() - 3 == playerManager.getCurrentIndex()) {
                // The page index is raised before the request, so it stays raised even when
                // onError does nothing.
                XmlyAlbumDetailVoiceActivity.setPageIndex(XmlyAlbumDetailVoiceActivity.getPageIndex() + 1);

                Map<String, String> map = new HashMap<String, String>();
                map.put("album_id", "" + XmlyAlbumDetailVoiceActivity.getAlbumId2());
                map.put("sort", XmlyAlbumDetailVoiceActivity.getSortOrder() == 0 ? "asc" : "desc");
                map.put("page", "" + XmlyAlbumDetailVoiceActivity.getPageIndex());
                CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {

                    @Override
                    public void onSuccess(TrackList object) {
                        // The new tracks are appended to the current list, and the list is handed
                        // back to the player at the current index, so the same track stays
                        // selected.
                        List<Track> playList = playerManager.getPlayList();
                        playList.addAll(object.getTracks());
                        playerManager.playList(playList, playerManager.getCurrentIndex());
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }
        }

        @Override
        public void onPlayStop() {// 播放停止回调

        }

        @Override
        public boolean onError(XmPlayerException exception) {// 播放出错回调

            return false;
        }
    };

    /**
     * Fills the bar from the track's large album cover and title.
     */
    public void showTrackInfo(Track playingTrack) {
        ImageLoader.loadImage(
                getActivity(),
                playingTrack.getAlbum().getCoverUrlLarge(),
                albumCover
        );
        trackTitle.setText(playingTrack.getTrackTitle());
    }

    public void pauseTrack() {
        playerManager.pause();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Sends message 106, which renames the local tab to the district and rebuilds the tabs with
     * tab 1 selected.
     */
    @Override
    public void onSuccess2() {
        handler.sendEmptyMessage(106);
    }

    @Override
    public void onTabSelect(int i) {

    }

    /**
     * Stops the refresh on the visible page. The page is cast by the same position and type rules
     * used in setupTabs, so each cast matches the fragment built there. A type-3 page reloads
     * instead, and a type outside 1 to 5 does nothing. With no tabs built yet it returns at once.
     */
    @Override
    public void onFailure() {
        if (tabTitles.size() == 0) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            FollowSpotFragment fl = (FollowSpotFragment) tabFragments.get(0);
            fl.scrollToTopAndStopRefresh();
        } else if (position == 1) {
            NewsListFragment2 fl = (NewsListFragment2) tabFragments.get(position);
            fl.scrollToTopAndStopRefresh();
        } else {
            if (channelList.get(position).getType() == 1) {
                NewsListFragment2 fl = (NewsListFragment2) tabFragments.get(position);
                fl.scrollToTopAndStopRefresh();
            } else if (channelList.get(position).getType() == 2) {
                SpotFeedFragment fl = (SpotFeedFragment) tabFragments.get(position);
                fl.scrollToTopAndStopRefresh();
            } else if (channelList.get(position).getType() == 3) {
                WebPageFragment fl = (WebPageFragment) tabFragments.get(position);
                fl.reloadPage();
            } else if (channelList.get(position).getType() == 4) {
                XmlyRecommendFragment fl = (XmlyRecommendFragment) tabFragments.get(position);
                fl.scrollToTopAndStopRefresh();
            } else if (channelList.get(position).getType() == 5) {
                NewsFragment fl = (NewsFragment) tabFragments.get(position);
                fl.scrollToTopAndStopRefresh();
            }
        }
    }

    /**
     * The channel lists are created only if they are null, so their contents survive a repeat
     * call. The title and fragment lists are always new, and setupTabs fills them. The cache key
     * matches the one handleChannelPack writes.
     */
    @Override
    public void initData2() {
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        if (unselectedChannels == null) {
            unselectedChannels = new ArrayList<>();
        }
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        channelBean = (ChannelBean) CacheManager.getInstance(getActivity()).getCache(Md5Util.md5Upper("/apis/home/channel.action"));
        playerManager = XmPlayerManager.getInstance(getActivity());
    }

    @Override
    public void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar2);
        backgroundImage = view.findViewById(R.id.img_background2);
        hotNewsMarquee = view.findViewById(R.id.marquee);
        searchContainer = view.findViewById(R.id.ll_search_container2);
        // The toolbar is made 70dp tall plus the status bar height, and the search row is pushed
        // down by that height, so it sits below the status bar in the immersive layout. For
        // example, with a 72px status bar at density 3, the toolbar is 210 + 72 = 282px.
        int height = DensityUtils.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = DensityUtils.dp2px(getActivity(), 70f) + height;
        toolbar.setLayoutParams(params);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
        p.setMargins(DensityUtils.dp2px(getActivity(), 10), height, DensityUtils.dp2px(getActivity(), 13), 0);
        searchContainer.setLayoutParams(p);
        menuButton = view.findViewById(R.id.img_menu2);
        tabLayout = view.findViewById(R.id.tab_layout2);
        viewPager = view.findViewById(R.id.view_pager2);
        playerBar = view.findViewById(R.id.ll_player_bar);
        albumCover = view.findViewById(R.id.img_album_cover);
        trackTitle = view.findViewById(R.id.tv_track_title);
        playPauseButton = view.findViewById(R.id.img_play_pause);
        nextButton = view.findViewById(R.id.img_next);
        closeButton = view.findViewById(R.id.img_close);
    }

    @Override
    public void setListeners() {
        // A clicked marquee item opens a search with that item's subtitle as the hint. Request
        // code 1026 is the one onActivityResult watches.
        hotNewsMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (hotNewsWords != null && hotNewsWords.size() > 0) {
                    String keyword = hotNewsWords.get(position).getSubTitle();
                    startActivityForResult(SearchActivity.createSearchHintIntent(getActivity(), 0, keyword), 1026);
                } else {
                    startActivityForResult(SearchActivity.createSearchTypeIntent(getActivity(), 0), 1026);
                }
            }
        });
        menuButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                previousPosition = currentPosition;
                currentPosition = position;
                updateTabMarks();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        playerBar.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Cached channels are applied here, so tabs, hot news and background show before any
        // network response. This needs channelBean from initData2 and the views from initViews.
        if (channelBean != null) {
            applyChannels(channelBean);
            setHotNews(channelBean.getTodayNews());
            loadBackground(channelBean.getBackground());
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        // Each message number maps to one step. 102 fetches channels and its reply returns as 8350
        // or 8351. 8330/8331 handle the interest list and 8332/8333 the interest submission. 101
        // and 104 submit interests or channels. 103 rebuilds the tabs at arg1, 105 selects tab
        // arg1, and 106 renames the local tab and rebuilds.
        switch (msg.what) {
            case 8330:
                handleInterestBean((InterestBean) msg.obj);
                break;
            case 8331:
                // This message is handled as a null bean, which shows the no-network toast.
                handleInterestBean(null);
                break;
            case 101:
                // The interest submission goes out only if an interest list has been loaded,
                // because submitChannelSelection(0) walks that list.
                if (interestList != null && interestList.size() > 0) {
                    submitChannelSelection(0);
                }
                break;
            case 8332:
                handleInterestSubmit((BaseBean) msg.obj);
                break;
            case 8333:
                handleInterestSubmit(null);
                break;
            case 102:
                OkmApplication.getApiClient().getHomeChannels(
                        UserSession.getUserInfo().getUserCookie(),
                        handler
                );
                break;
            case 8350:
                handleChannelPack((ChannelPack) msg.obj);
                break;
            case 8351:
                // Passing null makes handleChannelPack return without doing anything.
                handleChannelPack(null);
                break;
            case 103:
                int curTabIndex = msg.arg1;
                setupTabs(curTabIndex);
                break;
            case 104:
                submitChannelSelection(1);
                break;
            case 105:
                int index = msg.arg1;
                viewPager.setCurrentItem(index);
                break;
            case 106:
                // Tab 1 is renamed only when it exists. The rebuild still runs either way and
                // selects tab 1.
                if (channelList != null && channelList.size() > 1) {
                    channelList.get(1).setName(MainActivity.getLocationDistrict());
                }
                setupTabs(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is acted on. After a search started with 1026, the location
        // screen is opened through the activity with request code 101, so its result goes to the
        // activity.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1026) {
            getActivity().startActivityForResult(LocationActivity.newIntent(getActivity()), 101);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_menu2:
                // The menu opens the release dialog only for a logged-in user. Anyone else is sent
                // to login.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(getActivity());
                    break;
                } else {
                    ((MainActivity) getActivity()).showReleaseDialog();
                }
                break;
            case R.id.img_next:
                // A nonzero play mode means a TTS session, so next moves the helper. Playback
                // restarts only if the mode was not already 1, which resumes a paused session on
                // skip. Mode 0 skips the Ximalaya track.
                if (TtsManager.getPlayMode() != 0) {
                    if (isPlayerPrepared()) {
                        showNewsInfo(TtsManager.getCurrentNews());
                        if (TtsManager.getPlayMode() != 1) {
                            startPlayback(false);
                        }
                    }
                } else {
                    playNextTrack();
                }
                break;
            case R.id.img_play_pause:
                // Mode 1 pauses and mode 2 resumes. On the Ximalaya path the button follows the
                // player's live isPlaying state.
                if (TtsManager.getPlayMode() != 0) {
                    if (TtsManager.getPlayMode() == 1) {
                        pausePlayback();
                    } else if (TtsManager.getPlayMode() == 2) {
                        startPlayback(true);
                    }
                } else {
                    if (playerManager.isPlaying()) {
                        pauseTrack();
                    } else {
                        playTrack();
                    }
                }
                break;
            case R.id.img_close:
                if (TtsManager.getPlayMode() != 0) {
                    releasePlayback();
                } else {
                    // Before the Ximalaya bar is hidden, the current track's order number and
                    // album are saved as a recent item.
                    Track track = playerManager.getPlayList().get(playerManager.getCurrentIndex());
                    OkmApplication.getLocalStorageDao().saveXmlyRecent(
                            getActivity(),
                            track.getOrderNum(),
                            track.getTrackTitle(),
                            track.getAlbum().getAlbumId(),
                            track.getAlbum().getAlbumTitle()
                    );
                    hidePlayerBar();
                }
                break;
            case R.id.ll_player_bar:
                if (TtsManager.getPlayMode() != 0) {
                    startActivity(BaseShareNewsActivity.createNewsIntent(getActivity(), TtsManager.getCurrentNews().getNewsId(), 1));
                } else {
                    // The album screen opens only while the Ximalaya player is connected.
                    // Otherwise the click is ignored.
                    if (!playerManager.isConnected()) {
                        return;
                    }
                    startActivity(XmlyAlbumDetailVoiceActivity.buildIntent(getActivity()));
                    getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout2);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Channels are fetched when no tabs exist yet, for example when there was no cache and the
        // first request failed.
        if (tabTitles.size() == 0) {
            handler.sendEmptyMessage(102);
        }

        // On a TTS session the bar is shown and matched to mode 1 (rotating, pause icon) or
        // paused. Otherwise the Ximalaya play source decides. Source 0 hides the bar and source 1
        // releases playback and hides it. Any other source shows the current track and attaches
        // the status listener.
        if (TtsManager.getPlayMode() != 0) {
            initPlayer();
            ((MainActivity) getActivity()).resetTabState();
            playerBar.setVisibility(View.VISIBLE);
            showNewsInfo(TtsManager.getCurrentNews());
            enableTitleMarquee();
            if (TtsManager.getPlayMode() == 1) {
                Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.album_rotate);
                rotate.setInterpolator(new LinearInterpolator());
                albumCover.startAnimation(rotate);
                playPauseButton.setImageResource(R.drawable.player_pause_btn_play);
            } else {
                albumCover.clearAnimation();
                playPauseButton.setImageResource(R.drawable.player_play_btn_play);
            }
        } else {
            if (XmlyAlbumDetailActivity.getPlaySource() != 0) {
                if (XmlyAlbumDetailActivity.getPlaySource() == 1) {
                    hidePlayerBar();
                } else {
                    ((MainActivity) getActivity()).resetTabState();
                    playerBar.setVisibility(View.VISIBLE);
                    showTrackInfo(playerManager.getPlayList().get(playerManager.getCurrentIndex()));
                    enableTitleMarquee();
                    if (playerManager.isPlaying()) {
                        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.album_rotate);
                        rotate.setInterpolator(new LinearInterpolator());
                        albumCover.startAnimation(rotate);
                        playPauseButton.setImageResource(R.drawable.player_pause_btn_play);
                    } else {
                        albumCover.clearAnimation();
                        playPauseButton.setImageResource(R.drawable.player_play_btn_play);
                    }
                    playerManager.addPlayerStatusListener(playerStatusListener);
                }
            } else {
                ((MainActivity) getActivity()).refreshDataState();
                playerBar.setVisibility(View.GONE);
                albumCover.clearAnimation();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so callbacks no longer reach the
        // destroyed bar.
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Light status bar text is set, and this fragment becomes MainActivity's refresh listener
        // while its load listener is cleared. The pending refresh is consumed once, here.
        ImmersionBar.with(HomeFragment.this)
                .statusBarDarkFont(false)
                .init();

        ((MainActivity) getActivity()).setRefreshListener(this);
        ((MainActivity) getActivity()).setLoadListener(null);

        if (pendingRefresh) {
            pendingRefresh = false;
            handler.sendEmptyMessage(106);
        }
    }
}
