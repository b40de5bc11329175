/*
 * Binds a phone number to an existing account that arrives in the `data` intent extra. The user
 * first requests an SMS code. `smsCode()` posts the phone number, and a successful reply starts a
 * 60-second countdown on the code button. `save()` then posts the phone, the account's custom id
 * and the code. On success it stores the returned user, the login flags and the `pass` extra,
 * broadcasts the user over EventBus, and closes the screen. The countdown timer is created in
 * `init` and cancelled in `onDestroy`.
 */
package com.ixbefen.kangxu.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.widget.LoadingCustom;
import com.ixbefen.kangxu.widget.MyCountDownTimer;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class AddPhoneActivity extends BaseActivity {
    private EditText txt_phone;
    private TextView txt_sms_code;
    private TextView txt_register;

    /**
     * Created in `init` and cancelled in `onDestroy`, so `init` must run before the activity can
     * be destroyed.
     */
    private MyCountDownTimer myCountDownTimer;
    private EditText et_code;
    private UserInformationDate userInformationDate;
    private String pass;
    private TextView rt_login;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        setTitleText(R.string.addphone);
        setLeft(0, R.mipmap.ic_exit_s, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setStatusBarColor();
        // This can be null if the extra was not supplied; `save()` checks it before sending.
        userInformationDate = (UserInformationDate) getIntent().getSerializableExtra("data");
        // Kept only to be written into preferences after a successful bind.
        pass = getIntent().getStringExtra("pass");
        init();
    }

    private void init() {

        txt_phone = (EditText) findViewById(R.id.edit_username);
        et_code = (EditText) findViewById(R.id.edit_code);
        txt_sms_code = (TextView) findViewById(R.id.txt_sms_code);
        txt_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCode();
            }
        });

        txt_register = (TextView) findViewById(R.id.txt_reg);
        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Counts down 60 000 ms in 1 000 ms steps, which is 60 ticks, and is given the code button
        // to drive.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000, txt_sms_code);
    }

    /**
     * 获取验证码
     */
    private void smsCode() {
        // Only emptiness of the trimmed text is checked here; the format is left to the server.
        if (txt_phone.getText().toString().trim().length() == 0) {
            tip("手机号不能为空");
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("phone", txt_phone.getText().toString().trim() + "")
                .build();
        // On a network error only a tip is shown; the button label and the timer are left as they
        // are.
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.SENCODE, body, new NetResultCallback() {
            @Override
            public void onError(String obj) {
                tip("网络异常");
            }

            @Override
            public void onResult(String obj) {
                Log.d("onResult", obj);
                // Delegates to the `String` overload, which parses the reply and updates the
                // button.
                smsCode(obj);
            }
        });
    }

    /**
     * Parses the send-code reply. Success starts the countdown, while a failure or a parse
     * exception resets the button text so the user can retry.
     */
    private void smsCode(String obj) {
        try {
            Gson gson = new Gson();
            ResponBean<String> entity = gson.fromJson(obj, new TypeToken<ResponBean<String>>() {
            }.getType());
            if (entity.isSuccess()) {
                tip("验证码已发送");
                onSmsSuccess();
            } else {
                tip("验证码发送失败！");
                setTextSms("重新发送");
            }
        } catch (Exception e) {
            tip("接口异常");
            setTextSms("重新发送");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before `super.onDestroy()` stops further ticks from touching the button of a
        // destroyed screen.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    public void onSmsSuccess() {
        myCountDownTimer.start();
    }

    public void setTextSms(String message) {
        txt_sms_code.setText(message);
    }

    /**
     * Validates the fields in order (phone, code, passed-in account); the first failure shows a
     * tip and returns without sending anything.
     */
    private void save() {
        if (txt_phone.getText().toString().trim().length() == 0) {
            tip("手机号不能为空");
            return;
        }
        if (et_code.getText().toString().trim().length() == 0) {
            tip("验证码不能为空");
            return;
        }
        if (userInformationDate == null) {
            tip("数据异常");
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("phone", txt_phone.getText().toString().trim() + "")
                .add("customid", userInformationDate.getCustom_id() + "")
                .add("code", et_code.getText().toString().trim() + "")
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.ADDPHONE, body, new NetResultCallback() {
            @Override
            public void onError(String obj) {
                tip("网络异常");
            }

            @Override
            public void onResult(String obj) {
                LoadingCustom.dismissprogress();
                Log.d("onResult", obj);
                try {
                    Gson gson = new Gson();
                    ResponBean<UserInformationDate> entity = gson.fromJson(obj, new TypeToken<ResponBean<UserInformationDate>>() {
                    }.getType());
                    if (entity.isSuccess()) {
                        tip("绑定成功");
                        // This local shadows the field, so the user returned by the server, not
                        // the one passed in, is what gets saved and broadcast.
                        UserInformationDate userInformationDate = entity.getData().getMessage();
                        // Saves the user and the login flag before posting, so EventBus
                        // subscribers that read preferences see the new state.
                        SharedPredUtils.saveUser(context, userInformationDate);
                        SharedPredUtils.saveIsLogin(context, true);
                        EventBus.getDefault().post(userInformationDate);
                        // Stores the `pass` extra; it is null if the intent carried no such
                        // string.
                        SharedPredUtils.savepassword(context, pass);
                        SharedPredUtils.saveIsYWIMLogin(context, true);
                        finish();
                    } else {
                        // A rejected bind shows the server's own note and keeps the screen open
                        // for another try.
                        tip(entity.getResultNote());
                    }
                } catch (Exception e) {
                    LoadingCustom.dismissprogress();
                    tip("接口异常");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handling the back key on release closes the screen and consumes the event, so the
        // default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
