/*
 * Slides a LinearLayout out of view or back into view by animating its top margin over 500 ms,
 * which pulls the layout upward by its own height. The hide methods animate the margin from 0 to
 * minus the measured height. A Handler post, timed to the same 500 ms, then sets the layout, and
 * in one variant a second view, to GONE. The show methods make the views VISIBLE first, start the
 * margin at minus the height and animate it back to 0. All four cast the layout params to
 * LinearLayout.LayoutParams, so the layout must be a child of a LinearLayout.
 */
package com.hw.ov.utils;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandAnimator {

    public static void hideSlide(final LinearLayout layout, Handler handler) {

        // measure(0, 0) passes UNSPECIFIED specs, so the height is the layout's natural content
        // height regardless of its parent's size. This works even before the layout has been laid
        // out.
        layout.measure(0, 0);
        final int height = layout.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // All four margins are set, so the left, right and bottom margins become 0 whatever the
        // XML declared.
        layoutParams.setMargins(0, 0, 0, 0);

        layout.requestLayout();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // The margin goes from 0 to -height; by the end, a 120 px layout has a top margin
                // of -120 and is fully pulled up.
                layoutParams.setMargins(0, - animatedValue, 0, 0);
                layout.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

        // GONE is set by a delayed post rather than an animator end listener, so the 500 ms delay
        // has to match the animator duration. Changing one means changing the other.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        }, 500);
    }

    public static void hideSlideWithView(final LinearLayout layout, final View view, Handler handler) {

        layout.measure(0, 0);
        final int height = layout.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);

        layout.requestLayout();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.setMargins(0, - animatedValue, 0, 0);
                layout.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

        // The second view is not animated; it is only hidden together with the layout once the
        // slide has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }, 500);
    }

    public static void showSlide(final LinearLayout layout) {

        // Visibility is set first so that the layout takes part in layout passes while its margin
        // animates.
        layout.setVisibility(View.VISIBLE);

        layout.measure(0, 0);
        final int height = layout.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Starting at -height puts the layout fully pulled up before the first frame, so it does
        // not show at its full position before the animation begins.
        layoutParams.setMargins(0, - height, 0, 0);

        layout.requestLayout();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(- height, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.setMargins(0, animatedValue, 0, 0);
                layout.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

    }

    public static void showSlideWithView(final LinearLayout layout, final View view) {

        layout.setVisibility(View.VISIBLE);
        // The second view appears at once, without animation, while the layout slides in.
        view.setVisibility(View.VISIBLE);

        layout.measure(0, 0);
        final int height = layout.getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, - height, 0, 0);

        layout.requestLayout();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(- height, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.setMargins(0, animatedValue, 0, 0);
                layout.requestLayout();
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

    }
}
