/*
 * Shows a horizontal strip of followed users, followed by one fixed trailing "关注更多" item that
 * opens the follow list. getItemCount always reserves one extra slot for that item, so with a null
 * or empty list only the trailing item appears. setUsers only replaces the list, so the caller
 * must notify the adapter afterwards. Tapping a user opens that user's profile by uid.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.activity.FollowActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * @ClassName FollowUserAdapter
 */
public class FollowUserAdapter extends RecyclerView.Adapter<FollowUserAdapter.UserViewHolder> {

    private Context context;
    /**
     * May be null until setUsers is called; it is only read for positions before the trailing
     * slot.
     */
    private List<UserData> users;

    /**
     * 构造函数，传入上下文
     */
    public FollowUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定头像与回调
     */
    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {

        // 点击更多
        if (position == getItemCount() - 1) {
            holder.avatar.setImageResource(R.drawable.button_arrow_background);
            // Background and badge are set explicitly because a holder can move between the
            // trailing item and a user item.
            holder.avatar.setBackgroundResource(R.color.white);
            holder.vipIcon.setVisibility(View.GONE);
            holder.nameView.setText("关注更多");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });

        } else {
            // 点击图
            final UserData user = users.get(position);
            ImageLoader.loadAvatar(context, user.getIcon(), holder.avatar);
            // Restores the avatar background that the trailing item replaced with plain white.
            holder.avatar.setBackgroundResource(R.drawable.comment_view_avatar);
            VipBadgeUtils.loadVipIcon(context, user.getVip(), holder.vipIcon);
            holder.nameView.setText(user.getName());
            // 点击后open该users主页
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
                }
            });
        }
    }

    /**
     * 新控件的创建
     */
    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_user, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * 设置用户数据
     */
    public void setUsers(List<UserData> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // One is added in both branches for the trailing "more" item.
        if (users == null) {
            return 1;
        } else {
            return users.size() + 1;
        }
    }

    /**
     * 用户类
     */
    class UserViewHolder extends RecyclerView.ViewHolder{
        ImageView avatar;
        ImageView vipIcon;
        TextView nameView;
        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
