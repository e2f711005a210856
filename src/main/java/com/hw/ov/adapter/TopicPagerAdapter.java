package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.hw.ov.R;
import com.hw.ov.activity.TopicDetailActivity;
import com.hw.ov.bean.TopicData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * One topic card per page (icon, title, join count); tapping a card opens the topic. The list is
 * the caller's and may change before notifyDataSetChanged.
 */
public class TopicPagerAdapter extends PagerAdapter {
    private Context context;
    private List<TopicData> topics;

    public TopicPagerAdapter(Context context, List<TopicData> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page. Otherwise pages
        // already built would keep showing the topic that used to be at their position.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position must lie within the list as it is now, so the caller has to notify the pager
        // after changing the list.
        final TopicData topic = topics.get(position);
        // Inflated against the container for layout params but not attached. It is added below and
        // removed in destroyItem.
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_card, container, false);
        ImageView iconView = view.findViewById(R.id.iv_item_topic_card_icon);
        TextView titleView = view.findViewById(R.id.tv_item_topic_card_title);
        TextView countView = view.findViewById(R.id.tv_item_topic_card_count);
        ImageLoader.loadImage(context, topic.getIcon(), iconView);
        titleView.setText("#" + topic.getTitle() + "#");
        countView.setText(String.format(context.getString(R.string.partner_join_topic_count), topic.getJoinCount()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TopicDetailActivity.createIntent(context, topic.getTopicId(), false));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
