/*
 * Assembles ToutiaoShareObject instances from plain values, attached through the object's chained
 * with methods. The result holds either a text entity plus a multi-image entity, or a single
 * repost entity.
 */
package com.bytedance.wttsharesdk.factory;

import android.net.Uri;

import androidx.annotation.Keep;

import com.bytedance.wttsharesdk.ToutiaoShareObject;
import com.bytedance.wttsharesdk.entity.MultiImageEntity;
import com.bytedance.wttsharesdk.entity.RepostEntity;
import com.bytedance.wttsharesdk.entity.TextEntity;

import java.util.ArrayList;

@Keep
public class ToutiaoShareObjectFactory {

    /**
     * 创建纯文字和多图分享对象
     * @param text 分享的文本信息
     * @param uris 图片的uri列表
     */
    public static ToutiaoShareObject newImageTextObject(String text, ArrayList<Uri> uris) {
        ToutiaoShareObject obj = new ToutiaoShareObject();

        TextEntity textEntity = new TextEntity();
        textEntity.text = text;

        MultiImageEntity multiImage = new MultiImageEntity();
        // The Uri list is stored by reference, so the caller's later changes to it are seen by the
        // share object.
        multiImage.setImageList(uris);

        // Each with call returns the share object, which lets the text entity and then the image
        // entity be attached in one expression.
        return obj.withTextEntity(textEntity).withMultiImageEntity(multiImage);
    }

    /**
     * 创建schema跳转链接的转发分享对象
     * @param title 标题
     * @param cover_url 缩略图
     * @param schema 跳转的schema跳转链接
     * @param is_video 是否是视频
     * @param url 跳转链接
     */
    public static ToutiaoShareObject newRepostObject(String title, String cover_url, String schema, boolean is_video, String url) {
        ToutiaoShareObject obj = new ToutiaoShareObject();
        RepostEntity entity = new RepostEntity();
        entity.title = title;
        entity.cover_url = cover_url;
        entity.schema = schema;
        entity.is_video = is_video;
        entity.url = url;
        // Only the repost entity is attached here; no text or image entity is set on this object.
        return obj.withRepostEntity(entity);
    }

}
