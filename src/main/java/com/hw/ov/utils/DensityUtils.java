package com.hw.ov.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Conversions between dp and pixels, and sizes derived from the screen width in pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of cutting off the
        // fraction. For example, 10 dp at density 2.625 is 26.25, giving 26, and 1 dp gives 3.125,
        // giving 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Banners are drawn at 750*300, so the height follows the screen width in that ratio.
     */
    public static int getBannerHeight(Context context) {
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 300 / 750 = 432.
        return getScreenWidth(context) * 300 / 750;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier is 0 when the platform has no such dimension, and then the height is 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sizes a single picture from its "w*h" size: the longer side is two thirds of the content
     * width (the screen less 12dp margins), the other side keeps the ratio but is at least a third.
     */
    public static void setImageSize(Context context, ImageView imageView, String size) {
        // The 24dp are the 12dp margins on both sides. For example, 1080 px at density 3 gives
        // (1080 - 72) * 2 / 3 = 672.
        int maxSide = (getScreenWidth(context) - dp2px(context, 24)) * 2 / 3;
        int width = maxSide;
        int height = maxSide;
        if (size != null) {
            String[] values = size.split("\\*");
            // A size without "*" fails on values[1] and a non-number fails in parseInt. Both are
            // caught and leave width and height at maxSide.
            try {
                int w = Integer.parseInt(values[0].trim());
                int h = Integer.parseInt(values[1].trim());
                if (w > 0 && h > 0) {
                    if (w >= h) {
                        // With maxSide 672, "600*200" gives a height of 224, and "900*100" gives
                        // 74, raised to the floor of 224.
                        height = Math.max(maxSide * h / w, maxSide / 3);
                    } else {
                        width = Math.max(maxSide * w / h, maxSide / 3);
                    }
                }
            } catch (Exception e) {
                // 尺寸无效时显示为正方形
            }
        }
        // Existing params are changed in place, so their subclass (and margins) set by the parent
        // layout stays.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Four pictures are laid out 2*2 on two thirds of the content width, other counts in three
     * columns on the full content width.
     */
    public static void setGridSize(Context context, GridView gridView, int count) {
        int contentWidth = getScreenWidth(context) - dp2px(context, 24);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int width;
        // Only a count of exactly 4 gets two columns; 0, 1 and every other count get three.
        if (count == 4) {
            gridView.setNumColumns(2);
            width = contentWidth * 2 / 3;
        } else {
            gridView.setNumColumns(3);
            width = contentWidth;
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        gridView.setLayoutParams(params);
    }
}
