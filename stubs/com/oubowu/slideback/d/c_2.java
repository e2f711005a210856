// Stand-in for SlideBack's callbak.OnSlideListenerAdapter under its obfuscated name d.c_2
// (a = onSlide(percent 0..1)).
package com.oubowu.slideback.d;

public class c_2 {

    public void a(float percent) {
    }
}
