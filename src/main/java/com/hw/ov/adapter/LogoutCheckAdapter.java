/*
 * Lists items that are checked before logging out. Each row shows a tag line and a content line
 * taken from one LogoutCheckData. The adapter only displays data: it attaches no click handling,
 * and getItem and getItemId do not expose the data.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.LogoutCheckData;

import java.util.List;

public class LogoutCheckAdapter extends BaseAdapter {

    private Context context;
    private List<LogoutCheckData> logoutChecks;

    public LogoutCheckAdapter(Context context, List<LogoutCheckData> logoutChecks) {
        this.context = context;
        this.logoutChecks = logoutChecks;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return logoutChecks == null ? 0 : logoutChecks.size();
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
    public View getView(int position, View contentView, ViewGroup parent) {
        // A new row gets its two text views looked up once. A recycled row takes them back from
        // its tag.
        LogoutViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_logout_check, null);
            viewHolder = new LogoutViewHolder();
            viewHolder.tagView = contentView.findViewById(R.id.tv_item_logout_tag);
            viewHolder.contentView = contentView.findViewById(R.id.tv_item_logout_content);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (LogoutViewHolder) contentView.getTag();
        }
        // Both text views are set on every bind, so a recycled row never shows text from an
        // earlier item.
        LogoutCheckData data = logoutChecks.get(position);
        viewHolder.tagView.setText(data.getTags());
        viewHolder.contentView.setText(data.getContent());
        return contentView;
    }

    class LogoutViewHolder {
        TextView tagView;
        TextView contentView;
    }
}
