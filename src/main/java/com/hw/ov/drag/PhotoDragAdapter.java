/*
 * Shows up to nine photo thumbnails, followed by an add cell while there are fewer than nine, with
 * a delete button and a type label on each photo. DragImgGrid drives reordering through moveItem
 * and setDragging. moveItem records the moved slot, so the next redraw with dragging false hides
 * it, and it reports each reorder through onOrderChanged. Delete taps are only passed to the
 * listener; changing the list is left to the caller.
 */
package com.hw.ov.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * 功能描述：拖动图片适配器
 */
public class PhotoDragAdapter extends BaseAdapter {

    private Context context;
    public List<PhotoModel> items;
    private OnPhotoActionListener listener;

    // 是否用于拖拽
    private boolean dragging;
    private int hiddenPosition;
    private boolean pendingHide;

    /**
     * The list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    public PhotoDragAdapter(Context context, List<PhotoModel> mItems) {
        this.context = context;
        this.items = mItems;
    }

    /**
     * Insert-then-remove puts the item at toPosition. Example 0 to 2 on [A,B,C]: insert A at 3,
     * giving [A,B,C,A], then remove index 0, giving [B,C,A]. The listener hears of the change
     * after the redraw is requested.
     */
    public void moveItem(int fromPosition, int toPosition) {
        PhotoModel photoModel;
        hiddenPosition = toPosition; // 记录拖拽结束后需要隐藏的位置
        photoModel = getItem(fromPosition);
        if (fromPosition < toPosition) { // 列表由前往后拖
            items.add(toPosition + 1, photoModel);
            items.remove(fromPosition);
        } else { // 列表由后往前拖
            items.add(toPosition, photoModel);
            items.remove(fromPosition + 1);
        }
        pendingHide = true;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onOrderChanged();
        }
    }

    /**
     * No bounds check: the add cell's index equals items.size(), so getView never calls this for
     * it.
     */
    @Override
    public PhotoModel getItem(int position) {
        return items.get(position);
    }

    public interface OnPhotoActionListener {
        void onRemoveClick(PhotoModel photoModel);

        void onOrderChanged();
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Example: three photos give four cells, the fourth being the add cell; nine or more give nine
     * cells and no add cell; a null list gives only the add cell.
     */
    @Override
    public int getCount() {
        // 调用处使用count - 1 ，保证显示+号的item位置一直在最后
        if (null == items) {
            return 1;
        }

        if (items.size() < 9) {
            // 最多9张图片，如果不足9张，显示加号的图标
            return items.size() + 1;

        } else {
            return 9;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new cell on every call and ignores convertView, so no state carries over from
     * reused views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, null);
        ImageView photoView = rootView.findViewById(R.id.iv_photo);
        ImageView deleteView = rootView.findViewById(R.id.iv_delete);
        TextView videoView = rootView.findViewById(R.id.tv_durtion);

        // The add cell sits at index items.size() and has no delete button or type label.
        if (position == items.size()) {
            deleteView.setVisibility(View.GONE);
            ImageLoader.loadResource(context, R.drawable.ic_add_photo_gray, photoView);
            videoView.setVisibility(View.GONE);

        } else {
            deleteView.setVisibility(View.VISIBLE);
            final PhotoModel photoModel = getItem(position);
            String path = photoModel.getOriginalPath();
            if (path.startsWith("http")) {
                ImageLoader.loadImage(context, photoModel.getOriginalPath(), photoView);
            } else {
                ImageLoader.loadImage(context, "file://" + photoModel.getOriginalPath(), photoView);
            }

            // The model is captured for each cell, so a tap reports the photo shown, not a
            // position that a reorder may change.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onRemoveClick(photoModel);
                    }
                }
            });

            String originalPath = photoModel.getOriginalPath();
            // GIFs get one label and other image extensions another; any other extension hides the
            // label.
            if (FileUtils.isGif(originalPath)) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setText(R.string.ez_video_edit_gif_tips);
            } else {
                String fileExtension = FileUtils.getExtension(originalPath);
                if (FileUtils.isImageSuffix(fileExtension)) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setText(R.string.ez_video_edit_image_tips);
                } else {
                    videoView.setVisibility(View.GONE);
                }
            }
        }

        // The moved cell is hidden once, on the first redraw while dragging is false, and then the
        // flag is cleared. onDrop sets dragging true, so that redraw shows it.
        if (pendingHide && position == hiddenPosition) {
            if (!dragging) {
                rootView.setVisibility(View.INVISIBLE);
                pendingHide = false;
            }
        }

        return rootView;
    }

}
