/*
 * Backs a photo picker grid whose first cell is a camera entry and whose other cells are the given
 * photos, tracking picks in the caller's selectedPhotos list. Each photo cell shows a thumbnail, a
 * video or GIF badge, a check box and, when more than one pick is allowed, the order number of the
 * pick. Tapping a check box adds or removes the photo within maxCount, then refreshes the whole
 * grid and passes the new count to the SelectionListener. maxCount is static, so setting it
 * affects every instance, and a value of 1 switches the grid to single-pick mode.
 */
package com.hw.ov.album.adapter;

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

import com.aliyun.demo.R;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    /**
     * A value of 1 means a single pick, and larger values cap how many photos can be selected.
     */
    public static int maxCount = 9;
    protected Context context;
    /**
     * This is the caller's list, changed in place, and its order is the pick order shown on each
     * cell.
     */
    private List<PhotoModel> selectedPhotos;
    protected List<PhotoModel> photos;
    private SelectionListener selectionListener;

    public PhotoGridAdapter(Context context, List<PhotoModel> photos, List<PhotoModel> selectedPhotos) {
        super();
        this.context = context;
        this.photos = photos;
        this.selectedPhotos = selectedPhotos;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public int getCount() {
        // One extra cell holds the camera item, so 3 photos give 4 cells, and a null list still
        // shows the camera cell.
        return photos == null ? 1 : photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The camera cell at position 0 has no photo, so it yields null.
        if (position == 0 || photos == null) {
            return null;
        }
        return photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the camera cell at position 0 and type 1 is every photo cell. With
     * getViewTypeCount returning 2, a recycled view is only reused for a cell of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        PhotoViewHolder holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            // Camera cells also get a PhotoViewHolder tag, but all its fields stay null because
            // only photo cells use them.
            if(viewType==0){
                convertView = LayoutInflater.from(context).inflate(2131558599, null);
            }else if(viewType==1){
                convertView = LayoutInflater.from(context).inflate(2131558598, null);
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_pick);
                // The check box background depends on single-pick or multi-pick mode and is set
                // once per inflated cell.
                if(maxCount==1){
                    holder.checkBox.setBackgroundResource(2131231159);
                } else {
                    holder.checkBox.setBackgroundResource(2131231158);
                }

                holder.order = (TextView)convertView.findViewById(R.id.tv_order);
                holder.badge = (TextView)convertView.findViewById(R.id.tv_badge);
            }
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if(viewType==1){
            // the first position holds the camera item
            final PhotoModel photo = photos.get(position-1);
            ImageLoader.loadImage(context, "file://" + photo.getOriginalPath(), holder.photo);

            // Videos get one badge text, GIFs detected by extension get another, and all other
            // files hide the badge so that a recycled cell does not keep an old badge.
            if(FileUtils.isVideo(photo.getOriginalPath())){
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(2131886709);
            }else {
                if(FileUtils.isGif(FileUtils.getExtension(photo.getOriginalPath()))){
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setText(2131886829);
                }else {
                    holder.badge.setVisibility(View.GONE);
                }
            }

            final PhotoViewHolder photoHolder = holder;
            // A new listener replaces the old one on every bind, so a recycled check box always
            // acts on the photo it now shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user presses count, so the setChecked calls made during binding below
                    // do not change the selection.
                    if (!buttonView.isPressed()) {
                        return;
                    }

                    // Single-pick mode empties the selection first, so checking a photo replaces
                    // any earlier pick and unchecking leaves none.
                    if(maxCount==1){
                        selectedPhotos.clear();
                        if (isChecked) {
                            selectedPhotos.add(photo);
                            photoHolder.photo.setColorFilter(context.getResources().getColor(2131099808));
                        } else {
                            photoHolder.photo.setColorFilter(null);
                        }
                    }else {
                        if (isChecked) {

                            // With maxCount 9 and 9 photos already picked, a tenth tap unchecks
                            // the box again and shows the limit warning formatted with 9.
                            if (selectedPhotos.size() < maxCount) {
                                // contains relies on PhotoModel.equals, so a photo is matched by
                                // its path and is never added twice.
                                if (!selectedPhotos.contains(photo))
                                    selectedPhotos.add(photo);
                                photoHolder.photo.setColorFilter(context.getResources().getColor(2131099808));
                            } else {
                                buttonView.setChecked(false);
                                String warning = context.getResources().getString(2131886834);
                                ToastHelper.makeStringText(context, String.format(warning, maxCount), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (selectedPhotos.contains(photo))
                                selectedPhotos.remove(photo);
                            photoHolder.photo.setColorFilter(null);
                        }
                    }

                    // Refreshing every cell renumbers the remaining picks: removing the first of
                    // three turns the others' 2 and 3 into 1 and 2.
                    notifyDataSetChanged();
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(selectedPhotos.size());
                }
            });

            // Binding restores the check state, tint and order from selectedPhotos, because a
            // recycled cell still shows whatever the previous photo set.
            if (selectedPhotos.contains(photo)) {
                holder.checkBox.setChecked(true);
                holder.photo.setColorFilter(context.getResources().getColor(2131099808));
                if(maxCount>1){
                    holder.order.setVisibility(View.VISIBLE);
                    if (selectedPhotos.contains(photo)) {
                        holder.checkBox.setChecked(true);
                        holder.photo.setColorFilter(context.getResources().getColor(2131099808));
                        // The number shown is the list index plus one of the pick with the same
                        // path, and if several match the loop keeps the last one.
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            if (photo.getOriginalPath().equals(selectedPhotos.get(i).getOriginalPath())) {
                                holder.order.setText(String.valueOf(i+1));
                            }
                        }
                    }
                }

            } else {
                holder.checkBox.setChecked(false);
                holder.photo.setColorFilter(null);
                // In single-pick mode the order view is never made visible, so only multi-pick
                // mode needs to hide it.
                if(maxCount>1){
                    holder.order.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    static class PhotoViewHolder {
        ImageView photo;
        CheckBox checkBox;
        TextView order;
        TextView badge;
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }
}
