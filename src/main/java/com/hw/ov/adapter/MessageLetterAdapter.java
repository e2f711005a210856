/*
 * Lists private-message conversations. Each row shows the other user's avatar, vip badge, name,
 * time, latest content and an unread badge. Tapping a row zeroes that conversation's unread count
 * on the shared data object, refreshes the list and then opens the conversation detail for that
 * user. Rows reuse views through a tagged holder, and the divider is dropped under the last row.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.MsgLetterDetailActivity;
import com.hw.ov.bean.LetterData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

public class MessageLetterAdapter extends BaseAdapter {

    private Context context;
    private List<LetterData> letters;

    public MessageLetterAdapter(Context context, List<LetterData> letters) {
        this.context = context;
        this.letters = letters;
    }

    @Override
    public int getCount() {
        // No list means no conversations, so zero rows are shown.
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
        LetterViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_msg_letter, null);
            holder = new LetterViewHolder();
            holder.avatarView = view.findViewById(R.id.item_letter_icon);
            holder.vipView = view.findViewById(R.id.item_letter_vip);
            holder.nameView = view.findViewById(R.id.item_letter_name);
            holder.timeView = view.findViewById(R.id.item_letter_time);
            holder.contentView = view.findViewById(R.id.item_letter_content);
            holder.unreadView = view.findViewById(R.id.item_letter_unread);
            holder.dividerView = view.findViewById(R.id.item_divider);
            view.setTag(holder);
        } else {
            holder = (LetterViewHolder) view.getTag();
        }

        // The letter is final so the click listener below can capture it.
        final LetterData letter = letters.get(position);

        ImageLoader.loadAvatar(context, letter.getUser().getIcon(), holder.avatarView);
        VipBadgeUtils.loadVipIcon(context, letter.getUser().getVip(), holder.vipView);
        holder.nameView.setText(letter.getUser().getName());
        holder.timeView.setText(DateUtil.formatRelativeDate(letter.getCreateTime()));
        holder.contentView.setText(letter.getContent());

        // The badge is recomputed on every bind so a recycled row never shows another
        // conversation's count.
        setUnreadBadge(letter.getUnReadCount(), holder.unreadView);

        // The last row hides its divider. All other rows show it, which also resets recycled
        // views.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is cleared on the list's own object, and the list is refreshed before
                // the detail screen opens. The badge is therefore gone when the user comes back,
                // though only locally.
                letter.setUnReadCount(0);
                notifyDataSetChanged();

                context.startActivity(MsgLetterDetailActivity.newIntent(context,
                        letter.getUser().getUid(), letter.getUser().getName()));
            }
        });

        return view;
    }

    /**
     * Hides the badge for zero or negative counts. Otherwise it chooses text and background by
     * size. For example, 7 shows "7" on shape 25, 42 shows "42" on shape 26, and 150 shows "99+"
     * on shape 27.
     */
    private void setUnreadBadge(int unreadCount, TextView unreadView) {
        if (unreadCount > 0) {
            unreadView.setVisibility(View.VISIBLE);

            // Counts of 100 or more are capped to the text "99+".
            if (unreadCount < 100) {
                unreadView.setText(unreadCount + "");
            }  else {
                unreadView.setText("99+");
            }
            // The background follows the digit count: under 10, under 100, or larger.
            if (unreadCount < 10) {
                unreadView.setBackgroundResource(R.drawable.shape_card_vip_25);
            } else {
                if (unreadCount < 100) {
                    unreadView.setBackgroundResource(R.drawable.shape_card_vip_26);
                } else {
                    unreadView.setBackgroundResource(R.drawable.shape_card_vip_27);
                }
            }
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    class LetterViewHolder {
        ImageView avatarView;
        ImageView vipView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView unreadView;
        View dividerView;
    }

}
