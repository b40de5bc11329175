// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): a share of text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
