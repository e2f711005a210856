package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.HeadData;
import com.hw.ov.dialog.HeadSystemDialog;
import com.hw.ov.utils.ImageLoader;
import com.hw.view.view.NoScrollGridView;

import java.util.List;

/**
 * System avatar groups: one row per group with its icons in a grid. Tapping an icon checks it
 * alone among all groups and reports its URL to the dialog through setSelectedHead.
 */
public class HeadAdapter extends BaseAdapter {

    private Context context;
    private HeadSystemDialog dialog;
    private List<HeadData> heads;

    public HeadAdapter(Context context, HeadSystemDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void setHeads(List<HeadData> heads) {
        this.heads = heads;
    }

    @Override
    public int getCount() {
        return heads == null ? 0 : heads.size();
    }

    @Override
    public Object getItem(int position) {
        return heads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        HeadViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new HeadViewHolder();
            // Inflated with no parent; the grid item gets its layout params from the list.
            contentView = LayoutInflater.from(context).inflate(R.layout.item_head, null);
            viewHolder.nameView = contentView.findViewById(R.id.tv_item_head_name);
            viewHolder.iconGrid = contentView.findViewById(R.id.gv_item_head_icon);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (HeadViewHolder) contentView.getTag();
        }
        HeadData head = heads.get(position);
        viewHolder.nameView.setText(head.getName());
        // A new IconAdapter on every bind, so a recycled row's grid shows this group's icons and
        // reads its current checks.
        viewHolder.iconGrid.setAdapter(new IconAdapter(head));
        return contentView;
    }

    /**
     * Clears every check, then checks the one icon; the whole list is redrawn.
     */
    private void select(HeadData head, int index) {
        // Every group's checks list must be non-null here, and the tapped group's list must hold
        // index, or set throws.
        for (HeadData data : heads) {
            List<Boolean> checks = data.getChecks();
            for (int i = 0; i < checks.size(); i++) {
                checks.set(i, false);
            }
        }
        head.getChecks().set(index, true);
        // Rebinding every row builds new IconAdapters, which read the updated checks. This is how
        // the old check disappears from other groups.
        notifyDataSetChanged();
        // The URL at the same index in getIcon is the one reported, so checks and icons must stay
        // index-aligned.
        dialog.setSelectedHead(head.getIcon().get(index));
    }

    class HeadViewHolder {
        TextView nameView;
        NoScrollGridView iconGrid;
    }

    class IconViewHolder {
        ImageView iconView;
        ImageView checkView;
    }

    /**
     * The icons of one group.
     */
    class IconAdapter extends BaseAdapter {
        private HeadData head;

        IconAdapter(HeadData head) {
            this.head = head;
        }

        @Override
        public int getCount() {
            // A null icon list gives an empty grid.
            return head.getIcon() == null ? 0 : head.getIcon().size();
        }

        @Override
        public Object getItem(int position) {
            return head.getIcon().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            IconViewHolder viewHolder;
            if (contentView == null) {
                viewHolder = new IconViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.item_head_icon, null);
                viewHolder.iconView = contentView.findViewById(R.id.iv_item_head_icon);
                viewHolder.checkView = contentView.findViewById(R.id.iv_item_head_check);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (IconViewHolder) contentView.getTag();
            }
            ImageLoader.loadAvatar(context, head.getIcon().get(position), viewHolder.iconView);
            List<Boolean> checks = head.getChecks();
            // A missing or shorter checks list shows the icon unchecked instead of throwing.
            if (checks != null && position < checks.size() && checks.get(position)) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled cell selects its current
            // position, not an earlier one.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(head, position);
                }
            });
            return contentView;
        }
    }
}
