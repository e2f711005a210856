// Stand-in for Baidu Mobads' mobad.feeds.BaiduNative (only its listener interface is used).
package com.baidu.mobad.feeds;

import java.util.List;

public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
