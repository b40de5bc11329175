/*
 * Contact delivers a ContactPerson and ShowUpdateAvatar a url string. The other three methods take
 * no arguments.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.ContactPerson;

public interface UserCenterListener extends BaseCallBackListener {
    void ShowUpdateNickname();//昵称更新成功
    void Contact(ContactPerson contact);
    //重新显示联系人信息
    void ShowUpdateContact();

    void ShowUpdateAvatar(String url);
    //修改密码
    void ShowUpdatePass();

}
