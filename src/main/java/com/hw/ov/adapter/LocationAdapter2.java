/*
 * Shows location names in a list and, when a keyword is set, colours the first place that keyword
 * appears in each name with the main colour. The keyword is read each time a row is bound, so
 * setKeyword affects only rows drawn after it is called. Rows are recycled through a holder kept
 * in each view's tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.LocationData;
import com.hw.ov.utils.StringUtil;

import java.util.List;

public class LocationAdapter2 extends BaseAdapter {

    private Context context;
    private List<LocationData> locations;
    private String keyword;

    public LocationAdapter2(Context context,
                            String keyword, List<LocationData> locations) {
        this.context = context;
        this.keyword = keyword;
        this.locations = locations;
    }

    /**
     * Only stores the keyword; rows already on screen keep their old highlighting until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        LocationViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new LocationViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
            viewHolder.nameView = contentView.findViewById(R.id.tv_item_location_name);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (LocationViewHolder) contentView.getTag();
        }
        String name = locations.get(position).getName();
        // An empty keyword shows the plain name with no span.
        if (StringUtil.isEmpty(keyword)) {
            viewHolder.nameView.setText(name);
        } else {
            // Example: for the name "Central Park" and the keyword "Park", begin is 8 and end is 8
            // + 4 = 12, which equals the name length, so the span covers "Park".
            int keywordBegin = name.indexOf(keyword);
            int keywordEnd = keywordBegin + keyword.length();
            if (keywordBegin != -1) {
                int nameLength = name.length();
                // Keeps the span's end within the name so setSpan is never given an end past the
                // text.
                if (keywordEnd > nameLength) {
                    keywordEnd = nameLength;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_main));
                // Only the first match is coloured, because indexOf returns the earliest
                // occurrence. If nothing matches, the name is shown without colour.
                builder.setSpan(span, keywordBegin, keywordEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.nameView.setText(builder);
            } else {
                viewHolder.nameView.setText(name);
            }
        }
        return contentView;
    }

    class LocationViewHolder {
        TextView nameView;
    }
}
