// Stand-in for GSYVideoPlayer's GSYVideoManager under its obfuscated name c_2 (q = backFromWindowFull,
// r = instance, s = onPause, t = onResume, u = releaseAllVideos), delegating to GSYVideoManager.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class c_2 {

    public static boolean q(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    public static GSYVideoManager r() {
        return GSYVideoManager.instance();
    }

    public static void s() {
        GSYVideoManager.onPause();
    }

    public static void t() {
        GSYVideoManager.onResume();
    }

    public static void u() {
        GSYVideoManager.releaseAllVideos();
    }
}
