// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
