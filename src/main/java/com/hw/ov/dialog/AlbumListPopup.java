/*
 * Shows a list of album folders in a full-width popup 420 dp tall. The constructor first inflates
 * a ListView and binds an AlbumFolderAdapter over the given list, then makes that ListView the
 * window content. Callers reach the adapter through getAlbumAdapter and attach their own item tap
 * handling with setItemClickListener.
 */
package com.hw.ov.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hw.ov.R;
import com.hw.ov.album.AlbumFolder;
import com.hw.ov.album.adapter.AlbumFolderAdapter;
import com.hw.ov.utils.DensityUtils;

import java.util.List;

/**
 * 相册目录的对话框
 */
public class AlbumListPopup extends PopupWindow {

    private Context context;
    private ListView listView;
    private List<AlbumFolder> albums;
    private AlbumFolderAdapter albumAdapter;

    public AlbumListPopup(Context context, List<AlbumFolder> albums) {
        this.context = context;
        this.albums = albums;
        // initList must run before initWindow, because initWindow passes listView to
        // setContentView and the field would still be null otherwise.
        initList();
        initWindow();
    }

    private void initWindow() {
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The 420 dp height is converted to pixels for the device density, so the popup keeps the
        // same physical size on any screen.
        setHeight(DensityUtils.dp2px(context, 420.0F));

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));

        //弹窗之外不可触摸
        setOutsideTouchable(false);
    }

    private void initList() {
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_listview, null);
        albumAdapter = new AlbumFolderAdapter(context, albums);
        listView.setAdapter(albumAdapter);
    }

    public AlbumFolderAdapter getAlbumAdapter() {
        return albumAdapter;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }
}
