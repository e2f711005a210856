/*
 * Supplies channel cells with name colouring, a delete icon in edit mode, and several hidden
 * cells: the one just moved by moveItem, the last one unless showLastItem is set, and the one at
 * dragPosition. Callers reorder with moveItem, mark a cell with setDragPosition and remove it with
 * removeDragItem, which also shifts activePosition so it keeps pointing at the same channel. Every
 * getView call inflates a fresh cell.
 */
package com.hw.ov.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.ChannelData;

import java.util.List;

public class DragChannelAdapter extends BaseAdapter {

    private Context context;
    public List<ChannelData> channels;

    private boolean pendingHide;
    private int hiddenPosition;
    private boolean dragging;
    public int dragPosition = -1;
    private int activePosition;
    private boolean editMode;
    boolean showLastItem;

    public void addChannel(ChannelData channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Inserting before removing keeps the item in the list throughout, and the insert index makes
     * it end at toPosition. Example 1 to 3 on [A,B,C,D,E]: insert B at 4, giving [A,B,C,D,B,E],
     * then remove index 1, giving [A,C,D,B,E]. Example 3 to 1: insert D at 1, so the old D sits at
     * fromPosition + 1 = 4, and removing it leaves [A,D,B,C,E].
     */
    public void moveItem(int fromPosition, int toPosition) {
        ChannelData photoModel;
        hiddenPosition = toPosition; // 记录拖拽结束后需要隐藏的位置
        photoModel = getItem(fromPosition);
        if (fromPosition < toPosition) { // 列表由前往后拖
            channels.add(toPosition + 1, photoModel);
            channels.remove(fromPosition);
        } else { // 列表由后往前拖
            channels.add(toPosition, photoModel);
            channels.remove(fromPosition + 1);
        }
        pendingHide = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The context field is taken from the parent view in getView.
        return null == channels ? 0 : channels.size();
    }

    @Override
    public ChannelData getItem(int position) {
        if (null == channels || channels.size() == 0) {
            return null;
        }

        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);

        TextView nameView = rootView.findViewById(R.id.tv_channel_name);
        ImageView deleteView = rootView.findViewById(R.id.iv_remove);

        ChannelData channel = getItem(position);
        nameView.setText(channel.getName());
        // activePosition is tested first, so an active first cell gets the active colour.
        if (position == activePosition) {
            nameView.setTextColor(context.getResources().getColor(R.color.master));
        } else if (position == 0) {
            nameView.setTextColor(context.getResources().getColor(R.color.color_question_pool_like));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.color_question_pool_default));
        }

        // The first cell's delete icon is never changed here, so it keeps the visibility its
        // layout declares in both modes.
        if (editMode) {
            if (position == 0) {
                // 第一项不可编辑
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            if (position != 0) {
                deleteView.setVisibility(View.GONE);
            }
        }

        // The moved cell is hidden once, on the first redraw while dragging is false. The flag is
        // then cleared, so later redraws show it.
        if (pendingHide && position == hiddenPosition) {
            if (!dragging) {
                rootView.setVisibility(View.INVISIBLE);
                pendingHide = false;
            }
        }

        // showLastItem starts false, so the last cell is hidden until the setter is called.
        if (!showLastItem && position == channels.size() - 1) {
            rootView.setVisibility(View.INVISIBLE);
        }

        if (dragPosition == position) {
            rootView.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    public void setDragPosition(int dragPosition) {
        this.dragPosition = dragPosition;
        notifyDataSetChanged();
    }

    /**
     * The count is read before removal. Example with five channels: active 3 and removing 1 gives
     * active 2; active 4 and removing 4 gives active 3, the new last index. dragPosition must be a
     * valid index here.
     */
    public void removeDragItem() {
        if (dragPosition < activePosition || (dragPosition == activePosition && activePosition == getCount() - 1)) {
            activePosition--;
        }
        channels.remove(this.dragPosition);
        this.dragPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 获取当前是否是编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 设置当前选中的索引值
     */
    public void setActivePosition(int selectedPosition) {
        this.activePosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; it matters to the next getView call that checks the pending hide.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * 是否显示最后一个item
     */
    public void setShowLastItem(boolean showLastItem) {
        // Does not redraw; the change shows on the next notifyDataSetChanged.
        this.showLastItem = showLastItem;
    }

}
