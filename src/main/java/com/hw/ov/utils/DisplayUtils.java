package com.hw.ov.utils;

import android.content.Context;

import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.PhotoChooseActivity;
import com.hw.ov.activity.PhotoEditActivity;
import com.hw.ov.activity.PhotoPreviewActivity;
import com.hw.ov.activity.SplashActivity;
import com.hw.ov.activity.TaskActivity;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.activity.VideoChooseActivity;

/**
 * Which status bar each screen gets; every other screen has the default white bar.
 */
public class DisplayUtils {

    // 全屏：启动页和看图页
    public static boolean shouldHideBars(Context context) {
        // instanceof also matches subclasses of these screens. A Context that is not one of these
        // activities, such as the application context, matches none of the checks and gets the
        // default bar.
        return context instanceof SplashActivity
                || context instanceof ImageActivity
                || context instanceof ImagesActivity;
    }

    // 透明状态栏：页面自己留出状态栏的高度
    public static boolean needTransparentStatusBar(Context context) {
        return context instanceof MainActivity
                || context instanceof TaskActivity
                || context instanceof TopicDetailActivity;
    }

    // 深色状态栏：选图、编辑和预览页
    public static boolean needTintedStatusBar(Context context) {
        return context instanceof PhotoChooseActivity
                || context instanceof VideoChooseActivity
                || context instanceof PhotoEditActivity
                || context instanceof PhotoPreviewActivity;
    }

    // 状态栏占位View：用户主页
    public static boolean needStatusBarView(Context context) {
        // This is the only screen that gets the placeholder view.
        return context instanceof UserActivity;
    }
}
