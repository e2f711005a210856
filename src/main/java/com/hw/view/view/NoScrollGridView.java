package com.hw.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a scroll view. A tap on space outside the
 * cells is reported to the blank-position listener.
 */
public class NoScrollGridView extends GridView {
    private OnTouchBlankPositionListener blankListener;
    private boolean downOnBlank;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        blankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST the grid
        // measures all its rows rather than scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blankListener != null) {
            boolean blank = pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION;
            // The choice is made on the down: a gesture that starts on blank space is consumed
            // whole, so no cell sees it.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downOnBlank = blank;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downOnBlank && blank) {
                downOnBlank = false;
                blankListener.onTouchBlank(event);
                return true;
            }
            if (downOnBlank) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }
}
