package com.hw.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports, when its size changes, that the soft keyboard opened or closed: show is false when the
 * keyboard came up and true when it went away. The keyboard counts as up while it covers more than
 * a quarter of the screen below the window's visible frame; a change of height alone (a panel of
 * the layout opening) reports nothing.
 */
public class ResizeLayout extends LinearLayout {
    private OnResizeListener resizeListener;
    private boolean keyboardShown;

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
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int screen = getResources().getDisplayMetrics().heightPixels;
        // For example, on a 2000 px screen the keyboard counts as up when the visible frame ends
        // above 1500 px.
        boolean keyboard = screen - frame.bottom > screen / 4;
        // Only changes are reported; keyboardShown starts false, so a first size change with the
        // keyboard already up also reports.
        if (resizeListener != null && keyboard != keyboardShown) {
            resizeListener.onResize(!keyboard);
        }
        keyboardShown = keyboard;
    }

    public interface OnResizeListener {
        void onResize(boolean show);
    }
}
