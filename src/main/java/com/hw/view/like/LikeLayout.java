package com.hw.view.like;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a red heart that grows and fades where the user double-taps. Touches still go to its
 * touch listener and children as usual.
 */
public class LikeLayout extends FrameLayout {
    private static final long HEART_DURATION = 800;

    private final List<float[]> hearts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heartPath = new Path();
    private final float heartSize;
    private final GestureDetector detector;

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the layout draw itself, as a FrameLayout without a background normally skips
        // drawing.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#FF3B5C"));
        heartSize = 80 * context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                // The result is ignored in dispatchTouchEvent; the detector only watches the
                // touches.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is shown to the detector, but its result is ignored, so children still get
        // the touch.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void showHeart(float x, float y) {
        // x, y, progress 0..1
        final float[] heart = {x, y, 0f};
        hearts.add(heart);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(HEART_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heart[2] = (float) animation.getAnimatedValue();
                if (heart[2] >= 1f) {
                    // The finished heart is removed on its last update; the invalidate below then
                    // redraws without it.
                    hearts.remove(heart);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (float[] heart : hearts) {
            float progress = heart[2];
            // Pops up to full size in the first fifth, then fades out while rising a little.
            float scale = Math.min(1f, progress * 5f) * heartSize;
            paint.setAlpha((int) (255 * (1f - Math.max(0f, progress - 0.4f) / 0.6f)));
            float cx = heart[0];
            // The heart is centred on the tap and rises half its size by the end.
            float top = heart[1] - scale / 2 - progress * scale / 2;
            heartPath.reset();
            // Two cubic halves run from the notch at 30% of the height down to the point at the
            // bottom.
            heartPath.moveTo(cx, top + scale * 0.3f);
            heartPath.cubicTo(cx - scale * 0.5f, top - scale * 0.1f, cx - scale * 0.6f, top + scale * 0.55f, cx, top + scale);
            heartPath.moveTo(cx, top + scale * 0.3f);
            heartPath.cubicTo(cx + scale * 0.5f, top - scale * 0.1f, cx + scale * 0.6f, top + scale * 0.55f, cx, top + scale);
            canvas.drawPath(heartPath, paint);
        }
    }
}
