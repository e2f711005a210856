package com.hw.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports when its height changes at a constant width, as it does when the soft keyboard opens
 * or closes over a resizing window: show is false when it shrank (keyboard shown) and true when
 * it grew back (keyboard hidden).
 */
public class ResizeLayout extends LinearLayout {
    private OnResizeListener resizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null && oldh != 0 && w == oldw && h != oldh) {
            resizeListener.onResize(h > oldh);
        }
    }

    public interface OnResizeListener {
        void onResize(boolean show);
    }
}
