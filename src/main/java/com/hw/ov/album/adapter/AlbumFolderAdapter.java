/*
 * Feeds a list of AlbumFolder entries to a list view, showing each folder's cover, name, photo
 * count and a selected mark. Rows are recycled through a FolderViewHolder kept in each view's tag,
 * so child views are looked up by id only when a row is first inflated. The adapter keeps the list
 * it was given rather than a copy.
 */
package com.hw.ov.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.album.AlbumFolder;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter {
    protected Context context;
    protected List<AlbumFolder> folders;

    public AlbumFolderAdapter(Context context, List<AlbumFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem returns a fixed null and getItemId a fixed 0, so callers must look up folders by
        // position in their own list.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(2131558535, null);
            holder = new FolderViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.name = (TextView) convertView.findViewById(R.id.tv_folder_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_photo_count);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else
            holder = (FolderViewHolder) convertView.getTag();

        AlbumFolder folder = folders.get(position);
        ImageLoader.loadImage(context, "file://" + folder.getCoverPath(), holder.cover);
        holder.name.setText(folder.getName());
        // Appending an empty string turns the int into text. Passing the int alone to setText
        // would be read as a string resource id.
        holder.count.setText(folder.getCount() + "");
        if (folder.isSelected())
            holder.selectedMark.setVisibility(View.VISIBLE);
        else
            holder.selectedMark.setVisibility(View.GONE);
        return convertView;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
        ImageView selectedMark;
    }
}
