// Stand-in for SlideBack's callbak.OnSlideListenerAdapter (onSlide gets the percent 0..1).
package com.oubowu.slideback.callbak;

public class OnSlideListenerAdapter {

    public void onSlide(float percent) {
    }
}
