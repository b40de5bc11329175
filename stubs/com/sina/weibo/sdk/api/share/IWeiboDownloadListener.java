// Stand-in for the Sina Weibo SDK's old share API (com.sina.weibo.sdk): told when the user declines to download the Weibo app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
