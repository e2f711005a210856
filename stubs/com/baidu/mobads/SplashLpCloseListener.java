// Stand-in for Baidu Mobads' mobads.SplashLpCloseListener.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onLpClosed();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
