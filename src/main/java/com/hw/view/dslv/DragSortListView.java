package com.hw.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose items can be dragged to a new place and removed, driven by its float view
 * manager (DragSortController), which is also given every touch through setOnTouchListener before the rows see
 * it. While an item is dragged its image follows the finger and the rows between its old and new
 * place step aside; on release the drop listener gets (from, to). Positions given to the
 * listeners count adapter items only, not header views.
 */
public class DragSortListView extends ListView {
    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragSortController floatViewManager;
    private OnTouchListener touchListener;
    private boolean dragEnabled;
    private boolean touchClaimed;
    private Bitmap floatBitmap;
    private View draggedRow;
    private float floatTop;
    private float touchOffset;
    private int fromPosition;
    private int toPosition;
    private int itemHeight;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows scrolled away during a drag go back to the adapter without their shift.
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                view.setTranslationY(0);
                view.setAlpha(1);
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setFloatViewManager(DragSortController floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * The float bitmap is the drag state: it is set in startDrag and cleared in stopDrag.
     */
    public boolean isDragging() {
        return floatBitmap != null;
    }

    /**
     * The listener sees each touch first; once it returns true for a gesture the rows and the
     * list get a cancel and the rest of the gesture goes to the listener only.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // This is not passed to super, so only dispatchTouchEvent calls the listener.
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts unclaimed.
            touchClaimed = false;
        }
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            if (!touchClaimed) {
                touchClaimed = true;
                // A claim on the down needs no cancel, because nothing below has seen the gesture
                // yet. A later claim sends a cancel copy so rows drop their pressed state and the
                // list stops scrolling.
                if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            return true;
        }
        // Once claimed, events the listener declines are still swallowed instead of reaching the
        // rows.
        return touchClaimed || super.dispatchTouchEvent(ev);
    }

    /**
     * Lifts the item at list position position, touched at y; false when dragging is off or the
     * position holds no adapter item.
     */
    public boolean startDrag(int position, float y) {
        int dataPosition = position - getHeaderViewsCount();
        if (!dragEnabled || floatViewManager == null || dataPosition < 0 || dataPosition >= itemCount()) {
            return false;
        }
        draggedRow = getChildAt(position - getFirstVisiblePosition());
        floatBitmap = floatViewManager.createFloatBitmap(draggedRow);
        itemHeight = draggedRow.getHeight();
        floatTop = draggedRow.getTop();
        // Keeps the finger on the same spot of the copy while it moves.
        touchOffset = y - floatTop;
        fromPosition = dataPosition;
        toPosition = dataPosition;
        // The real row is hidden so only the floating copy shows in its place.
        draggedRow.setAlpha(0);
        invalidate();
        return true;
    }

    public void dragTo(float y) {
        // The copy is kept inside the list: with height 800 and itemHeight 100, its top stays
        // within 0..700.
        floatTop = Math.max(0, Math.min(getHeight() - itemHeight, y - touchOffset));
        // The target row is the one under the copy's centre, not under the finger.
        int position = pointToPosition(getWidth() / 2, (int) (floatTop + itemHeight / 2f));
        if (position != INVALID_POSITION) {
            toPosition = Math.max(0, Math.min(itemCount() - 1, position - getHeaderViewsCount()));
        }
        // Near the top or bottom edge the list scrolls on under the finger.
        if (y < getHeight() / 8f) {
            smoothScrollBy(-itemHeight / 4, 0);
        } else if (y > getHeight() * 7 / 8f) {
            smoothScrollBy(itemHeight / 4, 0);
        }
        // Rows between the old and new place step into the gap: from 2 to 5 shifts items 3..5 up
        // one row, and from 5 to 2 shifts items 2..4 down. Recycled views may now hold another
        // item, so every visible row is set again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int dataPosition = getFirstVisiblePosition() + i - getHeaderViewsCount();
            float shift = 0;
            if (fromPosition < toPosition && dataPosition > fromPosition && dataPosition <= toPosition) {
                shift = -itemHeight;
            } else if (fromPosition > toPosition && dataPosition >= toPosition && dataPosition < fromPosition) {
                shift = itemHeight;
            }
            child.setTranslationY(shift);
            child.setAlpha(dataPosition == fromPosition ? 0 : 1);
        }
        invalidate();
    }

    /**
     * Ends a drag; with drop the drop listener gets the old and new position.
     */
    public void stopDrag(boolean drop) {
        // Every visible row is reset, since scrolling may have moved the dragged item's view to
        // another item.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
            getChildAt(i).setAlpha(1);
        }
        if (draggedRow != null) {
            draggedRow.setAlpha(1);
            draggedRow = null;
        }
        // Drag state is cleared before the listener runs, so a listener that changes the adapter
        // sees the list out of drag.
        floatBitmap = null;
        invalidate();
        if (drop && dropListener != null) {
            dropListener.drop(fromPosition, toPosition);
        }
    }

    /**
     * Reports the item at list position position to the remove listener.
     */
    public void removeItem(int position) {
        int dataPosition = position - getHeaderViewsCount();
        // Positions on headers, footers or beyond the items are ignored.
        if (removeListener != null && dataPosition >= 0 && dataPosition < itemCount()) {
            removeListener.remove(dataPosition);
        }
    }

    private int itemCount() {
        // getCount includes header and footer views; only adapter items count here.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // With a null paint the copy is drawn fully opaque.
            canvas.drawBitmap(floatBitmap, 0, floatTop, null);
        }
    }

    /**
     * Drop listener: the item at from was dropped at to (to counts places after its removal).
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Remove listener: the item at which was removed by the user.
     */
    public interface RemoveListener {
        void remove(int which);
    }
}
