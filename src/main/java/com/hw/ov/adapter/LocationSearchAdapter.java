/*
 * Renders a reorderable list of LocationSearchData on top of DragListAdapter, which supplies the
 * data list, the context and the drag state read in getView. Each row shows a description and a
 * check icon whose selected state comes from the shared map keyed by the entry's code. In edit
 * mode the check icon and the drag handle appear. While dragging, rows after the dragged position
 * slide up when moving down, and rows before it slide down when moving up.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.LocationSearchData;
import com.hw.view.draglist.DragListAdapter;

import java.util.List;
import java.util.Map;

public class LocationSearchAdapter extends DragListAdapter<LocationSearchData> {
    /**
     * Shared with the caller; getView reads it by code but never writes it, so selection changes
     * made by the owner show on the next redraw.
     */
    private Map<String, Boolean> selectionMap;
    /**
     * False by default; setEditMode only stores the flag, so the caller must refresh the list to
     * show or hide the icons.
     */
    private boolean editMode;

    public LocationSearchAdapter(Context context, List<LocationSearchData> values, Map<String, Boolean> selectionMap) {
        super(context, values);
        this.selectionMap = selectionMap;
    }

    /**
     * The arrow icon is the handle DragListAdapter uses to start a drag on a row.
     */
    @Override
    public View getDragView(View itemView) {
        return itemView.findViewById(R.id.arrowIcon);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, with no reuse of convertView, so the visibility
        // and animations set during a drag never carry over to another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_location_search, null);
        LocationSearchItemHolder holder = new LocationSearchItemHolder();
        holder.checkIcon = convertView.findViewById(R.id.checkIcon);
        holder.descText = convertView.findViewById(R.id.descText);
        holder.arrowIcon = convertView.findViewById(R.id.arrowIcon);

        LocationSearchData Location = dataList.get(position);

        // The map is looked up by the entry's code, so two entries with the same code share one
        // selected state.
        holder.checkIcon.setSelected(selectionMap.get(Location.getCode()));

        holder.descText.setText(Location.getDesc());

        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);

            if (isDragging) {
                // 拖动中隐藏被拖动的条目
                if (position == dragPosition && !showDragItem) {
                    convertView.setVisibility(View.INVISIBLE);
                }

                // 从上到下移动
                if (dragDirection == 1) {
                    if (position > dragPosition) {
                        // A y offset of minus itemHeight moves the row up by exactly one slot into
                        // the space left by the dragged item.
                        convertView.startAnimation(getTranslateAnimation(0, -itemHeight));
                    }
                }
                // 从下到上
                else if (dragDirection == 0) {
                    if (position < dragPosition) {
                        // A positive itemHeight offset moves the row down one slot.
                        convertView.startAnimation(getTranslateAnimation(0, itemHeight));
                    }
                }
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class LocationSearchItemHolder {
        ImageView checkIcon;
        TextView descText;
        ImageView arrowIcon;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
