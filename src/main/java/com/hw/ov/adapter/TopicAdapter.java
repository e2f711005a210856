/*
 * Lists topics in a ListView. Each row shows the title through the datum_on_topic format string
 * and opens TopicDetailActivity for that topic's id when tapped. Rows reuse a holder kept in the
 * view's tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.bean.TopicData;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private Context context;
    private List<TopicData> topics;

    public TopicAdapter(Context context, List<TopicData> topics, Handler handler) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        if (null == topics) {
            return 0;
        } else {
            return topics.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when topics shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_list_item_topic_title);
            convertView.findViewById(R.id.v_list_item_topic_divider);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        // Declared final so the click listener created below refers to this row's topic.
        final TopicData topic = topics.get(position);
        holder.title.setText(String.format(context.getString(R.string.datum_on_topic), topic.getTitle()));

        // A fresh listener is set on every call, so a recycled view opens the topic now bound to
        // it rather than the one it showed before.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the topic id, with false as the flag, to createIntent.
                context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
            }
        };
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    class TopicViewHolder {
        TextView title;
    }
}
