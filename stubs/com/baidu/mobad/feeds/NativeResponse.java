// Stand-in for Baidu Mobads' mobad.feeds.NativeResponse (a loaded native ad; the stand-in never has one).
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getImageUrl();

    String getIconUrl();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    void handleClick(View view);
}
