// Stand-in for MarqueeView's IMarqueeItem.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
