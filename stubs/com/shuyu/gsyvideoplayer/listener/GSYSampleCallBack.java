// Stand-in for GSYVideoPlayer's listener.GSYSampleCallBack (VideoAllCallBack with empty bodies). The
// callback letters are the obfuscated names the callers override; the player stand-in calls
// m (start preparing), i (prepared), t (start clicked), c (complete), u (enter fullscreen, objects[0] =
// title), f (quit fullscreen); v and w (small window) are never reached here.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void c(String url, Object... objects) {
    }

    public void f(String url, Object... objects) {
    }

    public void i(String url, Object... objects) {
    }

    public void m(String url, Object... objects) {
    }

    public void t(String url, Object... objects) {
    }

    public void u(String url, Object... objects) {
    }

    public void v(String url, Object... objects) {
    }

    public void w(String url, Object... objects) {
    }
}
