/*
 * Resets a forgotten password by phone number. smsCode requests a verification code, and submit
 * checks the inputs and then posts the phone, code and both passwords through
 * ForgetPasswordModelImpl, which has this object as its listener. The model answers through the
 * submit and SMS callbacks, which show messages, update the SMS button text and finish through the
 * view. The phone number is saved as the login name on each send and on success, and setLoginName
 * puts the saved name back into the view.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.callback.ForgetPasswordListener;
import com.ixbefen.kangxu.impl.mclass.login.ForgetPasswordModelImpl;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.login.ForgetPasswordView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

/**
 * 忘记密码
 */
public class ForgetPasswordPersenterImpl implements ForgetPasswordListener {


    //上下文
    private Context context;
    //视图
    private ForgetPasswordView mView;
    //模型
    private ForgetPasswordModelImpl mModel;
    //密码
    private String password = "";

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param mView   页面视图
     */
    public ForgetPasswordPersenterImpl(Context context, ForgetPasswordView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ForgetPasswordModelImpl(context, this);
    }

    /**
     * 提交数据按钮
     */
    public void submit() {
        // The checks run in this order and stop at the first failure: phone, then code, then both
        // passwords non-empty, then the two passwords equal.
        if (mView.GetPhone().length() == 0) {
            mView.onShow("手机号码不能为空");
        } else {
            //保存登录名
            SharedPredUtils.saveLoginName(context, mView.GetPhone());
            if (mView.GetCode().length() == 0) {
                mView.onShow("验证码不能为空");
            } else if (mView.Getpassword().length() == 0 || mView.GetAgainpassword().length() == 0) {
                mView.onShow("密码不能为空");
            } else if (!mView.Getpassword().equals(mView.GetAgainpassword())) {
                mView.onShow("两次输入的密码不一样！");
            } else {
                password = mView.Getpassword();
                //加载提示
                RoleDialog.show(context, R.string.registering, true);
                //提交重置密码数据
                FormBody formBody = new FormBody.Builder()
                        .add("username", mView.GetPhone() + "")   //手机
                        .add("smsCode", mView.GetCode() + "")   //验证码
                        .add("password", password + "")   //密码
                        .add("ispassword", mView.GetAgainpassword() + "")  //重复密码
                        .build();
                // Passes request code 0; smsCode uses 1 on the same model.
                mModel.load(context, Const.FORGETPASSWORD + StrUtil.GetEncryption(), formBody, 0);
            }

        }
    }

    /**
     * 短信验证
     */
    public void smsCode() {
        if (mView.GetPhone().length() == 0) {
            mView.onShow("手机号码不能为空");
        } else {
            //保存登录名
            SharedPredUtils.saveLoginName(context, mView.GetPhone());
            //短信验证
            FormBody formBody = new FormBody.Builder()
                    .add("phone", mView.GetPhone() + "")   //手机
                    .build();
            mModel.load(context, Const.SENCODE, formBody, 1);
            // The button reads "发送中" while waiting. smsError sets it back to "重新发送" so the user
            // can retry, and smsSuccess hands over to the view.
            mView.setTextSms("发送中");
        }
    }

    /**
     * 提交成功回调
     *
     * @param msg 成功信息
     */
    @Override
    public void onSuccessSubmit(String msg) {
        //保存登录名
        SharedPredUtils.saveLoginName(context, mView.GetPhone());
        mView.onShow(msg);
        mView.onSuccess();
    }

    /**
     * 提交错误回调
     *
     * @param msg 错误信息
     */
    @Override
    public void onErrorSubmit(String msg) {
        mView.onShow(msg);
    }

    @Override
    public void smsError() {
        mView.setTextSms("重新发送");
    }

    @Override
    public void smsSuccess() {
        mView.onSmsSuccess();
    }

    @Override
    public void smsShow(String msg) {
        mView.onShow(msg);
    }

    /**
     * 用户名缓存
     */
    public void setLoginName() {
        mView.setName(SharedPredUtils.getLoginName(context));
    }
}
