/*
 * Shows a list of strings and colours the first occurrence of the keyword in each row with the
 * primary colour. The divider under the last row is hidden. Rows reuse recycled views through a
 * holder stored in the tag. With no keyword, or when a row does not contain it, the text is shown
 * plain.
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
import com.hw.ov.utils.StringUtil;

import java.util.List;

public class HighlightTextAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * Matched case-sensitively by String.indexOf; when StringUtil.isEmpty reports it empty, every
     * row is shown without colouring.
     */
    private String keyword;

    public HighlightTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null == items) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HighlightViewHolder holder;
        // Child views are inflated and cached only for a fresh row; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_highlight_text, null);
            holder = new HighlightViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_list_item_highlight_text);
            holder.divider = convertView.findViewById(R.id.v_list_item_highlight_text_divider);
            convertView.setTag(holder);
        } else {
            holder = (HighlightViewHolder) convertView.getTag();
        }

        if (StringUtil.isEmpty(keyword)) {
            holder.title.setText(items.get(position));
        } else {
            String text = items.get(position);
            // Only the first match is coloured. Example: text "abcabc" with keyword "bc" gives
            // index 1 and end 3, so characters 1 and 2 take the colour.
            int index = text.indexOf(keyword);
            int end = keyword.length() + index;
            if (index != -1) {
                int length = text.length();
                if (end > length) {
                    end = length;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the colour, while
                // text inserted at its start does not.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), index, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.title.setText(builder);
            } else {
                holder.title.setText(text);
            }
        }

        // Visibility is set in both branches, because a recycled view that was once the last row
        // would otherwise keep its divider hidden.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class HighlightViewHolder {
        TextView title;
        View divider;
    }

}
