package com.hw.view.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-and-remove controller of a DragSortListView: its float view manager and touch listener.
 * A touch on a row's drag handle lifts the row (at once, or after a long press); swiping a row's
 * remove view sideways by a third of its width, or flinging it, removes the row (or a tap on it,
 * in click mode).
 */
public class DragSortController implements View.OnTouchListener {
    /**
     * Drag starts on the down or on a long press; removal happens on a swipe or on a click.
     */
    public static final int DRAG_ON_DOWN = 0;
    public static final int DRAG_ON_LONG_PRESS = 1;
    public static final int REMOVE_ON_SWIPE = 0;
    public static final int REMOVE_ON_CLICK = 1;

    private final DragSortListView listView;
    private final GestureDetector detector;
    private final int touchSlop;
    private int dragHandleId;
    private int removeViewId;
    private int dragInitMode = DRAG_ON_DOWN;
    private int removeMode = REMOVE_ON_SWIPE;
    private boolean removeEnabled;
    private boolean sortEnabled = true;

    private int position;
    private View row;
    private boolean onHandle;
    private boolean onRemoveView;
    private boolean swiping;
    private boolean flung;
    private float downX;
    private float downY;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        // The detector times the long press from the down and measures fling velocity on the up.
        detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // onHandle comes from the last down, so the long press must have started on the
                // handle.
                if (sortEnabled && onHandle && dragInitMode == DRAG_ON_LONG_PRESS) {
                    DragSortController.this.listView.startDrag(position, e.getY());
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only during a sideways swipe, and only if it is more horizontal
                // than vertical.
                flung = swiping && Math.abs(velocityX) > Math.abs(velocityY);
                return flung;
            }
        });
    }

    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void setClickRemoveId(int removeViewId) {
        this.removeViewId = removeViewId;
    }

    public void setDragInitMode(int dragInitMode) {
        this.dragInitMode = dragInitMode;
    }

    public void setRemoveMode(int removeMode) {
        this.removeMode = removeMode;
    }

    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    /**
     * The image of a lifted row.
     */
    public Bitmap createFloatBitmap(View row) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // This runs before the switch, so onFling has set flung by the time ACTION_UP is handled
        // below.
        detector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                flung = false;
                // This is a list position including headers; startDrag and removeItem subtract the
                // header count themselves.
                position = listView.pointToPosition((int) downX, (int) downY);
                row = position == DragSortListView.INVALID_POSITION ? null
                        : listView.getChildAt(position - listView.getFirstVisiblePosition());
                onHandle = isOn(row, dragHandleId, ev);
                onRemoveView = isOn(row, removeViewId, ev);
                // Returning true on the down claims the gesture in DragSortListView, so the rows
                // never see it.
                return sortEnabled && onHandle && dragInitMode == DRAG_ON_DOWN && listView.startDrag(position, downY);
            case MotionEvent.ACTION_MOVE:
                if (listView.isDragging()) {
                    listView.dragTo(ev.getY());
                    return true;
                }
                float dx = ev.getX() - downX;
                // A swipe begins once the sideways move passes the touch slop and outweighs the
                // vertical move, and only on the remove view.
                if (!swiping && removeEnabled && onRemoveView && removeMode == REMOVE_ON_SWIPE
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                if (swiping) {
                    // row is non-null here, because onRemoveView needs a row.
                    row.setTranslationX(dx);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (listView.isDragging()) {
                    listView.stopDrag(up);
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    row.setTranslationX(0);
                    // Removal needs a fling or a sideways move of more than a third of the row:
                    // with width 900, more than 300 px.
                    if (up && (flung || Math.abs(ev.getX() - downX) > row.getWidth() / 3f)) {
                        listView.removeItem(position);
                    }
                    return true;
                }
                if (up && removeEnabled && onRemoveView && removeMode == REMOVE_ON_CLICK
                        && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    listView.removeItem(position);
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are claimed only while dragging or
                // swiping.
                return listView.isDragging() || swiping;
        }
    }

    private boolean isOn(View row, int id, MotionEvent ev) {
        // Id 0 means no view is set, so nothing matches.
        View target = row == null || id == 0 ? null : row.findViewById(id);
        if (target == null || !target.isShown()) {
            return false;
        }
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        listView.offsetDescendantRectToMyCoords(target, rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }
}
