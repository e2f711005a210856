// Stand-in for the Toutiao (WeiToutiao) share SDK's ToutiaoShareHelper. It answers as on a phone
// without the Toutiao app: no share is sent, shareForResult returns false, and the answer "not
// installed" goes to the app's own callback screen <package>.wttsharesdk.WttShareActivity, the
// way the Toutiao app's reply would arrive.
package com.bytedance.wttsharesdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.bytedance.wttsharesdk.entity.SdkEventParams;

@Keep
public class ToutiaoShareHelper {

    /** Extras of the answer intent. */
    public static final String EXTRA_ERROR_CODE = "wttsharesdk_error_code";
    public static final String EXTRA_ERROR_MSG = "wttsharesdk_error_msg";

    /** Answer codes. */
    public static final int ERROR_OK = 0;
    public static final int ERROR_CANCEL = -2;
    public static final int ERROR_NOT_INSTALLED = -4;

    private Activity activity;
    private SdkEventParams params;

    public ToutiaoShareHelper(Activity activity, SdkEventParams params) {
        this.activity = activity;
        this.params = params;
    }

    public boolean shareForResult(ToutiaoShareObject shareObject) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".wttsharesdk.WttShareActivity");
        intent.putExtra(EXTRA_ERROR_CODE, ERROR_NOT_INSTALLED);
        intent.putExtra(EXTRA_ERROR_MSG, "Toutiao app is not installed");
        activity.startActivity(intent);
        return false;
    }
}
