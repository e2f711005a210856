/*
 * Feeds a RecyclerView with icon-and-label menu entries from two parallel arrays, matched by
 * index: drawable ids set in code and labels from string-array resources. refreshByKeyword and
 * setShowAll replace both arrays with other sets. getItemCount leaves out the final entry unless
 * showAll is on. A tap forwards the bound position to the registered OnItemClickListener.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.utils.StringUtil;

public class IconMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Parallel to names: entry i of each describes one item. names must hold at least getItemCount
     * entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] iconIds;
    private String[] names;
    /**
     * While false, the last entry of iconIds is left out of the count.
     */
    private boolean showAll;

    private OnItemClickListener itemClickListener;

    public IconMenuAdapter(Context c) {
        context = c;
        iconIds = new int[] {R.drawable.icon_model, R.drawable.icon_car_2021, R.drawable.icon_evaluate, R.drawable.icon_event,
                R.drawable.icon_consult, R.drawable.icon_article, R.drawable.icon_car_ware_2021, R.drawable.icon_purse_2021,
                R.drawable.icon_a, R.drawable.icon_spot};
        names = c.getResources().getStringArray(R.array.my_collection_icons);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Neither this method nor setShowAll notifies the RecyclerView, so the list redraws only after
     * the adapter is notified.
     */
    public void refreshByKeyword(String keyword) {
        // An empty keyword restores the constructor's ten icons. A keyword puts the topic icon in
        // front, eleven in all, with labels from the _all array.
        if (StringUtil.isEmpty(keyword)) {
            iconIds = new int[] {R.drawable.icon_model, R.drawable.icon_car_2021, R.drawable.icon_evaluate, R.drawable.icon_event,
                    R.drawable.icon_consult, R.drawable.icon_article, R.drawable.icon_car_ware_2021, R.drawable.icon_purse_2021,
                    R.drawable.icon_a, R.drawable.icon_spot};
            names = context.getResources().getStringArray(R.array.my_collection_icons);
        } else {
            iconIds = new int[] {R.drawable.icon_topic, R.drawable.icon_model, R.drawable.icon_car_2021, R.drawable.icon_evaluate,
                    R.drawable.icon_event, R.drawable.icon_consult, R.drawable.icon_article, R.drawable.icon_car_ware_2021,
                    R.drawable.icon_purse_2021, R.drawable.icon_a, R.drawable.icon_spot};
            names = context.getResources().getStringArray(R.array.my_collection_icons_all);
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // Puts the pk icon in front of the ten defaults, eleven in all, whatever value showAll
        // receives.
        iconIds = new int[] {R.drawable.icon_pk, R.drawable.icon_model, R.drawable.icon_car_2021, R.drawable.icon_evaluate, R.drawable.icon_event,
                R.drawable.icon_consult, R.drawable.icon_article, R.drawable.icon_car_ware_2021, R.drawable.icon_purse_2021,
                R.drawable.icon_a, R.drawable.icon_spot};
        names = context.getResources().getStringArray(R.array.my_collection_icons_pk);
    }

    @Override
    public int getItemCount() {
        // Example: after the constructor there are 10 icons, so 9 items show with showAll false
        // and all 10 show with it true.
        if (showAll) {
            return iconIds.length;
        } else {
            return iconIds.length - 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        IconMenuViewHolder viewHolder = (IconMenuViewHolder) holder;
        viewHolder.icon.setImageResource(iconIds[position]);
        viewHolder.title.setText(names[position]);

        // A new listener is set on each bind. It reports the position this row was bound at and
        // does nothing while no listener is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_my_collection_icon, parent, false);
        return new IconMenuViewHolder(view);
    }

    class IconMenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        private IconMenuViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_list_item_my_collection_icon);
            title = (TextView) view.findViewById(R.id.tv_list_item_my_collection_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
