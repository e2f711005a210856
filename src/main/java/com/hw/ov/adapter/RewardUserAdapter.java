/*
 * Shows a row of avatars for users who gave a reward. Tapping an avatar opens that user's profile
 * by uid. Holders are created from item_reward_user and rebound with the user at each position.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.R;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.UserData;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class RewardUserAdapter extends RecyclerView.Adapter<RewardUserAdapter.AvatarViewHolder> {

    private Context context;
    private List<UserData> users;

    public RewardUserAdapter(Context context, List<UserData> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public RewardUserAdapter.AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the item gets the RecyclerView's layout
        // parameters without being added twice.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_reward_user, parent, false);
        return new AvatarViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AvatarViewHolder holder, int position) {
        // The user is final so the click listener opens the profile of the user this holder was
        // bound to last.
        final UserData user = users.get(position);
        ImageLoader.loadAvatar(context, user.getIcon(), holder.avatarView);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, user.getUid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero avatars.
        return users == null ? 0 : users.size();
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        public AvatarViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_item_reward_user_avatar);
        }
    }
}
