/*
 * Shows a list of video posts. Each item has its own player, author info, follow button, like,
 * comment, share, report and "more" controls. Most actions are not done here: they go to the
 * caller's Handler as a Message whose what is 101, 104, 105 or 201–204, with the adapter position
 * in arg1 where one is sent. Playback only ever affects the holder handed in through
 * setCurrentHolder, and play, pause, stop and updateCounts each do nothing until one is set.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.demo.R;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.SpotData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;
import com.hw.ov.video.qiniu.PlayerOptionsFactory;
import com.hw.view.like.GestureTouchListener;
import com.hw.view.like.LikeLayout;
import com.like.LikeButton;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.List;

public class SpotVideoAdapter extends RecyclerView.Adapter<SpotVideoAdapter.SpotViewHolder> {
    private Context context;
    private List<SpotData> spots;
    /**
     * The Handler belongs to the caller. It receives every action code sent from the listeners
     * below, and it also runs the delayed cover hiding in play().
     */
    private Handler handler;
    /**
     * This is the holder whose player is being controlled. The adapter never sets it itself.
     */
    private SpotViewHolder currentHolder;

    public SpotVideoAdapter(Context context, List<SpotData> spots, Handler handler) {
        this.context = context;
        this.spots = spots;
        this.handler = handler;
    }

    @Override
    public void onBindViewHolder(@NonNull final SpotViewHolder holder, final int position) {
        // The tag holds the bound position, so code holding only the item view can find which post
        // it shows.
        holder.itemView.setTag(position);
        SpotData spot = spots.get(position);
        ImageLoader.loadImage(context, spot.getVideo().getCoverUrl(), holder.coverImage);
        // Only the URL is stored here. The player gets it as its path in play().
        holder.setVideoUrl(spot.getVideo().getVideoUrl());
        ImageLoader.loadAvatar(context, spot.getUser().getIcon(), holder.avatar);
        VipBadgeUtils.loadVipIcon(context, spot.getUser().getVip(), holder.vipIcon);
        holder.userName.setText(spot.getUser().getName());
        // 关注按钮
        if (spot.getUser().getUid() != UserSession.getUserInfo().getUid()) {
            holder.followButton.setVisibility(View.VISIBLE);
            if (spot.isFollow()) {
                holder.followButton.setText("已关注");
                holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.selector_followed));
            } else {
                holder.followButton.setText("关注");
                holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.selector_follow));
            }
            // The label and background flip right away, based on the spot's current follow flag.
            // The flag itself is not changed here. Code 203 with the position goes to the handler.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserSession.isLogin()) {
                        UserSession.startLoginActivity(context);
                        return;
                    }
                    if (spot.isFollow()) {
                        holder.followButton.setText("关注");
                        holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.selector_follow));
                    } else {
                        holder.followButton.setText("已关注");
                        holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.selector_followed));
                    }
                    Message message = handler.obtainMessage();
                    message.arg1 = position;
                    message.what = 203;
                    handler.sendMessage(message);
                }
            });
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        SpannableTextUtils.renderEmoji(context, holder.content, spot.getContent());
        // The like state and counts are restored from the model on every bind, so a recycled
        // holder shows this post's values.
        boolean like = spot.isUp();
        holder.likeButton.setLiked(like);
        if (like) {
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.likeCount.setVisibility(View.VISIBLE);
        int upCount = spot.getUpCount();
        // Counts above 999 show as "999+" (1500 becomes "999+"). Zero or less shows the
        // placeholder label, not a number.
        if (upCount > 0) {
            holder.likeCount.setText(upCount > 999 ? "999+" : upCount + "");
        } else {
            holder.likeCount.setText("点赞");
        }
        int commentCount = spot.getCommentCount();
        holder.commentCount.setVisibility(View.VISIBLE);
        if (commentCount > 0) {
            holder.commentCount.setText(commentCount > 999 ? "999+" : commentCount + "");
        } else {
            holder.commentCount.setText("评论");
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(UserActivity.buildIntentByUid(context, spot.getUser().getUid()));
            }
        });

        // A tap on the like container sends only code 104, with no position.
        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                handler.sendEmptyMessage(104);
            }
        });

        holder.likeButton.setOnLikeListener(new com.like.OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                Message message = handler.obtainMessage();
                // The model changes before the view, so the count shown is the new one. An upCount
                // of 999 becomes 1000 and shows "999+". The handler then gets code 201 and the
                // position.
                spot.setUp(true);
                spot.setUpCount(spot.getUpCount() + 1);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.master));
                message.what = 201;
                holder.likeCount.setVisibility(View.VISIBLE);
                int upCount = spot.getUpCount();
                if (upCount > 0) {
                    holder.likeCount.setText(upCount > 999 ? "999+" : upCount + "");
                } else {
                    holder.likeCount.setText("点赞");
                }
                message.arg1 = position;
                handler.sendMessage(message);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                Message message = handler.obtainMessage();
                // This mirrors liked(): the count goes down by one and code 202 is sent. An
                // upCount of 1 becomes 0 and shows the placeholder label.
                spot.setUp(false);
                spot.setUpCount(spot.getUpCount() - 1);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.white));
                message.what = 202;
                holder.likeCount.setVisibility(View.VISIBLE);
                int upCount = spot.getUpCount();
                if (upCount > 0) {
                    holder.likeCount.setText(upCount > 999 ? "999+" : upCount + "");
                } else {
                    holder.likeCount.setText("点赞");
                }
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        holder.shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                Message message = new Message();
                message.what = 105;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        holder.commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CommentActivity.intentForSpot(context, spot));
            }
        });

        // Reporting is the only handler action here that does not check for a login first.
        holder.reportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 204;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        holder.moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                Message message = new Message();
                message.what = 101;
                message.arg1 = position;
                // The label view is sent along in obj, so the handler can change it directly.
                message.obj = holder.moreLabel;
                handler.sendMessage(message);
            }
        });

        holder.doubleTapLayout.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
            @Override
            public void onSingleTap() {
                // A single tap switches between pause and play. The play icon shows only while
                // paused.
                if (holder.videoView.isPlaying()) {
                    holder.videoView.pause();
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoView.start();
                    holder.playIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDoubleTap() {
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                // A double tap only ever likes, never unlikes. When the post is not yet liked it
                // acts as a click on the like button.
                if (!spot.isUp()) {
                    holder.likeButton.onClick(null);
                }
            }
        }));
    }

    @NonNull
    @Override
    public SpotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_spot_video, parent, false);
        return new SpotViewHolder(view);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // 暂停播放
        if (currentHolder != null) {
            // Only the current holder's player is paused. The cover and the play icon are left as
            // they are.
            currentHolder.videoView.pause();
        }
    }

    /**
     * This switches which holder the play, pause, stop and updateCounts methods act on. The
     * previous holder's player is not stopped here.
     */
    public void setCurrentHolder(SpotViewHolder holder) {
        this.currentHolder = holder;
    }

    @Override
    public int getItemCount() {
        if (spots == null) {
            return 0;
        }
        return spots.size();
    }

    public class SpotViewHolder extends RecyclerView.ViewHolder {
        private String videoUrl;
        private ImageView coverImage;
        private ImageView playIcon;
        private ProgressBar loadingBar;
        private ImageView avatar;
        private ImageView vipIcon;
        private TextView userName;
        private TextView followButton;
        private TextView content;
        private LinearLayout likeContainer;
        private LikeButton likeButton;
        private TextView likeCount;
        private LinearLayout shareContainer;
        private LinearLayout commentContainer;
        private TextView commentCount;
        private LinearLayout reportContainer;
        private LinearLayout moreContainer;
        private TextView moreLabel;
        private LikeLayout doubleTapLayout;
        private PLVideoView videoView;

        public SpotViewHolder(View view) {
            super(view);
            videoView = (PLVideoView) view.findViewById(R.id.video_view);
            // Each player is set up once, when its holder is created, not on every bind. Looping
            // restarts the clip when it ends.
            videoView.setLooping(true);
            videoView.setAVOptions(PlayerOptionsFactory.create());
            videoView.setDisplayAspectRatio(1);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            playIcon = (ImageView) view.findViewById(R.id.iv_play);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_buffer);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            vipIcon = (ImageView) view.findViewById(R.id.iv_vip);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            followButton = (TextView) view.findViewById(R.id.tv_follow);
            content = (TextView) view.findViewById(R.id.tv_content);
            likeContainer = (LinearLayout) view.findViewById(R.id.ll_like);
            likeButton = (LikeButton) view.findViewById(R.id.like_button);
            likeCount = (TextView) view.findViewById(R.id.tv_like_count);
            shareContainer = (LinearLayout) view.findViewById(R.id.ll_share);
            commentContainer = (LinearLayout) view.findViewById(R.id.ll_comment);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            reportContainer = (LinearLayout) view.findViewById(R.id.ll_report);
            moreContainer = (LinearLayout) view.findViewById(R.id.ll_music);
            moreLabel = (TextView) view.findViewById(R.id.tv_music);
            doubleTapLayout = (LikeLayout) view.findViewById(R.id.ll_double_tap);
        }

        /**
         * This returns the URL stored at bind time. play() uses it as the player's path.
         */
        public String getVideoUrl2() {
            return videoUrl;
        }

        /**
         * 设置视频链接
         *
         * @param videoUrl 视频链接
         */
        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }


    /**
     * 更新点赞数和评论数
     */
    public void updateCounts(SpotData spotData) {
        // Only the current holder is refreshed. Unlike onBindViewHolder, a count of zero hides its
        // label here instead of showing the placeholder text. A post with 0 comments gets a GONE
        // comment count.
        if (currentHolder == null
                || currentHolder.likeButton == null
                || currentHolder.likeCount == null) {
            return;
        }
        boolean like = spotData.isUp();
        currentHolder.likeButton.setLiked(like);
        if (like) {
            currentHolder.likeCount.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            currentHolder.likeCount.setTextColor(context.getResources().getColor(R.color.white));
        }
        int upCount = spotData.getUpCount();
        if (upCount > 0) {
            currentHolder.likeCount.setVisibility(View.VISIBLE);
            currentHolder.likeCount.setText(upCount > 999 ? "999+" : upCount + "");
        } else {
            currentHolder.likeCount.setVisibility(View.GONE);
        }
        int commentCount = spotData.getCommentCount();
        if (commentCount > 0) {
            currentHolder.commentCount.setVisibility(View.VISIBLE);
            currentHolder.commentCount.setText(commentCount > 999 ? "999+" : commentCount + "");
        } else {
            currentHolder.commentCount.setVisibility(View.GONE);
        }
    }

    public void play() {
        if (currentHolder == null) {
            return;
        }
        // Nothing happens while the player is already running. Otherwise the path is set from the
        // holder's stored URL and playback starts. The cover and loading bar are hidden 700 ms
        // later, and that runnable reads currentHolder when it runs, not when it is posted.
        if (!currentHolder.videoView.isPlaying()) {
            currentHolder.videoView.setVideoPath(currentHolder.getVideoUrl2());
            currentHolder.videoView.start();
            currentHolder.playIcon.setVisibility(View.GONE);
            // 延迟0.7秒后隐藏封面图和加载条
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentHolder.coverImage.setVisibility(View.GONE);
                    currentHolder.loadingBar.setVisibility(View.GONE);
                }
            }, 700);
        }
    }

    public void stop() {
        // 停止播放
        if (currentHolder == null) {
            return;
        }
        // Stopping shows the cover and loading bar again. The next play() then sets the path once
        // more and hides them after the delay.
        currentHolder.videoView.stopPlayback();
        currentHolder.coverImage.setVisibility(View.VISIBLE);
        currentHolder.loadingBar.setVisibility(View.VISIBLE);
    }
}
