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
import com.hw.ov.base.BaseShareActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * Phone contacts in two sections, each under a header row: contacts already registered (follow
 * button, message 401 with the index in followedUsers as arg1) and contacts not registered
 * (invite button, sends the share text by SMS). An empty section has no header.
 */
public class UserListAdapter extends BaseAdapter {

    private Context context;
    private List<UserData> followedUsers;
    private List<UserData> unfollowedUsers;
    private Handler handler;

    public UserListAdapter(Context context, List<UserData> followedUsers, List<UserData> unfollowedUsers, Handler handler) {
        this.context = context;
        this.followedUsers = followedUsers;
        this.unfollowedUsers = unfollowedUsers;
        this.handler = handler;
    }

    /**
     * Rows of a section: its header plus its users, or none when it has no users.
     */
    private int sectionCount(List<UserData> users) {
        // A null list and an empty list both count as no section, so neither gets a header.
        if (users == null || users.size() == 0) {
            return 0;
        }
        return users.size() + 1;
    }

    @Override
    public int getCount() {
        // With 2 followed and 3 unfollowed users the count is (2 + 1) + (3 + 1) = 7. Position 0 is
        // a header, 1–2 are followed users, 3 is a header, and 4–6 are invites.
        return sectionCount(followedUsers) + sectionCount(unfollowedUsers);
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object. Data is read from the two lists by position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types so ListView recycles headers only into headers. The holder fields filled
        // differ by type.
        return 2;
    }

    // 0: section header, 1: user row
    @Override
    public int getItemViewType(int position) {
        int firstCount = sectionCount(followedUsers);
        // position == firstCount is the second header only when the second section has rows. When
        // followed is empty, firstCount is 0 and position 0 is the invite header.
        if (position == 0 || (position == firstCount && firstCount < getCount())) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be tapped or selected.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        int type = getItemViewType(position);
        UserViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new UserViewHolder();
            if (type == 0) {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_contacts_section, null);
                viewHolder.nameView = contentView.findViewById(R.id.tv_item_contacts_section_title);
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
                viewHolder.iconView = contentView.findViewById(R.id.iv_item_user_icon);
                viewHolder.vipView = contentView.findViewById(R.id.iv_item_user_vip);
                viewHolder.subVipView = contentView.findViewById(R.id.iv_item_user_sub_vip);
                viewHolder.nameView = contentView.findViewById(R.id.tv_item_user_name);
                viewHolder.descView = contentView.findViewById(R.id.tv_item_user_desc);
                viewHolder.followButton = contentView.findViewById(R.id.tv_item_user_follow_button);
                viewHolder.divider = contentView.findViewById(R.id.view_item_user_divider);
            }
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) contentView.getTag();
        }
        int firstCount = sectionCount(followedUsers);
        // With firstCount 0, every position, header included, belongs to the invite section.
        boolean registered = position < firstCount;
        if (type == 0) {
            viewHolder.nameView.setText(registered ? "已加入的通讯录好友" : "邀请通讯录好友");
            return contentView;
        }
        // Subtracts the headers before it. In the 2 + 3 example, position 1 gives followed index
        // 0, and position 4 gives 4 − 3 − 1 = 0 in unfollowed.
        final int dataPosition = registered ? position - 1 : position - firstCount - 1;
        final UserData user = registered ? followedUsers.get(dataPosition) : unfollowedUsers.get(dataPosition);
        ImageLoader.loadAvatar(context, user.getIcon(), viewHolder.iconView);
        VipBadgeUtils.loadVipIcon(context, user.getVip(), viewHolder.vipView);
        VipBadgeUtils.setVipLevelIcon(context, user.getSubVip(), viewHolder.subVipView);
        viewHolder.nameView.setText(user.getName());
        // The VIP description is shown in place of the user's own description whenever it is
        // non-empty.
        if (StringUtil.isEmpty(user.getVipDesc())) {
            viewHolder.descView.setText(user.getDescription());
        } else {
            viewHolder.descView.setText(user.getVipDesc());
        }
        if (registered) {
            // The mutual state is checked before plain following, so a friend never shows the
            // one-way label.
            if (user.isFriend()) {
                viewHolder.followButton.setText("互相关注");
                viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_following_button_background));
                viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.txt_color_5c6166));
            } else if (user.isFollow()) {
                viewHolder.followButton.setText("已关注");
                viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_following_button_background));
                viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.txt_color_5c6166));
            } else {
                viewHolder.followButton.setText("关注");
                viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_follow_button_background));
                viewHolder.followButton.setTextColor(context.getResources().getColor(com.aliyun.demo.R.color.white));
            }
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, the tap opens the login screen and the handler gets no
                    // message.
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    // arg1 is the index in followedUsers, not the list position. The receiving
                    // handler must index that list.
                    msg.arg1 = dataPosition;
                    msg.what = 401;
                    handler.sendMessage(msg);
                }
            });
            // The row opens the profile only for registered contacts. Invite rows clear this at
            // the end of the else branch, so a recycled row does not open an earlier user.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
                }
            });
        } else {
            viewHolder.followButton.setText("邀请");
            viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.user_follow_button_background));
            viewHolder.followButton.setTextColor(context.getResources().getColor(com.aliyun.demo.R.color.white));
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a BaseShareActivity host can send the invite. Under any other context
                    // the tap does nothing.
                    if (context instanceof BaseShareActivity) {
                        ((BaseShareActivity) context).shareBySms();
                    }
                }
            });
            contentView.setOnClickListener(null);
        }
        // The last row of each section has no divider.
        boolean lastInSection = position == firstCount - 1 || position == getCount() - 1;
        // In the 2 + 3 example, firstCount − 1 = 2 and getCount() − 1 = 6, so rows 2 and 6 lose
        // the divider.
        viewHolder.divider.setVisibility(lastInSection ? View.GONE : View.VISIBLE);
        return contentView;
    }

    class UserViewHolder {
        ImageView iconView;
        ImageView vipView;
        ImageView subVipView;
        TextView nameView;
        TextView descView;
        TextView followButton;
        View divider;
    }
}
