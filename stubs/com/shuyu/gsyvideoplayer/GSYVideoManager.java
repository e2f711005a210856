// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: keeps the one active
// player and its list position; decodes and renders nothing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    GSYVideoPlayer current;
    int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Called by a player when it starts, so it becomes the one the static calls act on. */
    public void setCurrent(GSYVideoPlayer player, int position) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
        playPosition = position;
    }

    public GSYVideoPlayer getCurrent() {
        return current;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public static void onPause() {
        if (instance().current != null) {
            instance().current.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().current != null) {
            instance().current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYVideoPlayer p = m.current;
        m.current = null;
        m.playPosition = -1;
        if (p != null) {
            p.release();
        }
    }

    /** Leaves fullscreen if the active player is in it; true when that happened. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer p = instance().current;
        if (p != null && p.isIfCurrentIsFullscreen()) {
            p.clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
