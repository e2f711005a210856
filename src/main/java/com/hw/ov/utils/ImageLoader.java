package com.hw.ov.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading on Universal Image Loader. The int of loadImage is the corner radius in dp.
 */
public class ImageLoader {

    /**
     * RGB_565 uses half the memory of ARGB_8888 but has no alpha, so transparent parts of images
     * are not kept. EXIF orientation is applied when decoding.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Cloned so that caching and bitmap settings stay the same; only the circular displayer
     * differs.
     */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cloneFrom(options)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void loadImage(String url, ImageView imageView) {
        getInstance().displayImage(uri(url), imageView, options);
    }

    public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        getInstance().displayImage(uri(url), imageView, options, listener);
    }

    /**
     * The context is not used; this behaves like the two-argument overload.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        getInstance().displayImage(uri(url), imageView, options);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        // Options are built per call because the radius varies; the radius is converted from dp to
        // pixels here.
        DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(context, radius)))
                .build();
        getInstance().displayImage(uri(url), imageView, roundOptions);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        getInstance().displayImage(uri(url), imageView, avatarOptions);
    }

    /** Callers give local files as a bare path too; Universal Image Loader reads them as file:// URIs. */
    private static String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        getInstance().displayImage("drawable://" + resId, imageView, options);
    }
}
