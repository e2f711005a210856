/*
 * A ViewPager that passes touches straight to ViewPager's own handling and exposes a curIndex
 * value through getCurIndex.
 */
package com.hw.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @className CarouselImage
 */
public class CarouselImage extends ViewPager {
    private int curIndex;

    public int getCurIndex() {
        return curIndex;
    }

    public CarouselImage(Context context) {
        super(context);
    }

    public CarouselImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns ViewPager's result as it is, so swiping and paging behave as in a plain ViewPager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
