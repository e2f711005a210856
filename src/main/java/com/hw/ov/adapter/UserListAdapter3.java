/*
 * Lists users in a ListView with avatar, VIP badge, name, relative join time and a follow button
 * whose label, background and text colour follow isFollow. Tapping the button does not change the
 * follow state here; it sends message 401 with the row position to the handler given at
 * construction. Tapping the row opens UserActivity for that user's uid. Rows reuse a holder kept
 * in the view's tag, and the divider is hidden under the last row.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

public class UserListAdapter3 extends BaseAdapter {
    private Context context;
    private List<UserData> users;
    /**
     * Receives the follow-button messages; it must not be null, since every tap on the button
     * sends to it.
     */
    private Handler handler;

    public UserListAdapter3(Context context, List<UserData> users, Handler handler) {
        this.context = context;
        this.users = users;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        if (null == users) {
            return 0;
        } else {
            return users.size();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_3, null);
            holder = new UserViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_list_item_user_avatar);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.iv_list_item_user_vip);
            holder.name = (TextView) convertView.findViewById(R.id.tv_list_item_user_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_list_item_user_time);
            holder.followButton = (TextView) convertView.findViewById(R.id.tv_list_item_user_follow);
            holder.divider = convertView.findViewById(R.id.v_list_item_user_divider);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        final UserData user = users.get(position);
        // Loading of the avatar and VIP badge is left to ImageLoader and VipBadgeUtils.
        ImageLoader.loadAvatar(context, user.getIcon(), holder.avatar);
        VipBadgeUtils.loadVipIcon(context, user.getVip(), holder.vipBadge);
        holder.name.setText(user.getName());
        // The join time is DateUtil.formatRelativeDate of the creation time, placed into the
        // user_join_time_format string.
        holder.time.setText(String.format(context.getString(R.string.user_join_time_format), DateUtil.formatRelativeDate(user.getCreateTime())));
        // Each branch sets the text, background and colour together, so a recycled row never mixes
        // the two looks. "已关注" marks a user already followed, and "关注" marks one not yet followed.
        if (user.isFollow()) {
            holder.followButton.setText("已关注");
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_already_square_background));
            holder.followButton.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.followButton.setText("关注");
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_square_background));
            holder.followButton.setTextColor(context.getResources().getColor(com.aliyun.demo.R.color.white));
        }
        // Visibility is set both ways, so recycled views show the right divider state.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Rebound on every call so the message carries this row's position; the receiver has to
        // map arg1 back to a user.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 401;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        // Also rebound each time, so the row opens the user it now shows.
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
        TextView name;
        TextView time;

        TextView followButton;
        View divider;
    }
}
