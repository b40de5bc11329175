/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim): the answer of an IM call.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
