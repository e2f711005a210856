// Stand-in for the Sina Weibo SDK's api.TextObject.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
