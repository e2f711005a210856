/*
 * Creates share helpers for an Activity by packing the source, app key and optional event info
 * into an SdkEventParams, which the helper receives.
 */
package com.bytedance.wttsharesdk.factory;

import android.app.Activity;

import androidx.annotation.Keep;

import com.bytedance.wttsharesdk.ToutiaoShareHelper;
import com.bytedance.wttsharesdk.entity.SdkEventParams;

@Keep
public class ToutiaoShareHelperFactory {

    public static ToutiaoShareHelper newToutiaoShareHelper(Activity act, String source, String appKey) {
        // Passing null event info means no event_extra key is stored in the params.
        return newToutiaoShareHelper(act, source, appKey, null);
    }

    public static ToutiaoShareHelper newToutiaoShareHelper(Activity act, String source, String appKey, String eventInfo) {
        SdkEventParams params = new SdkEventParams(source, appKey, eventInfo);
        return new ToutiaoShareHelper(act, params);
    }
}
