/*
 * Lists users with avatar, VIP badges, name, fan count and a follow button, and can colour the
 * first match of a search keyword in the name. Follow taps are not handled here: each posts a
 * Message with what 401, the row position in arg1 and the current mode in arg2 to the
 * constructor's Handler. Tapping elsewhere on the row opens the user's page by uid.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private Context context;

    private List<UserData> users;

    private Handler handler;

    // Sent back to the handler as arg2 of the follow message
    private int mode;

    /**
     * When empty by StringUtil.isEmpty, names are shown without highlighting.
     */
    private String keyword;

    public UserAdapter(Context context, List<UserData> users, Handler handler) {
        this.context = context;
        this.users = users;
        this.handler = handler;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Takes effect on the next follow tap, even on rows already bound, because the listener reads
     * the field when clicked rather than when bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (users == null) {
            return 0;
        }

        return users.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so callers cannot get user data
     * through them.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.userlist_item, null);

            holder = new UserViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.user_bage_img);
            holder.subVipBadge = (ImageView) convertView.findViewById(R.id.user_mini_bage_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.fansInfo = (TextView) convertView.findViewById(R.id.fansinfo);
            holder.followButton = (TextView) convertView.findViewById(R.id.add_follow);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        final UserData user = users.get(position);
        ImageLoader.loadAvatar(context, user.getIcon(), holder.avatar);

        VipBadgeUtils.loadVipIcon(context, user.getVip(), holder.vipBadge);
        VipBadgeUtils.setVipLevelIcon(context, user.getSubVip(), holder.subVipBadge);
        if (StringUtil.isEmpty(keyword)) {
            holder.name.setText(user.getName());
        } else {
            String name = user.getName();
            // String.indexOf is case-sensitive and finds the first match. For name "alice" with
            // keyword "li", index is 1 and end is 3, so characters 1 and 2 turn red. "bob" gives
            // -1 and is shown plain.
            int index = name.indexOf(keyword);
            int end = index + keyword.length();
            if (index != -1) {
                int length = name.length();
                if (end > length) {
                    end = length;
                }
                SpannableStringBuilder spanText = new SpannableStringBuilder(name);
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red)),
                        index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.name.setText(spanText);
            } else {
                holder.name.setText(name);
            }
        }
        // Joins the fan count, a fixed label, two spaces and the VIP description.
        holder.fansInfo.setText(user.getFansCount() + "粉丝" + "  " + user.getVipDesc());

        // Both branches set text, background and colour, so a recycled row never keeps the other
        // state's style.
        if (user.isFollow()) {
            holder.followButton.setText("已关注");
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.bg_followed));
            holder.followButton.setTextColor(context.getResources().getColor(R.color.textColorDark));
        } else {
            holder.followButton.setText("关注");
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.bg_follow));
            holder.followButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Only the last row hides its divider; with 5 users, position 4 hides it and positions 0
        // to 3 show it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // position is captured at bind time, and the listener is replaced on each bind so a
        // recycled row reports its current position.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 401;
                message.arg1 = position;
                message.arg2 = mode;
                handler.sendMessage(message);
            }
        });

        // user is captured as a final local, so the tap opens the user this row was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
            }
        });

        return convertView;
    }

    class UserViewHolder {
        ImageView avatar;
        ImageView vipBadge;
        ImageView subVipBadge;
        TextView name;
        TextView fansInfo;
        TextView followButton;
        View divider;
    }
}
