// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit.TUIKit). The IM cloud is not rebuilt:
// login() signs in the given user id as a local identity (the chats shown are that user's), so the
// app's code runs on.
package com.tencent.qcloud.tim.uikit;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static String loginUser = "";

    /** The user id of the last successful login. */
    public static String getLoginUser() {
        return loginUser;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userid == null || userid.isEmpty()) {
                callback.onError("TUIKit", 6017, "userID is empty");
                return;
            }
            loginUser = userid;
            callback.onSuccess(null);
        });
    }
}
