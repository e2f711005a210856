/*
 * Shows each topic as a tag reading its title between '#' characters, and opens the topic's detail
 * screen when the tag is tapped. Views are recycled through a holder kept in each view's tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.bean.TopicData;

import java.util.List;

public class TopicTagAdapter extends BaseAdapter {
    private Context context;

    private List<TopicData> topics;

    public TopicTagAdapter(Context context, List<TopicData> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        if (topics == null) {
            return 0;
        }

        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_tag_item, null);

            holder = new TagViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tag_title);

            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        final TopicData topic = topics.get(position);
        // A title "travel" becomes "#travel#", and a null title prints "#null#" through string
        // concatenation.
        holder.title.setText("#" + topic.getTitle() + "#");

        // The id is captured in a final local at bind time, and the listener is replaced on every
        // bind, so a recycled view opens the topic it currently shows.
        final String topicId = topic.getTopicId();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TopicDetailActivity.createIntent(context, topicId, false));
            }
        });

        return convertView;
    }

    class TagViewHolder {
        TextView title;
    }
}
