/*
 * Contract for user-center calls: reading contact details and updating the password, nickname,
 * contact or avatar. Each takes a context, a URL and an OkHttp body and replies through the shared
 * UserCenterListener, not by return value.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import android.content.Context;

import com.ixbefen.kangxu.callback.UserCenterListener;

import okhttp3.RequestBody;

public interface UserCenterModel {

    void getContact(Context context, String url, RequestBody body, UserCenterListener listener);
    void UpdatePass(Context context, String url, RequestBody body, UserCenterListener listener);
    void UpdateNickname(Context context, String url, RequestBody body, UserCenterListener listener);
    void UpdateContact(Context context, String url, RequestBody body, UserCenterListener listener);
    void UpdateAvatar(Context context, String url, RequestBody body, UserCenterListener listener);
}
