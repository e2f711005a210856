package com.hw.view.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place when drag is enabled: a long press on a
 * row, or a touch on its drag handle (DragListAdapter.getDragView), lifts a copy of the row that
 * follows the finger; on release the item moves to the row under the finger.
 */
public class DragListView extends ListView {
    private boolean dragEnabled;
    private DragListAdapter<?> dragAdapter;
    private Bitmap floatBitmap;
    private final Paint floatPaint = new Paint();
    private float floatTop;
    private float touchOffset;
    private float lastDownY;
    private int fromPosition;
    private int toPosition;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 200 of 255 leaves the lifted copy slightly see-through over the rows beneath it.
        floatPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long click is consumed only when a drag really started; otherwise it is
                // handled as usual.
                return startDrag(position);
            }
        });
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a DragListAdapter can be reordered; any other adapter leaves dragAdapter null, so
        // startDrag refuses.
        dragAdapter = adapter instanceof DragListAdapter ? (DragListAdapter<?>) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down, because a drag started later by a long press takes its
            // finger offset from this value.
            lastDownY = ev.getY();
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (dragEnabled && dragAdapter != null && position != INVALID_POSITION) {
                // position counts header rows, but child indexes start at the first visible row.
                View row = getChildAt(position - getFirstVisiblePosition());
                View handle = dragAdapter.getDragView(row);
                if (handle != null && handle.isShown()) {
                    Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
                    // Maps the handle's bounds into list coordinates so they can be compared with
                    // the touch point.
                    offsetDescendantRectToMyCoords(handle, rect);
                    // Intercepting the down keeps it from the rows, and the whole gesture then
                    // goes to onTouchEvent.
                    if (rect.contains((int) ev.getX(), (int) ev.getY()) && startDrag(position)) {
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDrag(int position) {
        int dataPosition = position - getHeaderViewsCount();
        if (!dragEnabled || dragAdapter == null || dataPosition < 0 || dataPosition >= dragAdapter.getCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // Bitmap.createBitmap rejects a zero width or height, so a row that has not been laid out
        // still gets a 1 x 1 image.
        floatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        // Keeps the finger on the same spot of the copy: row top 120 and down at 150 give offset
        // 30, so a finger at 400 draws the copy at 370.
        touchOffset = lastDownY - row.getTop();
        floatTop = row.getTop();
        fromPosition = dataPosition;
        toPosition = dataPosition;
        dragAdapter.isDragging = true;
        dragAdapter.showDragItem = false;
        dragAdapter.dragPosition = dataPosition;
        dragAdapter.dragDirection = -1;
        dragAdapter.itemHeight = row.getHeight();
        dragAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                floatTop = y - touchOffset;
                int position = pointToPosition(getWidth() / 2, (int) y);
                if (position != INVALID_POSITION) {
                    // Header and footer rows clamp to the first or last item: with 1 header and 10
                    // items, list position 0 gives 0 and 11 gives 9.
                    toPosition = Math.max(0, Math.min(dragAdapter.getCount() - 1, position - getHeaderViewsCount()));
                }
                // 1 when moved down, 0 when moved up, -1 at its old place; the adapter is
                // refreshed only when this changes.
                int direction = toPosition > fromPosition ? 1 : toPosition < fromPosition ? 0 : -1;
                if (direction != dragAdapter.dragDirection) {
                    dragAdapter.dragDirection = direction;
                    dragAdapter.notifyDataSetChanged();
                }
                // Near the top or bottom edge the list scrolls on under the finger.
                if (y < getHeight() / 8f) {
                    // With height 800 this means above 100 or below 700; an itemHeight of 120
                    // scrolls 30 px per move.
                    smoothScrollBy(-dragAdapter.itemHeight / 4, 0);
                } else if (y > getHeight() * 7 / 8f) {
                    smoothScrollBy(dragAdapter.itemHeight / 4, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first, so the copy stops drawing and later gestures go back to plain
                // list handling.
                floatBitmap = null;
                // A cancel leaves the item where it was.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && toPosition != fromPosition) {
                    dragAdapter.moveItem(fromPosition, toPosition);
                }
                dragAdapter.isDragging = false;
                dragAdapter.showDragItem = true;
                dragAdapter.dragPosition = -1;
                dragAdapter.dragDirection = -1;
                dragAdapter.notifyDataSetChanged();
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed while a drag is live, so the list does not scroll or click on
        // its own.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
