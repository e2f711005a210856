/*
 * Shows a list of interests, each row with an icon, a name and a check box, and lets the user pick
 * several of them. Each row is built once and then reused through a holder kept in the view's tag.
 * Ticking a box writes the choice straight into the matching InterestData in the list that was
 * passed in, so the caller reads the picks back from that same list.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.bean.InterestData;

import java.util.List;

public class InterestAdapter extends BaseAdapter{
    private Context context;
    private List<InterestData> interests;

    public InterestAdapter(Context context, List<InterestData> interests) {
        this.context = context;
        this.interests = interests;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of failing.
        if (interests == null) {
            return 0;
        }
        return interests.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestViewHolder holder;
        View view;
        // A new row view is inflated only when there is none to reuse. A reused row gets its views
        // back from the holder in its tag, so findViewById runs once per row.
        if (convertView == null) {
            holder = new InterestViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_interest, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (InterestViewHolder) convertView.getTag();
            view = convertView;
        }
        final InterestData interest = interests.get(position);
        // The drawable is found by name. The name comes from a format string filled in with the
        // interest id. getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(String.format(context.getString(R.string.p_body_interest_icon), interest.getId()), "drawable", context.getPackageName());
        holder.icon.setBackgroundResource(resId);
        holder.name.setText(interest.getName());
        // The box is set from the model before the new listener is attached. A reused row still
        // has its old listener at this point, and the isPressed guard below keeps that listener
        // from writing to the previous item.
        holder.checkBox.setChecked(interest.isUse());
        // 多选
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user's press changes the data. Calls to setChecked made while binding are
                // ignored here.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    interest.setUse(true);
                } else {
                    interest.setUse(false);
                }
            }
        });
        return view;
    }

    class InterestViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }
}
