/*
 * Scales this layout's first child when it is touched: a press shrinks the child and a release
 * restores it. Each animation is a scale AnimatorSet that is built on first use, kept in a field
 * and reused on later touches. onTouchEvent only starts animations and then defers to
 * RelativeLayout, so it neither consumes nor changes the touch. A press or release that arrives
 * while the same animator is still running is skipped rather than restarted.
 */
package com.hw.view.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * @className AnimTab
 */
public class AnimTab extends RelativeLayout {

    public AnimTab(Context context) {
        this(context, null);
    }

    public AnimTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A press shrinks the child from full size to 0.8 and a release grows it back to full size,
     * each over 100 ms.
     */
    private Animator buildTouchAnimator(boolean isPressDown) {
        float start = isPressDown ? 1.0f : 0.8f;
        float end = isPressDown ? 0.8f : 1.0f;
        return buildScaleAnimator(start, end, 100);
    }

    //点上去的缩放动画
    private Animator pressAnimator;
    //抬起手指的缩放动画
    private Animator releaseAnimator;

    /**
     * Both ObjectAnimators are created against this layout, but setTarget on the set retargets its
     * child animators to the first child, so the child is what scales; that child is read once,
     * when the set is built.
     */
    private Animator buildScaleAnimator(float start, float end, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        //在x轴上的缩放Animator
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", start, end);
        //在y轴上的缩放Animator
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", start, end);
        //同时执行这两个缩放Animator
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(duration);
        animatorSet.setTarget(getChildAt(0));
        return animatorSet;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Built on first use and then kept, so the child present at the first press stays
                // the target of every later press.
                if (pressAnimator == null) {
                    pressAnimator = buildTouchAnimator(true);
                }
                if (!pressAnimator.isRunning()) {
                    pressAnimator.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (releaseAnimator == null) {
                    releaseAnimator = buildTouchAnimator(false);
                }
                if (!releaseAnimator.isRunning()) {
                    releaseAnimator.start();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

}
