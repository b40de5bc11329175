/*
 * Displays a read-only pre-consultation record passed in through the "data" intent extra and lets
 * the user send it onward. onCreate binds the views in initView, then getData fills the name,
 * phone, sex highlight and age from the TrueinfosModel. The save button later copies that same
 * record into a Bundle for the consult MainActivity. The title bar's right button opens
 * ConsultationUserDetailActivity. load posts the user id, the stored location and the record to
 * the YCSFURL endpoint, and ycsf turns a successful reply into a WebActivity launch with the
 * returned URL.
 */
package com.ixbefen.kangxu.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.consult.view.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.AmountView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

public class ConsultationActivity extends BaseActivity {
    private TextView tv_woman;
    private TextView tv_man;
    private TextView tv_save;
    private AmountView mAmountView;
    private EditText et_name;
    private EditText et_phone;
    /**
     * Sex code used for button styling: 1 selects the man button and any other value selects the
     * woman button; it changes only through setSex.
     */
    private int sex = 1;
    /**
     * Record read from the launching intent; it stays null when no "data" extra was sent, and the
     * save button then ignores clicks.
     */
    private TrueinfosModel trueinfosModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("诊前资料");
        setLeft(0, R.mipmap.authenticate_return);
        setRight(0, R.mipmap.authenticate_options, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(ConsultationUserDetailActivity.class);
            }
        });
        setStatusBarColor();
        // initView must run before getData, because getData writes into the views that initView
        // binds.
        initView();
        getData();
    }

    private void initView() {
        tv_man = findViewById(R.id.tv_man);
        tv_woman = findViewById(R.id.tv_woman);
        tv_save = findViewById(R.id.tv_save);
        mAmountView = findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(50);
        // Name, phone and age are display-only on this screen; their values come from the passed
        // record, not from typing.
        mAmountView.setIsEdit(false);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);

        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trueinfosModel == null) {
                    return;
                }
                // The keys truename, sex, age and phone carry the record's strings unchanged, so
                // sex goes out as its numeric code string.
                Bundle mBundle = new Bundle();
                mBundle.putString("truename",trueinfosModel.getTruename());
                mBundle.putString("sex",trueinfosModel.getSex());
                mBundle.putString("age",trueinfosModel.getAge());
                mBundle.putString("phone",trueinfosModel.getPhone());
                jumpNewActivity(MainActivity.class,mBundle);
            }
        });
    }

    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            trueinfosModel = (TrueinfosModel) intent.getSerializableExtra("data");
            if (trueinfosModel != null) {
                et_name.setText(trueinfosModel.getTruename());
                et_phone.setText(trueinfosModel.getPhone());
                // Sex and age are held as strings in the record and parsed to int here; for
                // example, sex "2" highlights the woman button and age "30" sets the counter to
                // 30.
                setSex(Integer.parseInt(trueinfosModel.getSex()));
                mAmountView.setAmount(Integer.parseInt(trueinfosModel.getAge()));
            }
        }
    }


    /**
     * Swaps the two buttons' styles so the chosen one gets white text on the selected background
     * and the other gets black text on the plain edit background; for example, setSex(2) styles
     * tv_woman as selected.
     */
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

    /**
     * Shows a progress dialog and then posts the form; both callbacks dismiss the dialog before
     * handling the outcome. Every record field is read directly, so trueinfosModel must be
     * non-null here.
     */
    private void load() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getId() + "")
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("truename", trueinfosModel.getTruename())
                .add("sex", trueinfosModel.getSex())
                .add("age", trueinfosModel.getAge())
                .add("phone", trueinfosModel.getPhone())
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp(Const.YCSFURL + StrUtil.GetEncryption(), body, new NetResultCallback() {
            @Override
            public void onResult(String response) {
                RoleDialog.dismissDialog();
                ycsf(response);
            }

            @Override
            public void onError(String error) {
                RoleDialog.dismissDialog();
                tip("接口异常");
            }
        });
    }

    /**
     * Parses the reply as ResponBean<String>. On success, the message string becomes the page URL
     * for WebActivity; otherwise the server's result note is shown. Any parse failure, including
     * the null bean Gson returns for an empty reply, lands in the catch and shows the generic
     * interface error tip.
     */
    private void ycsf(String response) {
        try {
            ResponBean<String> responBean = new Gson().fromJson(response, new TypeToken<ResponBean<String>>() {
            }.getType());
            if (responBean.isSuccess()) {
                Bundle mBundle = new Bundle();
                mBundle.putString("url", responBean.getData().getMessage());
                mBundle.putString("title", "远程问诊");
                jumpNewActivity(WebActivity.class, mBundle);
            } else {
                tip(responBean.getResultNote());
            }
        } catch (Exception e) {
            tip("接口异常");
        }
    }
}
