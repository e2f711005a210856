/*
 * Lists the messages of one private conversation, each with the sender's avatar, vip badge,
 * expandable text and relative time. Rows reuse views through a tagged holder, and the divider is
 * hidden under the last row. Tapping the avatar opens the sender's profile. Tapping the row opens
 * the linked content only when the message points at one, with the screen chosen by its news type.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.LetterData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.view.expandtv.ExpandTextView;

import java.util.List;

public class LetterContentAdapter extends BaseAdapter {

    private Context context;
    private List<LetterData> letters;

    public LetterContentAdapter(Context context, List<LetterData> letters) {
        this.context = context;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        // A null list means an empty conversation, with zero rows.
        if (letters == null) {
            return 0;
        } else {
            return letters.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ContentViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_letter_content, null);
            holder = new ContentViewHolder();
            holder.avatarView = view.findViewById(R.id.item_letter_content_icon);
            holder.vipView = view.findViewById(R.id.item_letter_content_vip);
            holder.contentView = view.findViewById(R.id.item_letter_content);
            holder.timeView = view.findViewById(R.id.item_letter_content_time);
            holder.dividerView = view.findViewById(R.id.item_divider);
            view.setTag(holder);
        } else {
            holder = (ContentViewHolder) view.getTag();
        }
        final LetterData letter = letters.get(position);

        ImageLoader.loadAvatar(context, letter.getUser().getIcon(), holder.avatarView);
        VipBadgeUtils.loadVipIcon(context, letter.getUser().getVip(), holder.vipView);
        // The text view's width is the screen width less 76dp. For example, a 1080px screen at
        // density 3 gets 1080 − 228 = 852px. The width is set before the text on each bind.
        holder.contentView.setInitWidth(DensityUtils.getScreenWidth(context)
                - DensityUtils.dp2px(context, 76.0F));
        holder.contentView.setCloseText(letter.getContent());
        holder.timeView.setText(DateUtil.formatRelativeDate(letter.getCreateTime()));

        // Hides the divider under the last row only. It relies on getCount, so it stays correct as
        // the list grows.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind so recycled views act on the message they now show.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, letter.getUser().getUid()));
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A message links somewhere only when both its news type and news id are positive.
                // Otherwise a tap does nothing.
                if (letter.getNewsType() > 0 && letter.getNewsId() > 0) {
                    Intent intent;
                    // Type 4 opens the spot detail screen and type 11 opens the link screen. Every
                    // other positive type opens the news screen with that type.
                    if (letter.getNewsType() == 4) {
                        // 爆料详情
                        intent = SpotDetailActivity.createIntentByLongId(context,
                                letter.getNewsId(), false);
                    } else if (letter.getNewsType() == 11) {
                        intent = NewsLinkActivity.createIntentWithLongId(context, letter.getNewsId());
                    } else {
                        intent = BaseShareNewsActivity.createNewsIntent(context,
                                letter.getNewsId(), letter.getNewsType());
                    }
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    class ContentViewHolder {
        ImageView avatarView;
        ImageView vipView;
        ExpandTextView contentView;
        TextView timeView;
        View dividerView;
    }
}
