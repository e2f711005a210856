/*
 * Binds the three tags held by a PushTagCallback after the old tags have been unbound; it reads
 * them from that callback instead of copying them. A failed unbind is ignored, so the new tags are
 * then never bound.
 */
package com.hw.ov.base;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

class RebindTagCallback implements CommonCallback {

    /**
     * The source of the tag values, read only when onSuccess runs.
     */
    final PushTagCallback pushTagCallback;

    RebindTagCallback(PushTagCallback pushTagCallback) {
        this.pushTagCallback = pushTagCallback;
    }

    @Override
    public void onSuccess(String s) {
        // 绑定新标签
        PushServiceFactory.getCloudPushService()
                .bindTag(1,
                        new String[]{
                                pushTagCallback.firstTag,
                                pushTagCallback.secondTag,
                                pushTagCallback.thirdTag
                        }, null, null);
    }

    @Override
    public void onFailed(String s, String s1) {

    }

}
