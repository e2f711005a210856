package com.hw.ov.video.gsy;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Auto-play for a list: when scrolling stops, the first fully visible player (found by its view
 * id in the rows) whose centre lies in the band [rangeTop, rangeBottom] on screen starts after
 * 400 ms, on Wi-Fi only. A playing row scrolled out of the visible rows is released.
 */
public class VideoScrollHelper {

    private int playId;
    private int rangeTop;
    private int rangeBottom;
    private int firstVisible;
    private int lastVisible;
    /**
     * A Handler with no looper argument binds to the constructing thread's looper, so this object
     * must be created on the main thread.
     */
    private Handler playHandler = new Handler();
    private PlayRunnable runnable;

    public VideoScrollHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    /**
     * lastVisibleItem is the index after the last visible row.
     */
    public void onScroll(ListView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
        int playPosition = GSYVideoManager.instance().getPlayPosition();
        // lastVisible is exclusive. Fullscreen playback is kept because the fullscreen player is
        // no longer a row of the list.
        if (playPosition >= 0 && (playPosition < firstVisible || playPosition >= lastVisible)) {
            GSYVideoPlayer player = GSYVideoManager.instance().getCurrent();
            if (player != null && !player.isIfCurrentIsFullscreen()) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    public void onScrollStateChanged(ListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    private void playVideo(ListView view) {
        GSYVideoPlayer found = null;
        // Children are laid out top to bottom, so the first match is the topmost qualifying
        // player.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            View playView = child == null ? null : child.findViewById(playId);
            if (playView instanceof GSYVideoPlayer) {
                Rect rect = new Rect();
                playView.getLocalVisibleRect(rect);
                int[] location = new int[2];
                playView.getLocationOnScreen(location);
                // For example, a player 400 px high whose top is at y=300 on screen has its centre
                // at 500.
                int center = location[1] + playView.getHeight() / 2;
                // The visible rect spans the full height only when no part of the player is
                // clipped.
                if (rect.top == 0 && rect.bottom == playView.getHeight()
                        && center >= rangeTop && center <= rangeBottom) {
                    found = (GSYVideoPlayer) playView;
                    break;
                }
            }
        }
        // Only a player in its initial state is started; one that is playing, paused or finished
        // is left alone.
        if (found == null || found.getCurrentPlayer().getCurrentState() != GSYVideoPlayer.CURRENT_STATE_NORMAL) {
            return;
        }
        if (runnable != null) {
            // The same player is already waiting to start.
            if (runnable.player == found) {
                return;
            }
            // A different player cancels the pending start of the previous one.
            playHandler.removeCallbacks(runnable);
        }
        runnable = new PlayRunnable(found);
        playHandler.postDelayed(runnable, 400);
    }

    private class PlayRunnable implements Runnable {
        GSYVideoPlayer player;

        PlayRunnable(GSYVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Cleared first, so the next idle scroll can schedule again whatever happens below.
            runnable = null;
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            int center = location[1] + player.getHeight() / 2;
            // Rechecked because the list may have moved during the 400 ms. Wi-Fi is tested at
            // start time, not when the start is scheduled.
            if (center >= rangeTop && center <= rangeBottom && NetworkUtils.isWifiConnected(player.getContext())) {
                player.startPlayLogic();
            }
        }
    }
}
