package com.ixbefen.kangxu.view.home;

import android.view.View;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface UserCenterView extends BaseCallBackListener {
    /**
     * The three password getters return the raw entered text; nothing here compares the new and
     * confirmed values.
     */
    String GetOldPass();  // 获取  原有密码

    String GetNewPass();   // 获取  新密码

    String GetANewpass();  // 确认一次新密码

    String GetAvatarUrl();  // 获取 头像

    String GetNickname();  //获取昵称

    void setNickname(String nickname);  //绑定昵称

    void setAvatar(String avatar);   //绑定头像

    void setPoint(String point);  //绑定积分

    void setGrade(String per);  //绑定 会员

    void onShowConfirm();   //警告提示 并退出

    View GetView();   // 获取 控件

    void ShowUpdateNickname();  // 跳转至 修改昵称

    void ShowUpdateAvatar();  // 跳转至 修改头像

    void ShowUpdatePass();  // 跳转至 修改密码

    void setOldPass(String password);   //头像控件添加原有密码

    void setNewPass(String password);   //头像控件添加新密码

    void setANewpass(String password);  //头像控件添加再次输入新密码

    /**
     * Each success callback is handed the new value that was just applied.
     */
    void onSuccessAvatar(String url);  //绑定头像 成功

    void onSuccessNickname(String nickname);  //绑定昵称 成功

    void onSuccessPass(String password);   //绑定密码 成功
}
