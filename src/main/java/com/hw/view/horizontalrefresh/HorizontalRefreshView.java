package com.hw.view.horizontalrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a horizontally scrolling view (its one child from XML). Dragging the child on past its
 * left or right end pulls it aside with a hint; releasing after a pull of at least 60 dp reports
 * onLeftRefresh or onRightRefresh, and the child slides back.
 */
public class HorizontalRefreshView extends FrameLayout {
    private static final int TRIGGER_DP = 60;

    private OnHorizontalRefreshListener refreshListener;
    private View content;
    private TextView hintText;
    private final int touchSlop;
    private final float triggerDistance;
    private float downX;
    private float downY;
    private float offset;
    private int pullSign;

    public HorizontalRefreshView(Context context) {
        this(context, null);
    }

    public HorizontalRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 3 this is 180 px.
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnHorizontalRefresh(OnHorizontalRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child is taken before the hint is added, so it must be the first and only child.
        content = getChildAt(0);
        hintText = new TextView(getContext());
        hintText.setEms(1);
        hintText.setGravity(Gravity.CENTER);
        hintText.setVisibility(INVISIBLE);
        // The hint goes in at index 0, so it is drawn under the content and shows only when the
        // content is pulled aside.
        addView(hintText, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Each gesture starts with no pull.
            pullSign = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the rest of the gesture from the child once a pull starts.
            return startPull(ev);
        }
        return false;
    }

    /**
     * A pull starts when the finger moves sideways past the end the child cannot scroll beyond.
     */
    private boolean startPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (content != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && !content.canScrollHorizontally(dx > 0 ? -1 : 1)) {
            // The offset is measured from where the pull began, so it starts at 0 without a jump.
            downX = ev.getX();
            pullSign = dx > 0 ? 1 : -1;
            // Stops an enclosing scroller from taking the pull away.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the child takes no touches; the pull then starts here.
                downX = ev.getX();
                downY = ev.getY();
                pullSign = 0;
                // Claims the gesture only if there is a child to pull.
                return content != null;
            case MotionEvent.ACTION_MOVE:
                // Moves before a pull starts are consumed but do nothing.
                if (pullSign == 0 && !startPull(ev)) {
                    return true;
                }
                // Only the side the pull started on; moving back past the start ends the pull.
                setOffset(pullSign * Math.max(0, pullSign * (ev.getX() - downX) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is read before setOffset(0) clears it.
                float pulled = offset;
                pullSign = 0;
                setOffset(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null
                        && Math.abs(pulled) >= triggerDistance) {
                    // A positive offset means the content was pulled right, uncovering its left
                    // side.
                    if (pulled > 0) {
                        refreshListener.onLeftRefresh(this);
                    } else {
                        refreshListener.onRightRefresh(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(float value) {
        offset = value;
        // Zero slides the content back over 200 ms; any other value cancels that slide so the
        // content tracks the finger.
        if (value == 0) {
            content.animate().translationX(0).setDuration(200).start();
            hintText.setVisibility(INVISIBLE);
            return;
        }
        content.animate().cancel();
        content.setTranslationX(value);
        ((LayoutParams) hintText.getLayoutParams()).gravity = (value > 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        // The text switches at triggerDistance, the same threshold a release checks.
        hintText.setText(Math.abs(value) >= triggerDistance ? "释放查看" : "查看更多");
        hintText.setVisibility(VISIBLE);
        // A gravity change in the layout params takes effect only after a new layout.
        hintText.requestLayout();
    }

    public interface OnHorizontalRefreshListener {
        void onLeftRefresh(HorizontalRefreshView view);

        void onRightRefresh(HorizontalRefreshView view);
    }
}
