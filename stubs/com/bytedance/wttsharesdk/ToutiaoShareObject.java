// Stand-in for the Toutiao (WeiToutiao) share SDK's ToutiaoShareObject: the share payload, built
// with the chained with* calls.
package com.bytedance.wttsharesdk;

import androidx.annotation.Keep;

import com.bytedance.wttsharesdk.entity.MultiImageEntity;
import com.bytedance.wttsharesdk.entity.RepostEntity;
import com.bytedance.wttsharesdk.entity.TextEntity;

@Keep
public class ToutiaoShareObject {

    public TextEntity textEntity;
    public MultiImageEntity multiImageEntity;
    public RepostEntity repostEntity;

    public ToutiaoShareObject withTextEntity(TextEntity textEntity) {
        this.textEntity = textEntity;
        return this;
    }

    public ToutiaoShareObject withMultiImageEntity(MultiImageEntity multiImageEntity) {
        this.multiImageEntity = multiImageEntity;
        return this;
    }

    public ToutiaoShareObject withRepostEntity(RepostEntity repostEntity) {
        this.repostEntity = repostEntity;
        return this;
    }
}
