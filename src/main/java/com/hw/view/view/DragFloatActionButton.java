/*
 * An ImageView that the user can drag inside its parent; when released after a drag, it slides to
 * a horizontal edge with a 12dp margin. ACTION_DOWN records the raw touch point and the parent's
 * size. Each ACTION_MOVE shifts the view by the raw delta since the last event, clamps it inside
 * the parent and stores the new point. The dragging flag is set on the first nonzero move and
 * cleared only on the next press. On release, that flag decides whether the gesture was a drag or
 * is passed to ImageView as a normal click.
 */
package com.hw.view.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.hw.ov.utils.DensityUtils;

/**
 * @className DragFloatActionButton
 */
public class DragFloatActionButton extends ImageView {
    //按下的坐标
    private int lastRawX, lastRawY;
    //是否正在拖动的标志位
    private boolean dragging;
    //拖动的有效范围
    private int parentHeight, parentWidth;

    /**
     * Captured on each ACTION_DOWN, together with its width and height, which bound every later
     * move.
     */
    private ViewGroup parent;

    public DragFloatActionButton(Context context) {
        super(context);
    }


    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前控件是否处于闲置（未被拖动）。
     *
     * @return true if this button not dragging now.
     */
    private boolean isIdle() {
        return !dragging;
    }

    /**
     * x is compared with half the parent width: with a 1080 px parent, 540 or more goes right. The
     * right branch animates by a delta so the view ends at parentWidth - width - 12dp, while the
     * left branch animates x straight to 12dp. Both take 500 ms and decelerate.
     */
    private void animateToEdge(int x) {
        //大于等于1/2时移至右边缘，否则移至左边缘
        if (x >= parentWidth / 2) {
            this.animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - this.getX() - DensityUtils.dp2px(getContext(), 12)).start();
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "x", getX(), DensityUtils.dp2px(getContext(), 12));
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking drops the pointer index bits, so the switch compares only the bare action code.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.9f);
                setPressed(true);
                dragging = false;
                //通知父控件不要干扰拖动
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                if (null != getParent()) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //拖动范围太小，不足以拖动
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    dragging = false;
                    break;
                }
                //设置此时按钮的透明度
                setAlpha(0.9f);
                //计算偏移量
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                //计算长度
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // With integer deltas the distance is 0 only when both deltas are 0, so any 1 px
                // move counts as a drag.
                if (distance == 0) {
                    break;
                }
                //改变状态为拖动中
                dragging = true;
                //移动距离
                float x = getX() + dx;
                float y = getY() + dy;
                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth
                        - getWidth() : x;
                // The top and bottom checks use the new position, so y is clamped like x.
                if (y < 0) {
                    y = 0;
                } else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();
                }
                // x has been clamped to the range 0 to parentWidth - width; for example, with a
                // 1080 px parent and a 150 px view, x 1000 becomes 930.
                setX(x);
                setY(y);
                // Stored after each move, so the next delta is measured from this event and not
                // from the press.
                lastRawX = rawX;
                lastRawY = rawY;
                break;

            case MotionEvent.ACTION_UP:
                //拖动后松手，不执行点击
                if (!isIdle()) {
                    setPressed(false);
                    // Passes the release point's raw x, which animateToEdge compares with half the
                    // parent width.
                    animateToEdge(rawX);
                }
                break;
        }
        // After a drag since the last press, the event is consumed and ImageView never sees it, so
        // that release triggers no click. Otherwise ImageView handles the event normally.
        return !isIdle() || super.onTouchEvent(event);
    }
}
