// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit.base.IUIKitCallBack): the answer of a TUIKit call.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
