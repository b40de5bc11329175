/*
 * Validates the registration form read from the view, sends it through RegisterModel, and takes
 * the results back as the RegisterListener. On server success it logs into the IM service with the
 * credentials in the returned user data, and only then stores the login state and user, posts the
 * user on EventBus and tells the view. The password field carries the entered password from
 * register() to that IM callback. For the protocol page, ToWebActivity opens a cached URL
 * directly; otherwise it sets isInit and loads the URL, and onProtocolUrl opens the page only
 * while that flag is set.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.ixbefen.kangxu.App;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.RegisterListener;
import com.ixbefen.kangxu.impl.mclass.login.RegisterModelImpl;
import com.ixbefen.kangxu.impl.minterface.login.RegisterModel;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.login.Register;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class RegisterPersenter implements RegisterListener {
	private RegisterModel mModel;
	private Register mView;
	private Context context;
	private String password="";
	public RegisterPersenter(Context context, Register mView) {
		this.context=context;
		this.mView=mView;
		mModel=new RegisterModelImpl();
	}
	/**
	 * Checks run in order and stop at the first failure with a message. The phone is saved as the
	 * login name as soon as its format passes, even if a later check fails.
	 */
	public void register(){
		if (mView.GetPhone().length()==0) {
			mView.onShow("手机号码不能为空");
			return;
		}else if (!StrUtil.isPhoneLegal(mView.GetPhone())) {
			mView.onShow("请输入正确的手机号");
			return;
		}
		SharedPredUtils.saveLoginName(context, mView.GetPhone());
		if (mView.GetCode().length()==0){
			mView.onShow("验证码不能为空");
			return;
		}
		if (mView.Getpassword().length()==0 || mView.GetAgainpassword().length()==0) {
			mView.onShow("密码不能为空");
			return;
		}
		if(!mView.Getpassword().equals(mView.GetAgainpassword())) {
			mView.onShow("两次输入的密码不一样！");
			return;
		}
		// Kept in a field because the IM login callback in onSuccess(UserInformationDate) stores
		// it.
		password=mView.Getpassword();

		RoleDialog.show(context, R.string.registering, true);
		// ispassword carries the confirmation value, which equals password once the check above
		// has passed.
		FormBody body = new FormBody.Builder()
				.add("username", ""+mView.GetPhone())
				.add("smsCode", ""+mView.GetCode())
				.add("password", ""+password)
				.add("ispassword", ""+mView.GetAgainpassword())
				.build();
		mModel.Register(context, Const.REGISTER, body, this);
	}
	/**
	 * Only emptiness is checked here, not the phone format. The label is set after the request is
	 * handed off, and smsError replaces it with the resend text.
	 */
	public void smsCode(){
		if (mView.GetPhone().length()==0) {
			mView.onShow("手机号码不能为空");
			return;
		}
		SharedPredUtils.saveLoginName(context, mView.GetPhone());
		FormBody body = new FormBody.Builder()
				.add("phone", ""+mView.GetPhone())
				.build();
		mModel.SmsCode(context, Const.SENCODE, body, this);
		mView.setTextSms("发送中");
	}
	@Override
	public void onShow(String mag) {
		mView.onShow(mag);
	}

	@Override
	public void smsShow() {
	}

	@Override
	public void smsSuccess() {
		mView.onSmsSuccess();
	}

	@Override
	public void smsError() {
		mView.setTextSms("重新发送");
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onSuccess(final UserInformationDate date) {
		String appKey = "APP_KEY_PLACEHOLDER";
		// The kit is stored in the static App.mIMKit and keyed to the server-issued aliname, which
		// is also the IM user id below.
		App.mIMKit = (YWIMKit) YWAPI.getIMKitInstance(date.getAliname(),appKey);
		String userID = date.getAliname();
		String passWord = date.getAlipassword();
		YWLoginParam loginParam=YWLoginParam.createLoginParam(userID,passWord);
		App.mIMKit.getLoginService().login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				Log.d("YWLoginParamObject","onSuccess");
				// These are written only after IM login succeeds, so an IM failure leaves the
				// password and login flags unsaved.
				SharedPredUtils.savepassword(context,password);
				SharedPredUtils.saveIsYWIMLogin(context,true);
				SharedPredUtils.saveIsLogin(context,true);
				SharedPredUtils.saveUser(context,date);
				
				EventBus.getDefault().post(date);
				mView.onShow("注册成功");
				mView.onSuccess();
			}

			@Override
			public void onProgress(int arg0) {
				Log.d("YWLoginParamObject","onSuccess--"+arg0);
			}

			@Override
			public void onError(int errCode, String description) {
				Log.d("YWLoginParamObject",errCode+"onError"+description);
				mView.onShow("注册失败！");
				// Only the IM flag is cleared; the general login flag is left as it was.
				SharedPredUtils.saveIsYWIMLogin(context,false);
			}
		});
	}

	@Override
	public void onError() {
		mView.onShow("注册失败");
	}

	public void setLoginName(){
		mView.setName(SharedPredUtils.getLoginName(context));
	}
	/**
	 * Cached after the first successful load. isInit records that a page open is waiting on that
	 * load.
	 */
	public String protocolUrl="";
	public boolean isInit=false;
	@Override
	public void onProtocolUrl(String protocolUrl) {

		this.protocolUrl=protocolUrl;
		// The page opens only for loads started by ToWebActivity; a bare loadProtocolUrl call just
		// caches the URL.
		if(isInit && this.protocolUrl!=null && this.protocolUrl.length()>0){
			ToWeb();
		}
		isInit=false;
	}

	@Override
	public void onProtocolUrlError() {
		isInit=false;
	}

	public void loadProtocolUrl() {
		// The StrUtil.GetEncryption result is appended to the GETPROTOCOL path, and the form body
		// is empty.
		String data=StrUtil.GetEncryption();
		FormBody body = new FormBody.Builder()
				.build();
		mModel.loadProtocolUrl(context, Const.GETPROTOCOL+data, body, this);
	}
	public void ToWebActivity(){
		if(protocolUrl!=null && protocolUrl.length()>0){
			ToWeb();
		}else{
			// Open the protocol page once its URL has been loaded
			isInit=true;
			loadProtocolUrl();
		}

	}
	public void ToWeb(){
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", protocolUrl);
		intent.putExtra("title", "示例平台协议");
		context.startActivity(intent);
	}
}
