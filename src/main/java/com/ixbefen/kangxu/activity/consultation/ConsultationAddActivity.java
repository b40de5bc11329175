/*
 * Form screen for adding pre-consultation details, with its logic delegated to
 * ConsultationAddPersenterImpl. The activity binds views and implements ConsultationAddView, so
 * the presenter can read and fill the form through getters and setters. onCreate builds the views,
 * creates the presenter and calls its getIntent; the save button hands off to the presenter's
 * save. Sex is chosen with two toggle buttons and age with an AmountView, while navigation, title
 * changes and tips are forwarded to BaseActivity helpers.
 */
package com.ixbefen.kangxu.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.ConsultationAddPersenterImpl;
import com.ixbefen.kangxu.view.home.ConsultationAddView;
import com.ixbefen.kangxu.widget.AmountView;

public class ConsultationAddActivity extends BaseActivity implements View.OnClickListener, ConsultationAddView {
    private TextView tv_woman;
    private TextView tv_man;
    private TextView tv_save;
    private AmountView mAmountView;
    private EditText et_name;
    private EditText et_phone;
    /**
     * Sex code, 1 or 2 from the toggles or a prefill, defaulting to 1 before either happens.
     */
    private int sex = 1;
    private ConsultationAddPersenterImpl mPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_add);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("添加诊前资料");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        initView();
        // The presenter is created after initView, so any setter it calls during getIntent finds
        // the views already bound.
        mPersenter = new ConsultationAddPersenterImpl(this, this);
        mPersenter.getIntent();
    }

    private void initView() {
        tv_man = findViewById(R.id.tv_man);
        tv_woman = findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        mAmountView = findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(250);
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {

            }

            @Override
            public void onAmountChangeShow(View view, int code, String msg) {

            }
        });
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                setSex(1);
                break;
            case R.id.tv_woman:
                setSex(2);
                break;
            case R.id.tv_save:
                // Validation and navigation on save are left entirely to the presenter; the
                // activity only supplies values through the getters below.
                mPersenter.save();
                break;
        }
    }

    private void setSex(int sex) {
        this.sex = sex;
        if (sex == 1) {
            tv_woman.setTextColor(getResources().getColor(R.color.black1));
            tv_woman.setBackgroundResource(R.drawable.bg_edit_z);
            tv_man.setTextColor(getResources().getColor(R.color.white));
            tv_man.setBackgroundResource(R.drawable.bg_sex_z);
        } else {
            tv_man.setTextColor(getResources().getColor(R.color.black1));
            tv_man.setBackgroundResource(R.drawable.bg_edit_z);
            tv_woman.setTextColor(getResources().getColor(R.color.white));
            tv_woman.setBackgroundResource(R.drawable.bg_sex_z);
        }
    }


    @Override
    public void setName(String name) {
        et_name.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        et_phone.setText(phone);
    }

    @Override
    public void setAge(String age) {
        // Parses the age string into the counter; for example, "42" sets 42. The string must be an
        // integer.
        mAmountView.setAmount(Integer.parseInt(age));
    }

    @Override
    public void setSex(String s) {
        // Converts the code string to int and reuses the styling overload; for example, "1"
        // selects the man button.
        setSex(Integer.parseInt(s));
    }


    @Override
    public String getName() {
        // Trimmed, so surrounding spaces never reach the presenter.
        return et_name.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public String getAge() {
        // The counter's int is returned as a decimal string, for example 30 becomes "30".
        return mAmountView.getAmount() + "";
    }

    @Override
    public String getSex(boolean b) {
        if (b) {
            if (sex == 1) {
                return "男";
            } else {
                return "女";
            }
        }
        return sex + "";
    }

    @Override
    public void jumpNewActivityImpl(Class clazz, Bundle... mBundle) {
        jumpNewActivity(clazz, mBundle);
    }


    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public void setTitleTextLis(String title) {
        setTitleText(title);
    }


    @Override
    public void onShow(String message) {
        tip(message);
    }
}
