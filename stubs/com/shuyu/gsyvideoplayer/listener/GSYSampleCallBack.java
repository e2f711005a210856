// Stand-in for GSYVideoPlayer's listener.GSYSampleCallBack (VideoAllCallBack with empty bodies). The
// player stand-in calls onStartPrepared, onPrepared, onClickStartIcon, onAutoComplete, onEnterFullscreen
// (objects[0] = title) and onQuitFullscreen; onEnterSmallWidget and onQuitSmallWidget (small window) are
// never reached here.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onStartPrepared(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onEnterSmallWidget(String url, Object... objects) {
    }

    public void onQuitSmallWidget(String url, Object... objects) {
    }
}
