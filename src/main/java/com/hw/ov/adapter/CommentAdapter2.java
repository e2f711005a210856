/*
 * Binds a list of CommentData into recycled rows showing the author, text, an optional picture,
 * time, reply count, like state and up to two reply previews. Each row's child views are cached in
 * a CommentViewHolder stored in the row's tag, so every branch below sets visibility explicitly to
 * clear state left over from a previous row. Actions that change data are not applied here.
 * Delete, like/unlike and whole-row taps are posted to the shared Handler with what 304, 303/302
 * or 301, and with arg1 set to the row position. Avatar and picture taps start activities
 * directly.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.activity.ImageActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.CommentData;
import com.hw.ov.bean.CommentReplyData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.DensityUtils;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter2 extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and start activities; the picture click casts it to
     * Activity, so it must be an Activity whenever a comment has images.
     */
    private Context context;
    /**
     * Read on every getView call; a null list gives zero rows.
     */
    private List<CommentData> comments;
    /**
     * Receives every action message built in getView; arg1 always carries the row position.
     */
    private Handler handler;

    public CommentAdapter2(Context context, List<CommentData> comments, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list reports no rows instead of throwing, so the adapter can be attached before
        // data arrives.
        if( comments == null){
            return 0;
        }
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever rows are inserted or removed
        // above.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CommentViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            View view;
            holder = new CommentViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder.avatarView = view.findViewById(R.id.avatar);
            holder.vipView = view.findViewById(R.id.vip_avatar);
            holder.userView = view.findViewById(R.id.user);
            holder.contentView = view.findViewById(R.id.content);
            holder.picView = view.findViewById(R.id.pic);
            holder.timeView = view.findViewById(R.id.time);
            holder.replyCountView = view.findViewById(R.id.reply_count);
            holder.deleteView = view.findViewById(2131363975);
            holder.agreeLayout = view.findViewById(R.id.agree_layout);
            holder.agreeImage = view.findViewById(R.id.agree_img);
            holder.agreeView = view.findViewById(R.id.agree);
            holder.divider = view.findViewById(R.id.divider);
            holder.replyLayout = view.findViewById(R.id.reply_layout);
            holder.replyView1 = view.findViewById(R.id.name1);
            holder.replyView2 = view.findViewById(R.id.name2);
            holder.moreReplyView = view.findViewById(R.id.blank_view);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // 设置创作用户的信息
        final CommentData comment = comments.get(position);
        // getUser() is dereferenced here and in the delete and avatar code without a check, so
        // every comment needs a user.
        ImageLoader.loadAvatar(context, comment.getUser().getIcon(), holder.avatarView);
        VipBadgeUtils.loadVipIcon(context, comment.getUser().getVip(), holder.vipView);
        holder.userView.setText(comment.getUser().getName());

        // 设置评论信息
        if( StringUtil.isEmpty( comment.getContent()) && comment.getReplyComment() == null){
            holder.contentView.setVisibility(View.GONE);
        }else {
            holder.contentView.setVisibility(View.VISIBLE);
            SpannableTextUtils.renderCommentWithReply(context, holder.contentView, comment);
        }

        // 设置图片
        if( comment.getImgs() == null){
            holder.picView.setVisibility(View.GONE);
        }else {
            holder.picView.setVisibility(View.VISIBLE);
            // The picture's size is applied before loading starts, so the view is laid out at its
            // final size; the click opens the same URL full screen.
            DensityUtils.setImageSize(context, holder.picView, comment.getImgs().getSize());
            ImageLoader.loadImage(context, comment.getImgs().getUrl(), holder.picView, 5);
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(ImageActivity.createImageUrlIntent(context, comment.getImgs().getUrl()));
                    ((Activity) context).overridePendingTransition(R.anim.activity_anim_preview, R.anim.activity_anim_no);
                }
            });
        }

        // 设置时间与回复数
        if ( comment.getReplyCount() == 0 ){
            holder.timeView.setText( DateUtil.formatTime(comment.getCreateTime()) + context.getString(R.string.reply));
            holder.replyCountView.setVisibility(View.GONE);
        }else {
            holder.timeView.setText(  DateUtil.formatTime(comment.getCreateTime())+ context.getString(R.string.comment));
            holder.replyCountView.setVisibility(View.VISIBLE);
            holder.replyCountView.setText( comment.getReplyCount() +"回复");
        }

        // 设置点赞
        if (comment.getAgree()) {
            holder.agreeImage.setImageResource(R.drawable.spot_like_on);
            holder.agreeView.setTextColor(context.getResources().getColor(R.color.master));
        } else {
            holder.agreeImage.setImageResource(R.drawable.spot_like_off);
            holder.agreeView.setTextColor(context.getResources().getColor(R.color.black_level_3));
        }
        // A count of 0 hides the number. Counts above 999 are capped, so 1500 shows "999+" and 42
        // shows "42".
        if (comment.getAgreeCount() == 0) {
            holder.agreeView.setVisibility(View.GONE);
        } else {
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.agreeView.setText(comment.getAgreeCount() > 999 ? "999+" :
                    comment.getAgreeCount() + "");
        }

        // 设置回复评论
        if( comment.getReplys() == null || comment.getReplys().size()==0){
            holder.replyLayout.setVisibility(View.GONE);
        }else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            if( comment.getReplys().size() == 1){
                holder.replyView1.setVisibility(View.VISIBLE);
                holder.replyView2.setVisibility(View.GONE);
                holder.moreReplyView.setVisibility(View.GONE);

                CommentReplyData replyData = comment.getReplys().get(0);
                SpannableTextUtils.renderReply(context, holder.replyView1, replyData);
            }else if( comment.getReplys().size() == 2){
                holder.replyView1.setVisibility(View.VISIBLE);
                holder.replyView2.setVisibility(View.VISIBLE);
                holder.moreReplyView.setVisibility(View.GONE);

                //回复项1
                CommentReplyData replyData = comment.getReplys().get(0);
                SpannableTextUtils.renderReply(context, holder.replyView1, replyData);

                //回复项2
                CommentReplyData replyData2 = comment.getReplys().get(1);
                SpannableTextUtils.renderReply(context, holder.replyView2, replyData2);
            }else {
                holder.replyView1.setVisibility(View.VISIBLE);
                holder.replyView2.setVisibility(View.GONE);
                holder.moreReplyView.setVisibility(View.VISIBLE);

                CommentReplyData replyData = comment.getReplys().get(0);
                SpannableTextUtils.renderReply(context, holder.replyView1, replyData);

                holder.moreReplyView.setText(String.format(context.getString(R.string.comment_reply), comment.getReplyCount()));
            }
        }

        // 设置间隔
        if (position == comments.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 设置删除
        if (comment.getUser().getUid() == UserSession.getUserInfo().getUid()) {     // 如果匹配该id，那么设置可删除
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position < 0) {
                        return;
                    }
                    // obtainMessage ties the message to this handler, so sendMessage delivers it
                    // back to the same handler.
                    Message message = handler.obtainMessage();
                    message.what = 304;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // 点赞点击
        holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login and no message is posted.
                if (!UserSession.isLogin()) {
                    UserSession.startLoginActivity(context);
                    return;
                }
                Message message = handler.obtainMessage();
                // The message type reflects the state at click time: 303 when the comment is
                // currently liked, 302 when it is not.
                if (comment.getAgree()) {
                    message.what = 303;
                } else {
                    message.what = 302;
                }
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        // 用户头像点击
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(UserActivity.buildIntentByUid(context, comment.getUser().getUid()));
            }
        });

        // 整条评论点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                message.what = 301;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, filled once at inflation and reused whenever that row is
     * recycled.
     */
    private class CommentViewHolder {
        ImageView avatarView;
        ImageView vipView;
        TextView userView;
        TextView contentView;
        ImageView picView;
        TextView timeView;
        TextView replyCountView;
        TextView deleteView;
        LinearLayout agreeLayout;
        ImageView agreeImage;
        TextView agreeView;
        LinearLayout replyLayout;
        TextView replyView1;
        TextView replyView2;
        TextView moreReplyView;
        View divider;
    }
}
