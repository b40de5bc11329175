package com.ixbefen.kangxu.view.home;

/**
 * Account screen contract; every value arrives already formatted as a String.
 */
public interface AccountView {
    void initView();

    void setAmount(String amount);  //绑定余额对象

    void setReward(String reward);  //绑定奖励

    void setAvatar(String avatar);  //绑定头像

    void setNickname(String nickname);  //绑定昵称

    void setLevel(String level);    //绑定等级

    void setLastTime(String last_time);  //设置上次 登陆时间

    void onShow(String m);

    void toLogin();  //跳转到登录界面
}
