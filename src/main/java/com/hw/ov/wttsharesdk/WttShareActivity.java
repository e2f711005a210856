package com.hw.ov.wttsharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.wttsharesdk.ToutiaoShareHelper;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Toutiao's share callback screen: the Toutiao share result arrives here and is handed to the
 * share callbacks of the screen registered with setShareActivity, then this screen closes.
 */
public class WttShareActivity extends Activity {

    /**
     * A static reference to an Activity. It is cleared as soon as one result has been read.
     */
    private static Activity shareActivity;

    public static void setShareActivity(Activity activity) {
        shareActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
        // The screen shows nothing and closes as soon as the result is delivered.
        finish();
    }

    private void handleResult(Intent intent) {
        Activity target = shareActivity;
        // Cleared before dispatching, so a registration receives at most one result.
        shareActivity = null;
        if (!(target instanceof WbShareCallback)) {
            return;
        }
        WbShareCallback callback = (WbShareCallback) target;
        // A missing error-code extra defaults to ERROR_OK, so such an intent is reported as a
        // success.
        int code = intent.getIntExtra(ToutiaoShareHelper.EXTRA_ERROR_CODE, ToutiaoShareHelper.ERROR_OK);
        if (code == ToutiaoShareHelper.ERROR_OK) {
            callback.onComplete();
        } else if (code == ToutiaoShareHelper.ERROR_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError(new UiError(code, intent.getStringExtra(ToutiaoShareHelper.EXTRA_ERROR_MSG), null));
        }
    }
}
