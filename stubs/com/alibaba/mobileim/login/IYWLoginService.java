/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim): its sign-in. There is no IM
 * cloud here: an account with an id is signed in as a local identity, one without is refused.
 */
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {

    /** Error code for a sign-in without an account id. */
    public static final int ERROR_NO_ACCOUNT = 1;

    public void login(YWLoginParam param, IWxCallback callback) {
        if (param == null || param.getUserId() == null || param.getUserId().isEmpty()) {
            callback.onError(ERROR_NO_ACCOUNT, "no account id");
            return;
        }
        callback.onSuccess(param.getUserId());
    }
}
