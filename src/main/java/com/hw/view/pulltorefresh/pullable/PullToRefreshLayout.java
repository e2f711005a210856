package com.hw.view.pulltorefresh.pullable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container. Its content (the Pullable child from XML, else the first
 * child) is pulled down when it cannot scroll further up; a header above it shows the state and
 * the last refresh time. Released past the header height it refreshes: onRefresh is called and
 * the header stays until finishRefresh. With setAutoRefresh(true) it also refreshes once when
 * first laid out.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** Status values passed to OnRefreshStatusListener; positive while a pull is under way. */
    public static final int INIT = 0;
    public static final int PULL_TO_REFRESH = 1;
    public static final int RELEASE_TO_REFRESH = 2;
    public static final int REFRESHING = 3;
    public static final int DONE = 4;
    /** finishRefresh results. */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * A finger move of dy pixels pulls the content dy / RESISTANCE; for example, 90 px of drag
     * moves it 45 px.
     */
    private static final float RESISTANCE = 2f;
    private static final long SETTLE_DURATION = 250;
    /**
     * How long the result text stays before the header slides away; finishRefresh uses 0 when
     * nothing is pulled down.
     */
    private static final long DONE_DELAY = 500;

    private OnRefreshListener refreshListener;
    private OnRefreshStatusListener statusListener;
    private LinearLayout header;
    private TextView stateText;
    private TextView timeText;
    private ProgressBar progressBar;
    private View content;
    private int state = INIT;
    /**
     * How far the content is pulled down, in pixels; 0 is at rest. The header sits at pullY minus
     * its height, so it shows fully once pullY reaches that height.
     */
    private float pullY;
    private float lastY;
    /**
     * Set once the content has been sent a cancel for the current gesture; while set, the content
     * gets no further events of that gesture.
     */
    private boolean childCancelled;
    private boolean autoRefresh;
    private boolean laidOut;
    private ValueAnimator settleAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshStatusListener(OnRefreshStatusListener listener) {
        statusListener = listener;
    }

    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean canAutoRefresh() {
        return autoRefresh && state == INIT;
    }

    /**
     * Shows the header and refreshes as if the user had pulled.
     */
    public void autoRefresh() {
        // A second call while refreshing returns here, so onRefresh is not called twice.
        if (state == REFRESHING) {
            return;
        }
        setState(REFRESHING);
        // Before the first layout the header has no height, so it is measured here; headerHeight
        // then uses the measured height and the slide has a target.
        if (header.getHeight() == 0) {
            header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        settleTo(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh: shows the result (SUCCEED or FAIL) briefly, then hides the header.
     */
    public void finishRefresh(int result) {
        if (state != REFRESHING) {
            return;
        }
        setState(DONE);
        stateText.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh started during the delay moves the state off DONE, and the header then
                // stays.
                if (state == DONE) {
                    settleTo(0, INIT);
                }
            }
        }, pullY > 0 ? DONE_DELAY : 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first Pullable child wins; without one the first child is used, and with no children
        // content stays null and canPullDown returns false.
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) instanceof Pullable) {
                content = getChildAt(i);
            }
        }
        if (content == null) {
            content = getChildAt(0);
        }
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        header.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        stateText = new TextView(context);
        timeText = new TextView(context);
        timeText.setTextSize(12);
        texts.addView(stateText);
        texts.addView(timeText);
        header.addView(texts);
        // Index 0 puts the header first in drawing order; applyOffset lifts it by its own height
        // so it rests above the content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showState();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's height is known only after layout, so the offset is applied again here to
        // place it above the content.
        applyOffset();
        if (!laidOut) {
            laidOut = true;
            if (autoRefresh) {
                // Posted so the refresh starts after this layout pass; only the first layout can
                // trigger it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        autoRefresh();
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                childCancelled = false;
                // A new touch stops any slide, so the finger takes the content from where it is.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // While anything is pulled, moves in both directions go to the pull; a new pull
                // starts only on a downward move with the content at its top.
                if (pullY > 0 || (dy > 0 && canPullDown())) {
                    // Clamped at 0, so pushing up never moves the content above its rest place.
                    pullY = Math.max(0, pullY + dy / RESISTANCE);
                    // While refreshing or done, dragging moves the header but leaves its text and
                    // state alone.
                    if (state != REFRESHING && state != DONE) {
                        setState(pullY >= headerHeight() ? RELEASE_TO_REFRESH : pullY > 0 ? PULL_TO_REFRESH : INIT);
                    }
                    applyOffset();
                    if (pullY > 0) {
                        if (!childCancelled) {
                            childCancelled = true;
                            // The content gets a single cancel when the pull starts, so it drops
                            // its press and its own scrolling.
                            dispatchAs(ev, MotionEvent.ACTION_CANCEL);
                        }
                        return true;
                    }
                    if (childCancelled) {
                        // Pushed back to the top: the content takes the gesture over from here.
                        childCancelled = false;
                        dispatchAs(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                // The content was cancelled earlier in this gesture, so it does not get the up.
                if (childCancelled) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPullDown() {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return content != null && !content.canScrollVertically(-1);
    }

    private void dispatchAs(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            setState(REFRESHING);
            settleTo(headerHeight(), null);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (state == REFRESHING) {
            // A pull during a refresh settles back to the full header, or stays hidden if it was
            // pushed back to 0.
            settleTo(pullY > 0 ? headerHeight() : 0, null);
        } else if (pullY > 0 || state == DONE) {
            // Also covers a release while the result is shown: the header slides away at once
            // instead of waiting for the delay.
            settleTo(0, INIT);
        }
    }

    /**
     * Starting a slide cancels the previous one, which then does not apply its end state. A null
     * endState leaves the state unchanged.
     */
    private void settleTo(float target, final Integer endState) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(pullY, target).setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullY = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel; this flag keeps a cancelled slide from
                // setting its end state.
                if (!cancelled && endState != null) {
                    setState(endState);
                }
            }
        });
        settleAnimator.start();
    }

    private int headerHeight() {
        // getHeight is 0 before the first layout; the height measured in autoRefresh is used then.
        return header.getHeight() > 0 ? header.getHeight() : header.getMeasuredHeight();
    }

    private void applyOffset() {
        header.setTranslationY(pullY - headerHeight());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                // Every child other than the header moves with the pull, not only the content.
                getChildAt(i).setTranslationY(pullY);
            }
        }
    }

    private void setState(int newState) {
        // A repeated state does not notify the listener again.
        if (state == newState) {
            return;
        }
        state = newState;
        showState();
        if (statusListener != null) {
            statusListener.onStatusChanged(newState);
        }
    }

    private void showState() {
        progressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                stateText.setText("释放立即刷新");
                break;
            case REFRESHING:
                stateText.setText("正在刷新...");
                break;
            // DONE keeps the result text set by finishRefresh.
            case DONE:
                break;
            default:
                stateText.setText("下拉刷新");
                break;
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    public interface OnRefreshStatusListener {
        void onStatusChanged(int status);
    }
}
