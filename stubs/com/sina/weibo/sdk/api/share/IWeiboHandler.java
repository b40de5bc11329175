// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): receives share responses.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
