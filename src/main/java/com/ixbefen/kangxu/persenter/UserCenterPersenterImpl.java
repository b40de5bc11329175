/*
 * Handles the user center: showing the saved profile, updating the avatar, nickname, password and
 * contact person, and logging out. Each update checks the view input, builds a form with the
 * stored custom_id and passes this presenter to UserCenterModelImpl as the listener.
 * ShowUpdateAvatar and ShowUpdateNickname save the change to the stored user and post it on
 * EventBus so other screens refresh. An avatar change takes two steps: a background thread uploads
 * the file and stores the returned URL in imgUrl, then a Handler message runs the private
 * UpdateAvatar to send that URL.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.callback.UserCenterListener;
import com.ixbefen.kangxu.impl.mclass.account.UserCenterModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.UserCenterModel;
import com.ixbefen.kangxu.model.ContactPerson;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.UserCenterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class UserCenterPersenterImpl implements UserCenterListener {
    private Context context;
    private UserCenterView mView;
    private UserCenterModel mModel;
    /**
     * Holds the last contact person received by Contact, and stays null until that result arrives.
     * setData copies it into the view.
     */
    private ContactPerson contactPerson;

    public UserCenterPersenterImpl(Context context, UserCenterView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new UserCenterModelImpl();
    }

    public void init() {
        // Fills the avatar, nickname and points only when logged in; otherwise the view keeps its
        // defaults.
        if (SharedPredUtils.getIsLogin(context)) {
            UserInformationDate date = SharedPredUtils.GetUser(context);
            mView.setAvatar(date.getAvatar());
            mView.setNickname(date.getNickname());
            mView.setPoint("" + date.getPoint());
        }
    }

    /**
     * Holds the URL returned by the upload. It is written on the upload thread and read later by
     * UpdateAvatar() and ShowUpdateAvatar.
     */
    private String imgUrl = "";
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the presenter,
     * so the follow-up request runs there rather than on the upload thread. Any message triggers
     * it, whatever its what value.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            UpdateAvatar();
        }
    };

    /**
     * Uploads one file path on a new thread. An empty response or an unsuccessful bean shows a
     * failure message, and no request is sent.
     */
    public void UpdateAvatar(final String imgString) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<String>();
                paths.add(imgString);
                String json = FileUtil.formUpload(Const.LOADAVATAR + StrUtil.GetEncryption(), paths);
                if (json.length() > 0) {
                    Gson gson = new Gson();
                    ResponBean<String> bean = gson.fromJson(json, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (bean != null && bean.isSuccess()) {
                        // The uploaded file's URL is taken from the message of the response data.
                        imgUrl = bean.getData().getMessage();
                        Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        myHandler.sendMessage(msg);
                    } else {
                        mView.onShow("上传失败！");
                        return;
                    }
                } else {
                    mView.onShow("上传失败！");
                    return;
                }
            }
        }).start();
    }

    /**
     * 更新头像
     */
    @UiThread
    private void UpdateAvatar() {
        // The avatar field is the uploaded imgUrl. imgUrl is saved locally only in
        // ShowUpdateAvatar.
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("avatar", "" + imgUrl)
                .add("flag", "avatar")
                .build();
        mModel.UpdateAvatar(context, Const.UPDATENA + StrUtil.GetEncryption(), formBody, this);
    }

    public void UpdateNickname() {
        // An empty nickname is rejected before any request. ShowUpdateNickname reads the same view
        // field again to save it.
        if (mView.GetNickname().length() == 0) {
            mView.onShow("昵称不能为空！");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("nickname", "" + mView.GetNickname())
                .add("flag", "nickname")
                .build();
        mModel.UpdateNickname(context, Const.UPDATENA + StrUtil.GetEncryption(), formBody, this);
    }

    public void UpdatePass() {
        // Checks the old, new and confirm fields in that order and reports only the first empty
        // one. The new and confirm values must then match exactly before the old and new passwords
        // are sent.
        if (mView.GetOldPass().length() == 0) {
            mView.onShow("旧密码不能为空");
            return;
        }
        if (mView.GetNewPass().length() == 0) {
            mView.onShow("新密码不能为空!");
            return;
        }
        if (mView.GetANewpass().length() == 0) {
            mView.onShow("确认密码不能为空！");
            return;
        }
        if (mView.GetNewPass().equals(mView.GetANewpass())) {
            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                    .add("old_password", mView.GetOldPass())
                    .add("new_password", mView.GetNewPass()).build();
            mModel.UpdatePass(context, Const.UPDATEPASSWORD + StrUtil.GetEncryption(), formBody, this);
        } else {
            mView.onShow("两次输入的密码不一样！");
        }
    }

    public void getContact() {
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        mModel.getContact(context, Const.GETCONTACT + StrUtil.GetEncryption(), formBody, this);
    }

    public void UpdateContact(String contact, String phone, String wx) {
        // Name and phone are required. The wx value may be empty and is sent as given.
        if (contact.length() == 0) {
            mView.onShow("联系名不能为空");
            return;
        }
        if (phone.length() == 0) {
            mView.onShow("联系电话不能为空!");
            return;
        }
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("name", contact)
                .add("phone", phone)
                .add("wxnumber", wx)
                .build();
        mModel.UpdateContact(context, Const.SAVECONTACTPERSON + StrUtil.GetEncryption(), formBody, this);
    }


    /* ---------------------------------------------- 回调 -------------------------------------------*/


    @Override
    public void onSuccess() {
        mView.onSuccess();
    }

    @Override
    public void onError() {
        mView.onError();
    }

    @Override
    public void onShow(String message) {
        mView.onShow(message);
    }

    @Override
    public void ShowUpdateAvatar(String message) {
        // Replaces the stored user's avatar with imgUrl from the upload, saves the user and posts
        // it; the message argument is not used.
        UserInformationDate date = SharedPredUtils.GetUser(context);
        date.setAvatar(imgUrl);//存储头像
        SharedPredUtils.saveUser(context, date);
        EventBus.getDefault().post(date);//通知修改
        mView.ShowUpdateAvatar();
        mView.onShow("修改头像成功");
    }

    @Override
    public void ShowUpdateNickname() {
        UserInformationDate date = SharedPredUtils.GetUser(context);
        date.setNickname(mView.GetNickname());
        SharedPredUtils.saveUser(context, date);
        EventBus.getDefault().post(date);//通知修改
        mView.setNickname(mView.GetNickname());
        mView.ShowUpdateNickname();
        mView.onShow("修改昵称成功");
    }

    @Override
    public void ShowUpdatePass() {
        mView.onShow("修改密码成功");
        mView.ShowUpdatePass();
    }

    @Override
    public void ShowUpdateContact() {
        mView.onShow("修改联系人成功");
        mView.ShowUpdatePass();
    }

    @Override
    public void Contact(ContactPerson contactPerson) {
        // A null result keeps the contact person received earlier.
        if (contactPerson != null) {
            this.contactPerson = contactPerson;
        }
    }

    public void setData() {
        // Puts the wx number, name and phone into the view fields set by setANewpass, setOldPass
        // and setNewPass.
        if (contactPerson != null) {
            mView.setANewpass(contactPerson.getWxnumber());
            mView.setOldPass(contactPerson.getName());
            mView.setNewPass(contactPerson.getPhone());
        }
    }

    /**
     * 退出
     */
    public void exit() {
        // Clears the saved login, then posts an empty UserInformationDate so that subscribers
        // reset their display.
        SharedPredUtils.exit(context);
        EventBus.getDefault().post(new UserInformationDate());
    }
}
