/*
 * Turns a list of comments into chat-style rows for a ListView: comments by the signed-in user
 * appear in a right-hand bubble and all others in a left-hand bubble. getView inflates a row once
 * and caches its views in a CommentHolder through the view tag. It then reads the comment at the
 * mirrored index, so the last list entry is drawn first. Divider visibility depends only on the
 * row position and is set again on every bind, because rows are recycled.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.CommentData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.UserSession;
import com.hw.ov.utils.VipBadgeUtils;

import java.util.List;

public class CommentAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's changes show once the list is refreshed; null is treated
     * as an empty list.
     */
    private List<CommentData> comments;

    public CommentAdapter3(Context context, List<CommentData> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_item, null);
            holder = new CommentHolder();
            holder.topDivider = convertView.findViewById(R.id.topDivider);
            holder.leftBubble = convertView.findViewById(R.id.leftBubble);
            holder.leftAvatar = convertView.findViewById(R.id.leftAvatar);
            holder.leftVip = convertView.findViewById(R.id.leftVip);
            holder.leftContent = convertView.findViewById(R.id.leftContent);
            holder.rightBubble = convertView.findViewById(R.id.rightBubble);
            holder.rightAvatar = convertView.findViewById(R.id.rightAvatar);
            holder.rightVip = convertView.findViewById(R.id.rightVip);
            holder.rightContent = convertView.findViewById(R.id.rightContent);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);

            // Storing the holder on the row lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // Comments are shown in reverse order
        int positionFinal = getCount() - 1 - position;
        // With five comments, position 0 reads index 4 and position 4 reads index 0.
        CommentData comment = comments.get(positionFinal);
        // Every row has both bubbles. One is hidden and the other filled, and both visibilities
        // are set each time, so a recycled row never keeps the previous comment's side.
        if (comment.getUser().getUid() == UserSession.getUserInfo().getUid()) {
            holder.leftBubble.setVisibility(View.GONE);
            holder.rightBubble.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, comment.getUser().getIcon(), holder.rightAvatar);
            VipBadgeUtils.loadVipIcon(context, comment.getUser().getVip(), holder.rightVip);
            SpannableTextUtils.renderComment(context, holder.rightContent, comment, false);
            holder.rightContent.setBackgroundResource(R.drawable.bg_comment_right);
        } else {
            holder.leftBubble.setVisibility(View.VISIBLE);
            holder.rightBubble.setVisibility(View.GONE);
            ImageLoader.loadAvatar(context, comment.getUser().getIcon(), holder.leftAvatar);
            VipBadgeUtils.loadVipIcon(context, comment.getUser().getVip(), holder.leftVip);
            SpannableTextUtils.renderComment(context, holder.leftContent, comment, true);
            holder.leftContent.setBackgroundResource(R.drawable.bg_comment_left);
        }

        // With a single comment, position 0 is also the last position; this branch wins, so only
        // the top divider shows.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views. The fields are filled once when the row is inflated and reused
     * for every later comment bound to the same row.
     */
    class CommentHolder {
        View topDivider;

        RelativeLayout leftBubble;
        ImageView leftAvatar;
        ImageView leftVip;
        TextView leftContent;

        RelativeLayout rightBubble;
        ImageView rightAvatar;
        ImageView rightVip;
        TextView rightContent;

        View bottomDivider;
    }
}
