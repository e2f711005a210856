/*
 * Lists users with an avatar, a VIP badge, a name and a follow button whose label, background and
 * text color show whether the user is followed. Tapping the row container opens that user's page
 * by uid. Tapping the button sends message 401 with the row position to the Handler given at
 * construction. The adapter never changes follow state itself, so the button reflects
 * user.isFollow() only when the row is bound again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * 用户关注数据适配器
 */
public class UserFollowAdapter2 extends BaseAdapter {
    private Context context;
    private List<UserData> users;
    /**
     * Receives the 401 follow-button message, with the row position in arg1.
     */
    private Handler handler;

    public UserFollowAdapter2(Context context, List<UserData> users, Handler handler) {
        this.context = context;
        this.users = users;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty and gives zero rows.
        if (null == users) {
            return 0;
        }
        return users.size();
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
        UserItemHolder userItemHolder;
        // A row is inflated only when none is recycled; otherwise the tagged holder saves the view
        // lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
            userItemHolder = new UserItemHolder();
            userItemHolder.container = convertView.findViewById(R.id.userContainer);
            userItemHolder.icon = convertView.findViewById(R.id.icon);
            userItemHolder.vip = convertView.findViewById(R.id.vip);
            userItemHolder.name = convertView.findViewById(R.id.name);
            userItemHolder.followButton = convertView.findViewById(R.id.followButton);
            convertView.setTag(userItemHolder);
        } else {
            userItemHolder = (UserItemHolder) convertView.getTag();
        }

        final UserData user = users.get(position);
        ImageLoader.loadImage(context, user.getIcon(), userItemHolder.icon);
        VipBadgeUtils.loadVipIcon(context, user.getVip(), userItemHolder.vip);
        userItemHolder.name.setText(user.getName());
        // Both states set text, background and color together, so a recycled row never mixes
        // styles from another user. A followed user shows 已关注 on follow_yet_bg in red, otherwise
        // 关注 on follow_bg in white.
        if (user.isFollow()) {
            userItemHolder.followButton.setText("已关注");
            userItemHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_yet_bg));
            userItemHolder.followButton.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            userItemHolder.followButton.setText("关注");
            userItemHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_bg));
            userItemHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The click goes on the userContainer view rather than the whole row, so taps on the
        // follow button are handled only by its own listener.
        userItemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
            }
        });

        userItemHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Message carries the index into the list given at construction. After the
                // follow flag in that list changes, the adapter must be refreshed for the button
                // to change.
                Message message = new Message();
                message.what = 401;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    class UserItemHolder {
        RelativeLayout container;
        ImageView icon;
        ImageView vip;
        TextView name;
        TextView followButton;
    }

}
