/*
 * Shows or hides a VIP badge ImageView according to a level: 0 hides it and any other level shows
 * it. loadVipIcon loads a PNG from a remote URL built from the level number. setVipLevelIcon uses
 * one of four bundled drawables, setting levels 1 and 4 directly and loading levels 2 and 3
 * through ImageLoader.
 */
package com.hw.ov.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hw.ov.R;

public class VipBadgeUtils {

    public static void loadVipIcon(Context context, int level, ImageView badgeView) {
        if (level == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            String url = String.format("https://resource.vendor.example/subvip/%d.png", level);
            ImageLoader.loadImage(context, url, badgeView);
        }
    }

    public static void setVipLevelIcon(Context context, int level, ImageView imageView) {
        if (level == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // A level outside 1 to 4, including a negative one, leaves the view visible with
            // whatever image it already had.
            if(level == 1){
                imageView.setImageResource(R.drawable.huiyuan_1);
            }else if(level == 2){
                ImageLoader.loadResource(context, R.drawable.huiyuan_2, imageView);
            }else if(level == 3){
                ImageLoader.loadResource(context, R.drawable.huiyuan_3, imageView);
            }else if(level == 4){
                imageView.setImageResource(R.drawable.huiyuan_4);
            }
        }
    }
}
