// Stand-in for SlideBack's SlideBackHelper: attach wraps the
// activity's content in a layout that follows a swipe from the left edge and finishes the activity
// when it is dragged past the slide-out point.
package com.oubowu.slideback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideBackHelper {

    /**
     * This stub never uses the helper, so nothing is drawn beneath the sliding content. SlideBack
     * uses it to show the previous activity while the top one slides away.
     */
    public static FrameLayout attach(Activity activity, ActivityHelper helper, SlideConfig config, com.oubowu.slideback.callbak.OnSlideListenerAdapter listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SlideLayout layout = new SlideLayout(activity, content, config, listener);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    static class SlideLayout extends FrameLayout {

        private final Activity activity;
        private final View content;
        private final SlideConfig config;
        private final com.oubowu.slideback.callbak.OnSlideListenerAdapter listener;
        private final int touchSlop;
        private float downX;
        private boolean tracking;
        private boolean dragging;

        SlideLayout(Context context, View content, SlideConfig config, com.oubowu.slideback.callbak.OnSlideListenerAdapter listener) {
            super(context);
            this.activity = (Activity) context;
            this.content = content;
            this.config = config;
            this.listener = listener;
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(content);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (config.lock) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    tracking = !config.edgeOnly || downX <= getWidth() * config.edgePercent;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && ev.getX() - downX > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (config.lock || !tracking) {
                return false;
            }
            float dx = Math.max(0, ev.getX() - downX);
            float percent = getWidth() > 0 ? Math.min(1f, dx / getWidth()) : 0f;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && dx > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        content.setTranslationX(dx);
                        slide(percent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && percent > config.slideOutPercent) {
                            content.setTranslationX(getWidth());
                            slide(1f);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } else {
                            content.setTranslationX(0);
                            slide(0f);
                        }
                    }
                    dragging = false;
                    tracking = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        private void slide(float percent) {
            if (listener != null) {
                listener.onSlide(percent);
            }
        }
    }
}
