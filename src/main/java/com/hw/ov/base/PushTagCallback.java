/*
 * Receives the list of tags the device already has and sets its push tags to the three given
 * values. With no existing tags, it binds the three at once. Otherwise it splits the
 * comma-separated list, unbinds those tags, and passes itself to RebindTagCallback so the new tags
 * are bound only after unbinding succeeds. Failures are ignored in both cases.
 */
package com.hw.ov.base;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hw.ov.utils.StringUtil;

class PushTagCallback implements CommonCallback {

    /**
     * In the order bindPushTags passes them: the province tag, the city tag and the full region
     * code.
     */
    final String firstTag;
    final String secondTag;
    final String thirdTag;

    PushTagCallback(BaseActivity activity,
                    String firstTag, String secondTag, String thirdTag) {
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        this.thirdTag = thirdTag;
    }

    @Override
    public void onSuccess(String string) {
        if (StringUtil.isEmpty(string)) {
            // 绑定新标签
            PushServiceFactory.getCloudPushService()
                    .bindTag(1,
                            new String[]{
                                    firstTag, secondTag, thirdTag
                            }, null, null);
        } else {
            // 先解绑再重新绑定
            String[] temp = string.split(",");
            // Old tags are removed first, so tags from an earlier region do not remain alongside
            // the new ones.
            PushServiceFactory.getCloudPushService()
                    .unbindTag(1, temp,
                            null, new RebindTagCallback(this));
        }
    }

    @Override
    public void onFailed(String s, String s1) {

    }

}
