/*
 * Pages through local photos, one PhotoView per page, built from each PhotoModel's original path.
 * Long images are wrapped in a ScrollView so they can scroll vertically, and the rest are added
 * directly. instantiateItem returns the page view itself as the page object, which is what
 * isViewFromObject compares and destroyItem removes.
 */
package com.hw.ov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.aliyun.demo.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.ImageLoader;

import java.util.List;

/**
 * 影像预览页适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List<PhotoModel> photos;

    public PhotoPagerAdapter(Context context, List<PhotoModel> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged and
        // rebuild them, so changes to the photo list always appear.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the added view itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        if (null == photos) {
            return 0;
        }
        return photos.size();
    }

    /**
     * 长图用scrollView包装photoView显示，其他图片直接显示photoView
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String picUrl = photos.get(position).getOriginalPath();
        ImageView photoView = new PhotoView(context);

        // The image size is read from the file at the path, and isLongImage decides which layout
        // to use.
        if (FileUtils.isLongImage(FileUtils.getImageSize(picUrl))) {
            ImageLoader.loadImage("file://" + picUrl, photoView);
            photoView.setAdjustViewBounds(true);
            ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.scrollview_photo, null);
            scrollView.addView(photoView);
            container.addView(scrollView, 0);
            return scrollView;
        } else {
            ImageLoader.loadImage(context, "file://" + picUrl, photoView);
            container.addView(photoView, 0);
            return photoView;
        }
    }
}
