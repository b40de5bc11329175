// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): the answer to a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
