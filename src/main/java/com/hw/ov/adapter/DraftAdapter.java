/*
 * Binds saved drafts to list rows that show a title, a formatted input time, a type label and an
 * optional cover image. A selection mode, switched by the caller through setSelectMode, shows or
 * hides a check mark on each row. Each mark's selected state is read from a map keyed by draft id,
 * which the caller shares and updates. getView reuses rows through a DraftHolder stored as the
 * view tag.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.R;
import com.hw.ov.bean.DraftData;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.SpannableTextUtils;
import com.hw.ov.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class DraftAdapter extends BaseAdapter {

    private Context context;
    private boolean selectMode;
    private List<DraftData> drafts;
    /**
     * Keyed by draft id rather than row position, so a selection stays with its draft even if the
     * list order changes.
     */
    private Map<Integer, Boolean> selectedMap;

    public DraftAdapter(Context context, List<DraftData> drafts, Map<Integer, Boolean> selectedMap) {
        this.context = context;
        this.drafts = drafts;
        this.selectedMap = selectedMap;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag. Rows pick it up on their next getView, so the caller must refresh the
     * list after switching modes.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        if (drafts == null) {
            return 0;
        }
        return drafts.size();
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
        DraftHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_draft_list, null);
            holder = new DraftHolder();
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            holder.titleText = convertView.findViewById(R.id.titleText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            holder.typeText = convertView.findViewById(R.id.typeText);
            holder.coverImage = convertView.findViewById(R.id.coverImage);

            convertView.setTag(holder);
        } else {
            holder = (DraftHolder) convertView.getTag();
        }

        DraftData draft = drafts.get(position);
        // The check mark is an ImageView, so its state is shown through setSelected rather than a
        // checked flag.
        holder.checkBox.setSelected(selectedMap.get(draft.getId()));
        // A topic title takes priority, and the content is rendered with it even when the content
        // is empty. Only without a topic does empty content fall back to the fixed placeholder
        // text.
        if (!StringUtil.isEmpty(draft.getTopicTitle())) {
            SpannableTextUtils.renderTopicText(context, holder.titleText, draft.getContent(),
                    draft.getTopicTitle());
        } else if (StringUtil.isEmpty(draft.getContent())) {
            holder.titleText.setText("无内容");
        } else {
            SpannableTextUtils.renderTopicText(context, holder.titleText, draft.getContent(),
                    null);
        }

        holder.timeText.setText(DateUtil.formatMonthDayHourMinute(draft.getInputTime()));

        // A video id marks a short video whatever the feed type. Otherwise feed type 6 gets its
        // own label and every other type gets the image-and-text label.
        if (!StringUtil.isEmpty(draft.getVideoId())) {
            holder.typeText.setText("小视频");
        } else {
            if (draft.getFeedType() == 6) {
                holder.typeText.setText("里里号M");
            } else {
                holder.typeText.setText("图文");
            }
        }

        if (StringUtil.isEmpty(draft.getImage())) {
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            if (draft.getImage().startsWith("http")) {
                ImageLoader.loadImage(draft.getImage(), holder.coverImage);
            } else {
                ImageLoader.loadImage("file://" + draft.getImage(), holder.coverImage);
            }
        }

        // Set on every bind so recycled rows follow the current mode.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DraftHolder {
        ImageView checkBox;
        TextView titleText;
        TextView timeText;
        TextView typeText;
        ImageView coverImage;
    }
}
