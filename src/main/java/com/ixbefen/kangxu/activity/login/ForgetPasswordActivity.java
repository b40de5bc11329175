/*
 * Implements the view side of a password-reset flow driven by ForgetPasswordPersenterImpl. The
 * activity supplies trimmed field values through the `ForgetPasswordView` getters and receives the
 * presenter's callbacks: prefill the name, show a message, start the code countdown, or finish on
 * success. Clicks on the code and submit controls are forwarded to the presenter. Two checkboxes
 * switch their password fields between masked and plain text.
 */
package com.ixbefen.kangxu.activity.login;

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

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.ForgetPasswordPersenterImpl;
import com.ixbefen.kangxu.view.login.ForgetPasswordView;
import com.ixbefen.kangxu.widget.MyCountDownTimer;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ForgetPasswordView {
    private EditText txt_phone;
    private EditText txt_code;
    private EditText txt_password;
    private EditText txt_againpassword;
    private TextView txt_sms_code;
    private TextView txt_register;
    private CheckBox cb_shop_again;
    private CheckBox cb_shop;
    /**
     * Drives the countdown shown on the code button; it is started in `onSmsSuccess` and cancelled
     * in `onDestroy`.
     */
    private MyCountDownTimer myCountDownTimer;
    private ForgetPasswordPersenterImpl mPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitleText(R.string.forgetpassword);
        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        init();
    }

    private void init() {
        txt_phone = (EditText) findViewById(R.id.edit_username);
        txt_code = (EditText) findViewById(R.id.edit_code);
        txt_password = (EditText) findViewById(R.id.edit_password);
        txt_againpassword = (EditText) findViewById(R.id.edit_again_pword);
        txt_sms_code = (TextView) findViewById(R.id.txt_sms_code);
        txt_sms_code.setOnClickListener(this);
        txt_register = (TextView) findViewById(R.id.txt_reg);
        txt_register.setOnClickListener(this);
        TextView tx_title_center = findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        tx_title_center.getPaint().setFakeBoldText(true);
        txt_againpassword.addTextChangedListener(this);
        txt_phone.addTextChangedListener(this);
        txt_code.addTextChangedListener(this);
        txt_password.addTextChangedListener(this);
        // Counts down 60 000 ms in 1 000 ms steps, which is 60 ticks, on the code button.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000, txt_sms_code);
        cb_shop_again = (CheckBox) findViewById(R.id.cb_shop_again);
        cb_shop = (CheckBox) findViewById(R.id.cb_shop);
        // Must run after both checkboxes are looked up, because it attaches listeners to them.
        setOnShow();
        // Built last, after every field is bound, because the view callbacks such as `setName`
        // read and write `txt_phone`.
        mPersenter = new ForgetPasswordPersenterImpl(this, this);
        mPersenter.setLoginName();
    }

    /**
     * Each checkbox controls only its own password field, so the two fields can be revealed
     * independently.
     */
    private void setOnShow() {
        cb_shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) { //设置监听事件，当选中状态改变时触发。
                // 思路：选中，显示密码；取消选中，隐藏密码。
                if (arg1) {
                    // After the transformation is swapped, the cursor is placed at the end of the
                    // text; for "abc123" the selection goes to index 6.
                    txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_password.setSelection(txt_password.getText().length());
                } else {
                    txt_password.setTransformationMethod(PasswordTransformationMethod.getInstance() );
                    txt_password.setSelection(txt_password.getText().length());
                }
            }

        });

        cb_shop_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) { //设置监听事件，当选中状态改变时触发。
                // 思路：选中，显示密码；取消选中，隐藏密码。
                if (arg1) {
                    txt_againpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    txt_againpassword.setSelection(txt_againpassword.getText().length());
                } else {
                    txt_againpassword.setTransformationMethod(PasswordTransformationMethod.getInstance() );
                    txt_againpassword.setSelection(txt_againpassword.getText().length());
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves both controls, and it chooses the presenter action by view id.
        switch (view.getId()) {
            case R.id.txt_sms_code://获取验证码
                mPersenter.smsCode();
                break;
            case R.id.txt_reg://提交
                mPersenter.submit();
                break;
        }
    }

    /**
     * The getters return trimmed text, so " 13800 " reaches the presenter as "13800".
     */
    @Override
    public String GetPhone() {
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
    public void setName(String name) {
        txt_phone.setText(name);
        // The cursor goes to the trimmed length, so a name ending in a space, such as "abc ", puts
        // it at 3, before that space.
        txt_phone.setSelection(GetPhone().length());
    }

    @Override
    public void onShow(String show) {
        tip(show);
    }

    /**
     * The presenter calls this after a successful reset, and the screen simply closes.
     */
    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer before `super.onDestroy()` prevents ticks after the screen is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSmsSuccess() {
        myCountDownTimer.start();
    }

    public void setTextSms(String message) {
        txt_sms_code.setText(message);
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


}
