package com.hw.view.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top pinned above the rows. Section
 * headers are the rows the adapter marks as not enabled (ListAdapter.isEnabled false). The next
 * header pushes the pinned one up as it arrives; a tap on the pinned header clicks no row.
 */
public class PinnedHeaderListView extends ListView {
    private ListAdapter sectionAdapter;
    private View pinnedView;
    /**
     * -1 matches no view type, so the first getView call gets no view to reuse.
     */
    private int pinnedType = -1;
    private int pinnedOffset;
    private boolean touchOnPinned;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter;
        // The cached view belongs to the old adapter.
        pinnedView = null;
        super.setAdapter(adapter);
    }

    private boolean isHeader(int listPosition) {
        int position = listPosition - getHeaderViewsCount();
        // List headers, footers and positions beyond the items are never sections.
        return position >= 0 && position < sectionAdapter.getCount() && !sectionAdapter.isEnabled(position);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || getChildCount() == 0) {
            pinnedView = null;
            return;
        }
        int first = getFirstVisiblePosition();
        int header = first;
        // Walks back from the first visible row to its section header, which may already have
        // scrolled out of view.
        while (header >= 0 && !isHeader(header)) {
            header--;
        }
        // Nothing to pin above the first section, or its header is fully in place.
        if (header < 0 || (header == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            return;
        }
        int position = header - getHeaderViewsCount();
        int type = sectionAdapter.getItemViewType(position);
        // The view is reused only when its type matches, just as ListView recycles views.
        pinnedView = sectionAdapter.getView(position, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact list width and unbounded height, so the view takes its natural height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);
        pinnedOffset = 0;
        // The next visible header pushes the pinned one up: with height 50 and the next header top
        // at 30, the offset is -20.
        for (int i = 1; i < getChildCount(); i++) {
            if (isHeader(first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < height) {
                    pinnedOffset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The hit test uses the pinned view's bottom as drawn, including any push offset.
            touchOnPinned = pinnedView != null
                    && ev.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
        }
        // A gesture that starts on the pinned header may scroll the list but clicks no row.
        if (touchOnPinned && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // The event is changed in place before it is dispatched.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
