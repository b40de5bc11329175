/*
 * Runs the phone registration screen, which collects a phone number, an SMS code, a password and
 * the same password again, and leaves sending the code, registering and opening the protocol page
 * to RegisterPersenter. The presenter reads the inputs through the Register getters and reports
 * back through onShow, onSmsSuccess, setTextSms, setName and onSuccess. A 60-second countdown on
 * the SMS button starts only after the presenter reports that the code was sent, and onDestroy
 * cancels it. In onCreate, init must run before loadProtocolUrl, because init is where the
 * presenter is created.
 */
package com.ixbefen.kangxu.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.RegisterPersenter;
import com.ixbefen.kangxu.view.login.Register;
import com.ixbefen.kangxu.widget.MyCountDownTimer;

/**
 * Acts as the view for RegisterPersenter and as the click listener for the SMS, protocol, register
 * and back-to-login controls.
 */
public class RegisteredActivity extends BaseActivity implements Register,View.OnClickListener,TextWatcher {
    private TextView txt_register,txt_sms_code,txt_protocol,rt_login;
    private EditText txt_phone, txt_code,txt_password,txt_againpassword;
    private RegisterPersenter mPersenter;
    /**
     * Counts down on txt_sms_code after a code has been sent.
     */
    private MyCountDownTimer myCountDownTimer;
    private CheckBox cb_shop,cb_shop_again;
    /**
     * Needs API level 21 or later because init calls setLetterSpacing, which was added at that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        setTitleText(R.string.registerphone);
        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        init();
        // mPersenter is only assigned inside init, so this call has to come after it.
        mPersenter.loadProtocolUrl();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        txt_phone = (EditText) findViewById(R.id.edit_username);
        txt_code= (EditText) findViewById(R.id.edit_code);
        txt_password= (EditText) findViewById(R.id.edit_password);
        txt_againpassword= (EditText) findViewById(R.id.edit_again_pword);
        txt_sms_code= (TextView) findViewById(R.id.txt_sms_code);
        txt_sms_code.setOnClickListener(this);
        txt_register= (TextView) findViewById(R.id.txt_reg);
        txt_register.setOnClickListener(this);
        // This must come before setLoginName at the end of init, because that call may call back
        // into setName.
        mPersenter=new RegisterPersenter(this,this);
        TextView mTxt_title= (TextView) findViewById(R.id.tx_title_center);
        mTxt_title.setTextColor(getResources().getColor(R.color.black));
        mTxt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        mTxt_title.setLetterSpacing(0.06f);
        mTxt_title.getPaint().setFakeBoldText(true);
        rt_login= (TextView) findViewById(R.id.rt_login);

        txt_protocol= (TextView) findViewById(R.id.txt_protocol);
        txt_protocol.setOnClickListener(this);
        rt_login.setOnClickListener(this);
        txt_againpassword.addTextChangedListener(this);
        txt_phone.addTextChangedListener(this);
        txt_code.addTextChangedListener(this);
        txt_password.addTextChangedListener(this);
        // Runs for 60000 ms and ticks every 1000 ms, which gives 60 ticks on the SMS button.
        myCountDownTimer = new MyCountDownTimer(60000, 1000, txt_sms_code);
        cb_shop_again= (CheckBox) findViewById(R.id.cb_shop_again);
        cb_shop= (CheckBox) findViewById(R.id.cb_shop);
        setOnShow();
        mPersenter.setLoginName();
    }
    /**
     * Each checkbox shows or masks only its own password field, then puts the cursor back at the
     * end of the text.
     */
    private void setOnShow() {
        cb_shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_password.setSelection(txt_password.getText().length());
                } else {
                    txt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_password.setSelection(txt_password.getText().length());
                }
            }
        });
        cb_shop_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    txt_againpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_againpassword.setSelection(txt_againpassword.getText().length());
                } else {
                    txt_againpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    txt_againpassword.setSelection(txt_againpassword.getText().length());
                }
            }
        });
    }

    @Override
    public String GetPhone() {
        // Each getter returns trimmed text, so spaces typed around an entry are dropped before
        // validation.
        return txt_phone.getText().toString().trim();
    }
    @Override
    public String GetCode() {
        return txt_code.getText().toString().trim();
    }

    @Override
    public String Getpassword() {
        return txt_password.getText().toString().trim();
    }

    @Override
    public String GetAgainpassword() {
        return txt_againpassword.getText().toString().trim();
    }

    @Override
    public void onShow(String s) {
       // Presenter messages are shown with the base class tip method.
       tip(s);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from writing to the button after the screen is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSmsSuccess() {
        // The countdown starts only when the presenter reports that the code was sent, so a failed
        // request leaves the button as it is.
        myCountDownTimer.start();
    }

    @Override
    public void setTextSms(String txt) {
        txt_sms_code.setText(txt);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void setName(String phone){
        txt_phone.setText(phone);
        // The cursor goes to the length of the trimmed text; for example, "138 " puts it after
        // "138", before the trailing space.
        txt_phone.setSelection(GetPhone().length());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            /**获取验证码*/
            case R.id.txt_sms_code:
                mPersenter.smsCode();
                break;
            case R.id.txt_protocol:
                mPersenter.ToWebActivity();
                break;
            /**注册*/
            case R.id.txt_reg:

                mPersenter.register();
                break;
            case R.id.rt_login:
                // Opens login and then finishes, so pressing back does not return to registration.
                jumpNewActivity(LoginActivity.class);
                finish();
                break;
        }
    }
}
