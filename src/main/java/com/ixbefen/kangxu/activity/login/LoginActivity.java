/*
 * Runs the login screen, which offers three ways in: account and password, QQ through the Tencent
 * SDK, and WeChat through its open SDK. Account login goes through LoginPersenter, which reads the
 * fields back through the LoginView getters and answers through toActivity, jumpNewActivityLogin
 * and showError. The QQ path starts in onClick, comes back through onActivityResult into a
 * BaseUiListener, stores the openid and token on mTencent, reports the openid to the presenter and
 * then fetches the user's profile for it. The WeChat path sends an authorization request from
 * wxLogin, and its result comes back as a WeiXinModel EventBus event, which is passed to
 * saveWxLogin. The EventBus registration in onCreate and the unregistration in onDestroy mark the
 * span in which that event can arrive.
 */
package com.ixbefen.kangxu.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.model.WeiXinModel;
import com.ixbefen.kangxu.persenter.LoginPersenter;
import com.ixbefen.kangxu.view.login.LoginView;
import com.ixbefen.kangxu.widget.LoadingCustom;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view half of the login presenter pair and as the click listener for every tappable
 * control set up in init.
 */
public class LoginActivity extends BaseActivity implements LoginView,View.OnClickListener,TextWatcher {
    private EditText edt_username,edt_password;
    private TextView txt_login,txt_forget_password,txt_register,txt_protocol;
    private LoginPersenter mPersenter;
    private CheckBox cb_shop;
    private ImageView img_pass_allclean,img_qq_login,img_phone_allclean,weixin_login;
    //登陆qq接口
    private Tencent mTencent;
    private BaseUiListener mListener;
    /**
     * Holds the openid from the latest successful QQ authorization; it stays empty until
     * BaseUiListener.onComplete parses one.
     */
    private String openidString = "";
    /**
     * Public and static, so it is shared by all instances; registToWX replaces it on each WeChat
     * attempt, and it is null until the first one.
     */
    public static IWXAPI wxApi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText(R.string.q_login);
        // The left title button only closes this screen.
        setLeft(0, R.mipmap.setting_close_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        setRight(R.string.kefu,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through a confirmation dialog before dialing rather than dialing at once.
                onPhone("4000000000");
            }
        });
        setStatusBarColor();
        init();
        // Registered after init, so mPersenter already exists by the time onMessageEvent can
        // forward a WeChat result to it.
        EventBus.getDefault().register(this);
        // Created in onCreate, so it exists before the QQ button can be tapped and mTencent.login
        // is called.
        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mListener = new BaseUiListener();
    }
    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering WeChat results to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * QQ 登录结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
             // Every activity result is handed to the Tencent SDK with a new listener; for the
             // specific request and result code pair below, handleResultData is also called with
             // another new listener.
             Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());
        if(requestCode == 10100){
             if(resultCode == 11101){
                    Tencent.handleResultData(data, new BaseUiListener());
              }
       }
   }
    /**
     * Looks up the views and wires their listeners; mPersenter must be created before the
     * setLoginName call further down.
     */
    private void init() {
        img_pass_allclean = (ImageView) findViewById(R.id.img_pass_allclean);
        img_phone_allclean = (ImageView) findViewById(R.id.img_phone_allclean);
        img_pass_allclean.setOnClickListener(this);
        img_phone_allclean.setOnClickListener(this);
        txt_protocol= (TextView) findViewById(R.id.txt_protocol);
        txt_forget_password= (TextView) findViewById(R.id.txt_forget_password);
        edt_username= (EditText) findViewById(R.id.edit_username);
        edt_password= (EditText) findViewById(R.id.edit_password);
        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a field that holds only spaces keeps the clear icon
                // hidden.
                if (edt_password.getText().toString().trim().length() > 0) {
                    img_pass_allclean.setVisibility(View.VISIBLE);
                } else {
                    img_pass_allclean.setVisibility(View.GONE);
                }
            }
        });
        edt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_username.getText().toString().trim().length() > 0) {
                    img_phone_allclean.setVisibility(View.VISIBLE);
                } else {
                    img_phone_allclean.setVisibility(View.GONE);
                }
            }
        });
        txt_login= (TextView) findViewById(R.id.txt_login);
        // The presenter receives this activity both as context and as its LoginView.
        mPersenter=new LoginPersenter(this,this);
         TextView mTxt_title= (TextView) findViewById(R.id.tx_title_center);
        mTxt_title.setTextColor(getResources().getColor(R.color.black));
        mTxt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        mTxt_title.getPaint().setFakeBoldText(true);
        TextView mTv_title= (TextView) findViewById(R.id.tx_title_right);
        mTv_title.setTextColor(getResources().getColor(R.color.black));
        mTv_title.getPaint();
        txt_register= (TextView) findViewById(R.id.txt_register);
        //微信登录
        weixin_login = (ImageView) findViewById(R.id.weixin_login);
        img_qq_login = (ImageView) findViewById(R.id.img_qq_login);
        img_qq_login.setOnClickListener(this);
        weixin_login.setOnClickListener(this);
        txt_protocol.setOnClickListener(this);
        txt_forget_password.setOnClickListener(this);
        txt_register.setOnClickListener(this);
        txt_login.setOnClickListener(this);
        // This can call back into setLoginName(String); because the username watcher is already
        // attached, a non-empty prefilled name shows its clear icon straight away.
        mPersenter.setLoginName();
        cb_shop= (CheckBox) findViewById(R.id.cb_shop);
        // Checked shows the password in plain text, and unchecked masks it again.
        cb_shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Switching the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    edt_password.setSelection(edt_password.getText().length());
                } else {
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_password.setSelection(edt_password.getText().length());
                }
            }
        });
     }

    public void onPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要拨打电话吗？");
        // String concatenation turns a null phone into the text "null" rather than throwing.
        builder.setMessage(""+phone);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                // The dial screen is opened in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    @Override
    public void onClick(View v) {
        // Sends each registered view to its action, and any other id is ignored.
        switch (v.getId()){
            case R.id.txt_forget_password:
                startActivity(new Intent(this,ForgetPasswordActivity.class));
                break;
            case R.id.txt_register:
                startActivity(new Intent(this,RegisteredActivity.class));
                break;
            case R.id.txt_login:
                mPersenter.login();
                break;
            case R.id.txt_protocol:
                mPersenter.ToWebActivity();
                break;
            case R.id.weixin_login:
                wxLogin();
                break;
            case R.id.img_pass_allclean:
                edt_password.setText("");
                break;
            case R.id.img_phone_allclean:
                edt_username.setText("");
                break;
            case R.id.img_qq_login:
                // Requests the "all" scope; the result arrives through onActivityResult.
                mTencent.login(this, "all", new BaseUiListener());
                break;
        }
    }
    /**
     * 微信登录
     */
    public void wxLogin() {
        // The API is created and registered again on every tap, so wxApi is never null when it is
        // checked below.
        registToWX();
        if (!wxApi.isWXAppInstalled()) {
            tip("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is echoed back with the authorization response, so the response can be
        // matched to this request.
        req.state = "lsb_wx_login";
        wxApi.sendReq(req);
    }

    private void registToWX() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void toActivity(UserInformationDate mUserInformationData) {
        // The user data passed in is not used here; the screen just closes.
        finish();
    }

    @Override
    public void jumpNewActivityLogin(Class clazz, Bundle... extras) {
        jumpNewActivity(clazz,extras);
        // Finishing after the jump takes the login screen off the back stack.
        finish();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showError(String error) {
        tip(error);
    }

    @Override
    public String GetUserName() {
        // Both getters return trimmed text, so leading and trailing spaces never reach the
        // presenter.
        return edt_username.getText().toString().trim();
    }

    @Override
    public String GetPassWord() {
        return edt_password.getText().toString().trim();
    }

    @Override
    public void setLoginName(String LoginName) {
        edt_username.setText(LoginName);
    }

    @Override
    public View getView() {
        // The presenter gets the login button as this screen's view.
        return txt_login;
    }

    @Override
    public void setLoginbtnbg(int bgcolor) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        ChangeLoginBG();
    }

    public void ChangeLoginBG(){
    }
    //qq回调
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                Log.v("----TAG--", "-------------");
                LoadingCustom.showprogress(LoginActivity.this,"登录中，请稍等...", false);
                // The response is treated as a JSONObject; a missing key throws JSONException,
                // which is only printed.
                openidString = ((JSONObject) response).getString("openid");
                mTencent.setOpenId(openidString);
                mTencent.setAccessToken(((JSONObject) response).getString("access_token"), ((JSONObject) response).getString("expires_in"));
                mPersenter.loginSuccess(((JSONObject) response).getString("openid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This step runs even if parsing failed above, so the profile request is still sent
            // with whatever token mTencent holds.
            QQToken mQQToken = mTencent.getQQToken();
            UserInfo mInfo = new UserInfo(getApplicationContext(), mQQToken);
            mInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        // The raw profile response goes to the presenter; any exception it throws
                        // is caught and printed.
                        mPersenter.getUserInfoSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(UiError e) {
                    // On a failed or cancelled profile request, the progress dialog is dismissed,
                    // "登录失败" is shown and the presenter is told.
                    LoadingCustom.dismissprogress();
                    tip("登录失败");
                    mPersenter.getUserInfoError();
                    Log.v("UserInfo", "onError");
                }
                @Override
                public void onCancel() {
                    LoadingCustom.dismissprogress();
                    tip("登录失败");
                    mPersenter.getUserInfoCancel();
                    Log.v("UserInfo", "onCancel");
                }
            });
        }

        @Override
        public void onError(UiError error) {
            // Authorization failed before the progress dialog was shown, so only a toast is
            // needed.
            Toast.makeText(getApplicationContext(), "登录失败-Error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread, so the presenter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeiXinModel mWeiXinModel) {
        try {
            // Only the nickname, sex, avatar URL and openid are passed on, and any exception is
            // caught and printed.
            mPersenter.saveWxLogin(mWeiXinModel
                    .getNickname(),mWeiXinModel.getSex(),mWeiXinModel.getHeadimgurl(),mWeiXinModel.getOpenid());
        } catch (Exception e) {
             e.printStackTrace();
        }
    }
}
