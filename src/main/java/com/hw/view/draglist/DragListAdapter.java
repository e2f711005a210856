package com.hw.view.draglist;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for a DragListView. The list keeps the drag state here for getView to read: while
 * isDragging, dragPosition is the row being dragged (hidden while showDragItem is false),
 * dragDirection is 1 when the finger is below that row and 0 when above it, and itemHeight is the
 * dragged row's height. The items move in dataList when the row is dropped.
 */
public abstract class DragListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;
    protected boolean isDragging;
    protected boolean showDragItem = true;
    /**
     * -1 means no row is being dragged; dragDirection -1 means neither below nor above.
     */
    protected int dragPosition = -1;
    protected int dragDirection = -1;
    protected int itemHeight;

    public DragListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The handle inside a row: a touch on it, while it is shown, starts a drag at once.
     */
    public abstract View getDragView(View itemView);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }

    /**
     * Slides a row by (toY - fromY) pixels and keeps it there until the row is rebuilt.
     */
    protected Animation getTranslateAnimation(int fromY, int toY) {
        // fromY and toY are offsets from the row's laid-out position, in pixels.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(150);
        // fillAfter keeps the row at toY after the 150 ms slide ends.
        animation.setFillAfter(true);
        return animation;
    }

    void moveItem(int from, int to) {
        // The insert index applies after the removal, so `to` is the item's final index. For
        // example, [A,B,C,D] with moveItem(0, 2) gives [B,C,A,D]. Both indices must be in range,
        // or the list throws.
        dataList.add(to, dataList.remove(from));
    }
}
