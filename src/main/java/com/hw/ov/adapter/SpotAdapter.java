/*
 * Shows a horizontal list of SpotData cards: creator avatar, badge, name, follow button, text and
 * first image. setData stores the card list together with an int position supplied by the caller.
 * Follow taps carry both numbers to the Handler: what 209, arg1 that position and arg2 the card's
 * index, so the handler's owner can locate the card. Avatar taps open the creator's profile and
 * card taps open the spot detail. The follow state shown here changes only when the data is
 * rebound.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.activity.SpotDetailActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.SpotData;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * @ClassName SpotAdapter
 */
public class SpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives follow messages; the follow state itself is changed only by whoever handles them.
     */
    private Handler handler;
    private List<SpotData> spots;
    /**
     * Not used for drawing; it is only copied into arg1 of every follow message.
     */
    private int position;

    /**
     * 构造方法
     *
     * @param context
     * @param handler
     */
    public SpotAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 设置数据
     *
     * @param spots
     * @param position
     */
    public void setData(List<SpotData> spots, int position) {
        // Nothing is redrawn here; the caller must notify the adapter after calling this.
        this.spots = spots;
        this.position = position;
    }

    // 条目数量
    @Override
    public int getItemCount() {
        if (spots == null) {
            return 0;
        } else {
            return spots.size();
        }
    }

    // 绑定视图
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        SpotViewHolder viewHolder = (SpotViewHolder) holder;

        // 设置卡片外间距
        if (index == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 12f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else if (index == spots.size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 4f), 0, DensityUtils.dp2px(context, 4f), 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
        }

        // 创作者信息
        final SpotData spot = spots.get(index);
        // getUser() is dereferenced without a check, so every spot needs a user.
        ImageLoader.loadAvatar(context, spot.getUser().getIcon(), viewHolder.avatar);   // 加载头像
        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), viewHolder.vipIcon);    // 设置vip标志
        viewHolder.nameView.setText(spot.getUser().getName());              // 名字

        // 关注按钮
        if (spot.isFollow()) {  // 是否关注 false 未关注 true 已关注
            // Text, background and colour are all set in both branches, because a recycled holder
            // may still show the opposite state.
            viewHolder.followButton.setText("已关注");
            viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.comment_view_follow));
            viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.pink));
        } else {
            viewHolder.followButton.setText("关注");
            viewHolder.followButton.setBackground(context.getResources().getDrawable(R.drawable.comment_view_unfollow));
            viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // 创作文本
        viewHolder.contentView.setText(spot.getContent());

        // 创作的第一张图片
        if (spot.getImgs() != null && spot.getImgs().size() > 0) {
            ImageLoader.loadImage(context, spot.getImgs().get(0).getUrl(), viewHolder.picView, 2);
        }

        // 用户头像点击
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is opened with the spot's own getUid(), not getUser().getUid().
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUid()));
            }
        });

        // 关注按钮点击，发向handler
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A message built with new Message() has no target; sendMessage assigns this
                // handler as its target.
                Message message = new Message();
                message.what = 209;
                // arg1 is the position from setData; arg2 is this card's index within spots.
                message.arg1 = position;
                message.arg2 = index;
                handler.sendMessage(message);
            }
        });

        // 选择某个创作跳转至创作详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(SpotDetailActivity.createIntentByLongId(context, spot.getFeedId(), false));
            }
        });
    }

    // 创建控件
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the root
        // RecyclerView.LayoutParams, which the margin casts in onBindViewHolder depend on.
        View view = LayoutInflater.from(context).inflate(R.layout.item_publisher_spot, parent, false);
        return new SpotViewHolder(view);
    }

    /**
     *  Viewholder控件
     */
    class SpotViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView vipIcon;
        TextView nameView;
        TextView followButton;
        TextView contentView;
        ImageView picView;

        private SpotViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            nameView = itemView.findViewById(R.id.name);
            followButton = itemView.findViewById(R.id.follow);
            contentView = itemView.findViewById(R.id.content);
            picView = itemView.findViewById(R.id.pic);
        }
    }
}
