/*
 * Runs the login screen: phone and password login, the user agreement page, and QQ or WeChat
 * login. For third-party login, getUserInfoSuccess or saveWxLogin builds a profile and calls
 * UpdateAvatar, which downloads, saves and uploads the avatar on a worker thread. It then signals
 * myHandler, whose saveUserData posts the nickname, avatar file name and openid. Both login paths
 * end in onSuccess, which either stores the session or sends the user to bind a phone. A failed
 * avatar step triggers a storage permission check, and success() retries the upload.
 */
package com.ixbefen.kangxu.persenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.activity.login.AddPhoneActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.OnLoginFinishedListener;
import com.ixbefen.kangxu.callback.permissionInterface;
import com.ixbefen.kangxu.impl.mclass.login.LoginImpl;
import com.ixbefen.kangxu.impl.minterface.login.ILoginImpl;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.PermissionUtils;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.login.LoginView;
import com.ixbefen.kangxu.widget.LoadingCustom;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginPersenter implements LoginPersenterIf, OnLoginFinishedListener, permissionInterface {
    public ILoginImpl iLogin;
    public LoginView loginView;
    public Context context;
    public String name = "";
    public String pass = "";

    public String protocolUrl = "";
    /**
     * True when the user asked for the agreement before its URL had loaded; onProtocolUrl then
     * opens the page once and clears the flag.
     */
    public boolean isInit = false;


    private Tencent mTencent;
    private String openidString = "";
    /**
     * Lets onThirdError resubmit once: the first error moves count from 0 to 1 and retries, and
     * the second error is shown to the user.
     */
    private int count = 0; //第三方登录失败重试次数

    /**
     * Third-party profile built by getUserInfoSuccess or saveWxLogin; read by the handler, by
     * onThirdError and by success().
     */
    private UserInformationDate userInformationDate;

    private String imgUrl = "";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * saveUserData runs on that thread rather than on the upload thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //头像上传完成后提交用户数据
            saveUserData(userInformationDate);
        }
    };


    public LoginPersenter(Context context, LoginView loginView) {
        iLogin = new LoginImpl();
        this.context = context;
        this.loginView = loginView;
        // The agreement URL is requested as soon as the presenter exists, so ToWebActivity can
        // usually open the page without waiting.
        loadProtocolUrl();

    }

    /**
     * 登陆
     */
    public void login() {
        name = loginView.GetUserName();
        pass = loginView.GetPassWord();
        // The checks run in order: empty phone, phone format, then empty password. The first
        // failure shows its message and nothing is sent.
        if (name.length() == 0) {
            loginView.showError("请输入手机号");
            return;
        }
        if (!StrUtil.isPhoneLegal(name)) {
            loginView.showError("请输入正确的手机号");
            return;
        }
        if (pass.length() == 0) {
            loginView.showError("请输入密码");
            return;
        }

        //保存登陆名称
        SharedPredUtils.saveLoginName(context,name);


        LoadingCustom.showprogress(context, "登录中，请稍等...", false);
        FormBody formBody = new FormBody.Builder()
                .add("username", "" + name)
                .add("pw", "" + pass)
                .build();

        iLogin.Login(context, Const.LOGIN, formBody, this);
    }

    /**
     * 加载用户协议
     */
    public void loadProtocolUrl() {
        FormBody formBody = new FormBody.Builder()
                .build();
        iLogin.loadProtocolUrl(context, Const.GETPROTOCOL + StrUtil.GetEncryption(), formBody, this);
    }


    @Override
    public void onUsernameError() {
        loginView.showError("接口异常");
    }

    @Override
    public void onPasswordError() {
        loginView.showError("登录失败12");
    }

    @Override
    public void onSuccess(UserInformationDate userInformationDate) {

        LoadingCustom.dismissprogress();
        Log.d("YWLoginParamObject", "onSuccess");

        // A phone counts as bound only if it is non-null, non-empty and not "0". A phone of "0"
        // sends the profile and password to AddPhoneActivity instead.
        if (userInformationDate.getPhone() != null && userInformationDate.getPhone().length() > 0 && !userInformationDate.getPhone().equals("0")) {

            SharedPredUtils.saveUser(context, userInformationDate); //保存基础数据
            SharedPredUtils.saveIsLogin(context, true);
            EventBus.getDefault().post(userInformationDate);

            SharedPredUtils.savepassword(context, pass);//保存密码
            SharedPredUtils.saveIsYWIMLogin(context, true);

            loginView.showError("登录成功");
            loginView.toActivity(new UserInformationDate());
        } else {
            //没有绑定手机号，跳转到绑定页面
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", userInformationDate); //保存数据
            bundle.putString("pass", pass); //保存密码
            loginView.jumpNewActivityLogin(AddPhoneActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessThird(UserInformationDate userInformationDate) {
        // Third-party results share the password-login handling, including the redirect to phone
        // binding.
        onSuccess(userInformationDate);
    }

    @Override
    public void onShow(String msg) {
        loginView.showError(msg);
    }

    @Override
    public void onProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
        // The page opens only when ToWebActivity started this load; loads started by the
        // constructor just store the URL.
        if (isInit) {
            ToWeb();
        }
        isInit = false;
    }

    @Override
    public void onProtocolUrlError() {
        // Clearing the flag on failure keeps a later successful load from opening the page
        // unexpectedly.
        isInit = false;
    }

    @Override
    public void onThirdError(String msg) {
        if(count<1){
            count++;
            saveUserData(userInformationDate);
        }else{
            loginView.showError(msg);
        }
    }


    @Override
    public void onDestroy() {
        loginView = null;
    }


    /**
     * 设置名字
     */
    public void setLoginName() {
        loginView.setLoginName(SharedPredUtils.getLoginName(context));
    }


    /**
     * 打开用户协议
     */
    public void ToWebActivity() {
        // A null or empty URL starts a fresh load and sets isInit, so onProtocolUrl opens the page
        // when the URL arrives.
        if (protocolUrl == null || protocolUrl.length() <= 0) {
            loadProtocolUrl();
            isInit = true;
            return;
        } else {
            ToWeb();
        }
    }

    public void ToWeb() {

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", protocolUrl);
        intent.putExtra("title", "安禾健康平台协议");
        context.startActivity(intent);
    }


    public void loginSuccess(String openid_str) {
        this.openidString = openid_str;
    }

    /**
     * The response is cast to JSONObject, and the "nickname" value fills both nickname and name.
     * Any failure, such as the cast or a missing key, goes to getUserInfoError.
     */
    public void getUserInfoSuccess(Object response) {
        try {


            UserInformationDate userInformationDate = new UserInformationDate();
            userInformationDate.setNickname(((JSONObject) response).getString("nickname"));
            userInformationDate.setName(((JSONObject) response).getString("nickname"));
            userInformationDate.setAvatar(((JSONObject) response).getString("figureurl_qq_2"));
            userInformationDate.setLast_login_time(DataUtil.getTime());

            this.userInformationDate = userInformationDate;

            UpdateAvatar(((JSONObject) response).getString("figureurl_qq_2"));//头像

        } catch (Exception e) {
            getUserInfoError();
            e.printStackTrace();
        }
    }

    /**
     * 更新头像
     */
    public void UpdateAvatar(final String qqavatarUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each step fails with its own message: code 003 for a failed download, a
                // storage-permission hint when saving gives an empty path, and 002 or 001 for an
                // empty or unsuccessful upload reply.
                Bitmap qqbitmap = ImageUtil.getHttpBitmap(qqavatarUrl);
                if (qqbitmap == null) {
                    postAvatarError("登录失败,错误码：003");
                    return;
                }
                String saveStr = ImageUtil.saveBitmapFile(qqbitmap);
                if (saveStr.length() == 0) {
                    postAvatarError("登录失败,请开启文件读写权限");
                    return;
                }
                List<String> filelist = new ArrayList<String>();
                filelist.add(saveStr);
                String result_str = FileUtil.formUpload(Const.LOADAVATAR + StrUtil.GetEncryption(), filelist);
                if (result_str != null && result_str.length() > 0) {
                    //解析数据
                    Gson gson = new Gson();
                    ResponBean<String> result_Class = gson.fromJson(result_str, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (result_Class != null && result_Class.isSuccess()) {
                        //成功
                        imgUrl = result_Class.getData().getMessage();
                        // Saving is handed to myHandler instead of being called here, so the
                        // user-data request starts on the handler's thread.
                        Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        myHandler.sendMessage(msg);
                    } else {
                        postAvatarError("登录失败,错误码：001");
                    }
                } else {
                    postAvatarError("登录失败,错误码：002");
                }

            }
        }).start();
    }

    public void getUserInfoError() {
        // Asks for storage read and write permission with request code 300; the outcome arrives in
        // success() or errer().
        PermissionUtils.checkPermission(loginView.getActivity(), loginView.getView(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 300, this);
    }

    private void postAvatarError(final String msg) {
        // Posting moves the dialog dismissal, the message and the permission check off the worker
        // thread and onto the handler's thread.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingCustom.dismissprogress();
                loginView.showError(msg);
                getUserInfoError();
            }
        });
    }

    public void getUserInfoCancel() {
        loginView.showError("登录失败63663");
    }


    public void saveUserData(UserInformationDate userInformationDate) {
        // Only the last path segment of imgUrl is sent: "img/a.jpg" becomes "a.jpg", and a value
        // with no "/" is sent whole because lastIndexOf gives -1 and the substring starts at 0.
        String saveUrl = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        FormBody formBody = new FormBody.Builder()
                .add("nickname", "" + userInformationDate.getNickname())
                .add("avatar", "" + saveUrl)
                .add("openidString", openidString)
                .add("type", "2").build();
        // Type "2" marks this as a third-party login submission, and the reply arrives in
        // onSuccessThird or onThirdError.
        iLogin.UserData(context, Const.THIRDLOGIN + StrUtil.GetEncryption(), formBody, this);
    }

    //微信登录
    public void saveWxLogin(String title, int gender, String headimgurl, String openid_str) {
        // Unlike the QQ path, this sets sex from gender and leaves name unset.
        UserInformationDate userInformationDate = new UserInformationDate();
        userInformationDate.setNickname(title);

        userInformationDate.setAvatar(headimgurl);
        userInformationDate.setLast_login_time(DataUtil.getTime());
        userInformationDate.setSex(gender);

        this.openidString = openid_str;
        this.userInformationDate = userInformationDate;
        UpdateAvatar(headimgurl);//头像
    }

    @Override
    public void validateCredentials(String username, String password) {

    }

    @Override
    public void success(int requestCode) {
        // After permission is granted, the avatar pipeline reruns from the stored profile's avatar
        // URL.
        UpdateAvatar(userInformationDate.getAvatar());
    }

    @Override
    public void errer(int requestCode) {
        loginView.showError("权限获取失败！微信QQ登录会无法使用！");
    }
}
