/*
 * Shows a row of users with follow controls, followed by one footer cell that opens the full
 * follow screen. Follow taps do not change users here: they post message 151 to the handler passed
 * in, carrying followType in arg1, the position in arg2 and 1 or 0 in obj depending on which
 * control was tapped. pendingPosition links such a tap to the next bind of that position, which
 * plays a scale-in animation once. Every follow control and the footer first send users who are
 * not logged in to the login screen.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.activity.FollowActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

public class UserFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives every follow request this adapter raises; supplied by the host screen at
     * construction.
     */
    private Handler handler;
    private List<UserData> users;
    /**
     * Stored with the list and sent back unchanged as arg1 of each follow message.
     */
    private int followType;
    /**
     * -1 means no animation is waiting; a follow tap sets it to the tapped position and the next
     * bind of that position starts the animation and clears it, so it plays at most once per tap.
     */
    private int pendingPosition = -1;

    /**
     * Created lazily on first use and then shared by all rows; it scales from 0 to full size about
     * the view's centre over 300 ms.
     */
    private ScaleAnimation scaleAnimation;

    public UserFollowAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Replaces the list reference and follow type without notifying the adapter.
     */
    public void setUsers(List<UserData> users, int followType) {
        this.users = users;
        this.followType = followType;
    }



    @Override
    public int getItemCount() {
        // The footer is always counted: a null list gives 1 item, the footer alone, and 3 users
        // give 4 items with the footer at position 3.
        if (users == null) {
            return 1;
        }
        return users.size() + 1;
    }

    // 0: user item, 1: trailing footer
    @Override
    public int getItemViewType(int position) {
        // Only the final position is the footer; with 3 users, positions 0 to 2 are type 0 and
        // position 3 is type 1.
        if (position < getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The holder stays null for any type other than 0 or 1, which getItemViewType never
        // returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_single_follow, parent, false);
            holder = new UserViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer_user_follow, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder
            , final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final UserViewHolder userHolder = (UserViewHolder) holder;

            // Same margin scheme as the other horizontal lists: position 0 gets 12dp left and 4dp
            // right, every other user row 4dp on both sides, reassigned on each bind because
            // holders are recycled.
            if (position == 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) userHolder.itemView.getLayoutParams());
                layoutParams.setMargins(DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 4), 0);
                userHolder.itemView.setLayoutParams(layoutParams);
            } else if (position == users.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) userHolder.itemView.getLayoutParams());
                layoutParams.setMargins(DensityUtils.dp2px(context, 4), 0, DensityUtils.dp2px(context, 4), 0);
                userHolder.itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView.LayoutParams) userHolder.itemView.getLayoutParams());
                layoutParams.setMargins(DensityUtils.dp2px(context, 4), 0, DensityUtils.dp2px(context, 4), 0);
                userHolder.itemView.setLayoutParams(layoutParams);
            }
            final UserData user = users.get(position);
            ImageLoader.loadAvatar(context, user.getIcon(), userHolder.avatar);
            VipBadgeUtils.loadVipIcon(context, user.getVip(), userHolder.vipBadge);
            userHolder.nameText.setText(user.getName());
            // The button look is taken from isFollow on every bind, so a recycled holder shows its
            // current user's state.
            if (user.isFollow()) {
                userHolder.followButton.setText("已关注");
                userHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.shape_white_round_corner));
                userHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_666666));
            } else {
                userHolder.followButton.setText("关注");
                userHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_round_corner));
                userHolder.followButton.setTextColor(context.getResources().getColor(com.aliyun.demo.R.color.white));
            }
            // Consumes the pending animation for this position, so only the row tied to the last
            // follow tap animates.
            if (pendingPosition == position) {
                if (scaleAnimation == null) {
                    scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f
                            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(300);
                }
                userHolder.itemView.startAnimation(scaleAnimation);
                pendingPosition = -1;
            }

            // The follow icon posts obj 1 and leaves the button's look unchanged; its position is
            // the one captured at this bind.
            userHolder.followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    pendingPosition = position;
                    Message message = new Message();
                    message.what = 151;
                    message.arg1 = followType;
                    message.arg2 = position;
                    message.obj = 1;
                    handler.sendMessage(message);
                }
            });
            // Unlike the icon, the follow button switches to the followed look before posting obj
            // 0; the next bind redraws it from isFollow, so the look only stays if the user data
            // now reports followed.
            userHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    userHolder.followButton.setText("已关注");
                    userHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.shape_white_round_corner));
                    userHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_666666));

                    pendingPosition = position;
                    Message message = new Message();
                    message.what = 151;
                    message.arg1 = followType;
                    message.arg2 = position;
                    message.obj = 0;
                    handler.sendMessage(message);

                }
            });
            // Tapping anywhere else on a user row opens that user's profile by uid, with no login
            // check.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
                }
            });
        } else if (viewType == 1) {
            // The footer also requires login before opening FollowActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    context.startActivity(FollowActivity.newIntent(context));
                }
            });
        }
    }

    /**
     * Holder for a user row; all five views are looked up once when the row is created.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView vipBadge;
        ImageView followIcon;
        TextView nameText;
        TextView followButton;

        private UserViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_avatar);
            vipBadge = itemView.findViewById(R.id.iv_vip_badge);
            followIcon = itemView.findViewById(R.id.iv_follow);
            nameText = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.tv_follow);
        }
    }

    /**
     * The footer has no views to bind; only its click listener is set in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {


        private FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
