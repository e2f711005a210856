/*
 * Shows long posts as rows with a photo or video cover, a play icon and text. Each tap goes to the
 * owning screen through the handler, except a tap on a video's photo, which starts
 * VideoPlayActivity directly. Messages 105, 106 and 101 carry the row position in arg1. Message
 * 106 also carries the post text in obj, and message 101 carries the clicked cover view.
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
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.LongData;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.video.qiniu.VideoPlayActivity;

import java.util.List;

public class LongVideoAdapter extends BaseAdapter {

    private Context context;
    private List<LongData> videos;
    private Handler handler;

    public LongVideoAdapter(Context context, List<LongData> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final so the click listeners created below can capture it.
     */
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        LongVideoViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_long_video, null);
            viewHolder = new LongVideoViewHolder();
            viewHolder.coverView = contentView.findViewById(R.id.iv_item_long_video_cover);
            viewHolder.photoView = contentView.findViewById(R.id.iv_item_long_video_photo);
            viewHolder.playIcon = contentView.findViewById(R.id.iv_item_long_video_play);
            viewHolder.contentView = contentView.findViewById(R.id.tv_item_long_video_content);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (LongVideoViewHolder) contentView.getTag();
        }
        final LongData longData = videos.get(position);
        // A post with a video shows the video's cover in the photo view and shows the play icon.
        // Other posts hide the icon.
        if (longData.getVideo() != null) {
            ImageLoader.loadImage(longData.getVideo().getCoverUrl(), viewHolder.photoView);
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            // Prefer the remote photo, then the local file, else a placeholder drawable
            if (!StringUtil.isEmpty(longData.getPhotoUrl())) {
                ImageLoader.loadImage(longData.getPhotoUrl(), viewHolder.photoView);
            } else if (!StringUtil.isEmpty(longData.getPhotoPath())) {
                ImageLoader.loadImage("file://" + longData.getPhotoPath(), viewHolder.photoView);
            } else {
                ImageLoader.loadImage("drawable://" + R.drawable.ic_loading, viewHolder.photoView);
            }
            // The icon is hidden explicitly because a recycled row may have shown it for a video
            // post.
            viewHolder.playIcon.setVisibility(View.GONE);
        }
        viewHolder.contentView.setText(longData.getContent());
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a video, a non-empty local video path is played before the remote video URL.
                // If both are empty, no activity starts.
                if (longData.getVideo() != null) {
                    if (!StringUtil.isEmpty(longData.getVideoPath())) {
                        context.startActivity(VideoPlayActivity.newIntent(context, longData.getVideoPath()));
                    } else if (!StringUtil.isEmpty(longData.getVideo().getVideoUrl())) {
                        context.startActivity(VideoPlayActivity.newIntent(context, longData.getVideo().getVideoUrl()));
                    }
                    ((Activity) context).overridePendingTransition(R.anim.ov_comm_slide_up_in, R.anim.ov_comm_alpha_out);
                } else {
                    // A post without a video does not open a player. It sends message 105 with the
                    // row position instead.
                    Message msg = new Message();
                    msg.what = 105;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 106;
                msg.arg1 = position;
                // The post text travels with the position, so the receiver does not need to look
                // it up.
                msg.obj = longData.getContent();
                handler.sendMessage(msg);
            }
        });
        viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 101;
                msg.arg1 = position;
                // The clicked cover view itself is sent as obj, which lets the receiver work with
                // that view.
                msg.obj = v;
                handler.sendMessage(msg);
            }
        });
        return contentView;
    }

    class LongVideoViewHolder {
        ImageView coverView;
        ImageView photoView;
        ImageView playIcon;
        TextView contentView;
    }
}
