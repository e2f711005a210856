// Stand-in for the Toutiao (WeiToutiao) share SDK's TTSDKUtils: only the app key check the
// vendored SdkEventParams calls.
package com.bytedance.wttsharesdk;

import android.text.TextUtils;

public final class TTSDKUtils {

    private TTSDKUtils() {
    }

    public static boolean isAppKeyValid(String appKey) {
        return !TextUtils.isEmpty(appKey);
    }
}
