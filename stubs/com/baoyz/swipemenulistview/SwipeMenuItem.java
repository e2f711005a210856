// Stand-in for SwipeMenuListView's SwipeMenuItem (obfuscated g = setBackground, i = setTitleColor,
// j = setTitleSize, k = setWidth).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    final Context context;
    String title;
    Drawable background;
    int titleColor;
    int titleSize;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void g(Drawable background) {
        this.background = background;
    }

    public void i(int color) {
        this.titleColor = color;
    }

    public void j(int size) {
        this.titleSize = size;
    }

    public void k(int width) {
        this.width = width;
    }
}
