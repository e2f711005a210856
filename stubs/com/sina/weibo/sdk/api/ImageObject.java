// Stand-in for the Sina Weibo SDK's api.ImageObject.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
