/*
 * Feeds an AdapterView of local videos, each cell showing a thumbnail, duration and a checkbox,
 * and records picks in a selectedVideos list owned by the caller. That list is changed in place,
 * so the caller sees each pick as it happens, and SelectionListener reports the new count after
 * every user toggle. The mode follows the static maxSelect: at 1 a pick replaces any earlier one,
 * and above 1 picks are capped and numbered by their place in the list. Tapping the cell outside
 * the checkbox previews the video instead.
 */
package com.hw.ov.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.ov.R;
import com.hw.ov.bean.VideoData;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.video.qiniu.VideoPlayActivity;

import java.util.List;

public class VideoSelectAdapter extends BaseAdapter {

    private Context context;
    private List<VideoData> videos;
    /**
     * Static, so one value is shared by every instance; 1 selects single-choice mode and its
     * checkbox background, larger values multi-choice with a cap and order numbers.
     */
    private static int maxSelect = 1;
    /**
     * Supplied by the caller and added to and removed from in place; bind reads it to restore each
     * cell's checked state.
     */
    private List<VideoData> selectedVideos;
    private SelectionListener selectionListener;

    public interface SelectionListener {
        /**
         * Receives the size of selectedVideos after each user toggle.
         */
        void onSelectionChanged(int count);
    }

    public VideoSelectAdapter(Context context, List<VideoData> videos, List<VideoData> selectedVideos) {
        this.context = context;
        this.videos = videos;
        this.selectedVideos = selectedVideos;
    }



    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        if (videos == null) {
            return 0;
        }
        return videos.size();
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
        VideoViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_media_select_video, null);
            viewHolder = new VideoViewHolder();
            viewHolder.thumbnail = convertView.findViewById(R.id.iv_thumbnail);
            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            // The checkbox background is chosen once at inflation; maxSelect has no setter in this
            // class, so a recycled cell never needs it changed.
            if (maxSelect == 1) {
                viewHolder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_single_select);
            } else {
                viewHolder.checkBox.setBackgroundResource(R.drawable.selector_checkbox_multi_select);
            }
            viewHolder.orderText = convertView.findViewById(R.id.tv_order);
            viewHolder.durationText = convertView.findViewById(R.id.tv_duration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        final VideoData video = videos.get(position);
        ImageLoader.loadImage(context, "file://" + video.getThumbPath(), viewHolder.thumbnail );
        viewHolder.durationText.setText(StringUtil.formatMinutes(video.getDuration() / 1000));
        viewHolder.checkBox.setId(position);

        final VideoViewHolder holder = viewHolder;
        // Reinstalled on every bind so it refers to this bind's video and holder, not those of an
        // earlier position.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setChecked calls later in this bind also fire this listener; the isPressed
                // guard lets only a user's press change the selection, so rebinding a cell never
                // adds or removes videos.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (maxSelect == 1) {
                    // Single mode clears first, so checking a video replaces any earlier pick and
                    // unchecking leaves the list empty.
                    selectedVideos.clear();
                    if (isChecked) {
                        selectedVideos.add(video);
                        holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_media_select));
                    } else {
                        holder.thumbnail.setColorFilter(null);
                    }
                } else {
                    if (isChecked) {
                        // With maxSelect 3 and 3 already picked, checking a fourth video is undone
                        // with setChecked(false) and a toast built from the max_select string and
                        // the limit.
                        if (selectedVideos.size() < maxSelect) {
                            // The contains check keeps a video from being added twice.
                            if (!selectedVideos.contains(video)) {
                                selectedVideos.add(video);
                            }
                            holder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_media_select));
                        } else {
                            buttonView.setChecked(false);
                            String toastText = context.getResources().getString(R.string.max_select);
                            ToastHelper.makeStringText(context, String.format(toastText, maxSelect), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        if (selectedVideos.contains(video)) {
                            selectedVideos.remove(video);
                        }
                        holder.thumbnail.setColorFilter(null);
                    }
                }

                // Redrawing every cell brings the other cells in line with the change, such as
                // unchecking the earlier pick in single mode or renumbering cells in multi mode.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedVideos.size());
                }
            }
        });
        // Checked state and tint are taken from selectedVideos on every bind, overriding whatever
        // a recycled cell showed before.
        if (selectedVideos.contains(video)) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_media_select));
            if (maxSelect > 1) {
                viewHolder.orderText.setVisibility(View.VISIBLE);
                if (selectedVideos.contains(video)) {
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.thumbnail.setColorFilter(context.getResources().getColor(R.color.color_media_select));
                    // The order number is the 1-based place in selectedVideos of the entry with
                    // the same path, so a video picked second shows "2".
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        if (video.getPath().equals(selectedVideos.get(i).getPath())) {
                            viewHolder.orderText.setText(String.valueOf(i + 1));
                        }
                    }
                }
            }
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.thumbnail.setColorFilter(null);
            // The order label is only hidden in multi mode; in single mode this bind never changes
            // its visibility.
            if (maxSelect > 1) {
                viewHolder.orderText.setVisibility(View.GONE);
            }
        }

        // The cast to Activity requires the adapter to be built with an Activity context for the
        // transition call to run.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(VideoPlayActivity.newIntent(context, video.getPath()));
                ((Activity) context).overridePendingTransition(R.anim.bottom_to_top, R.anim.top_silent);
            }
        });

        return convertView;
    }

    class VideoViewHolder {
        ImageView thumbnail;
        CheckBox checkBox;
        TextView orderText;
        TextView durationText;
    }

}
