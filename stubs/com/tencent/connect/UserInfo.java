// Stand-in for the QQ connect SDK (com.tencent.connect.UserInfo). QQ's profile service is not
// rebuilt: the profile of the local identity signed in by Tencent.login() is answered. Its avatar
// address is the setting "qq.avatar" (default: an image of the shop server stand-in).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String openId = token.getOpenId();
        if (openId == null) {
            main.post(() -> listener.onError(new UiError(-1, "not signed in", null)));
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
            profile.put("gender", "");
            profile.put("figureurl_qq_2", System.getProperty("qq.avatar",
                    System.getProperty("kangxu.server", "http://127.0.0.1:8321/") + "img/qq.png"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
