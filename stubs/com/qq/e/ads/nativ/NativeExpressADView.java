// Stand-in for Tencent GDT ads' ads.nativ.NativeExpressADView: an (empty) ad view; the NativeExpressAD
// stand-in never delivers one, since no ad is available.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
