/*
 * Collects the patient's name, phone, sex and age before a consultation and forwards them, with
 * order context, to DoctorListActivity. onCreate prefills the form from the record saved by
 * SharedPredUtils.saveWei and reads the strategy, orderno and skucode extras, which are passed
 * through unchanged on save. Saving checks the name, the phone format and an age from 6 to 55,
 * stores the entries again, then navigates. Each onResume reloads the user's recipe, and the
 * prescription button opens RecipeDetailActivity with it once a reply has succeeded.
 */
package com.ixbefen.kangxu.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.ResponBean;
import com.example.consult.view.doctor.DoctorListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.RecipeDetailActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.RecipeBaseModel;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.ConsultationAddView;
import com.ixbefen.kangxu.widget.AmountView;

import okhttp3.FormBody;

public class ConsultationNewActivity extends BaseActivity implements View.OnClickListener, ConsultationAddView {
    private TextView tv_woman;
    private TextView tv_man;
    private TextView tv_save;
    private TextView tv_prescription;
    private AmountView mAmountView;
    private EditText et_name;
    private EditText et_phone;
    private int sex = 1;
    /**
     * Defaults to 3 and is replaced in onCreate by the "strategy" extra, which again falls back to
     * 3 when absent.
     */
    private int strategy = 3;
    /**
     * Overwritten in onCreate by the "orderno" extra; it becomes null if that extra is missing and
     * is forwarded as is.
     */
    private String orderno = "";
    /**
     * Serializable extra forwarded to DoctorListActivity on save; it is null when the launching
     * intent did not include it.
     */
    private DrugSkuListModel skucode;
    /**
     * Last recipe loaded by getRecipe; it is null until a successful reply has been parsed.
     */
    private RecipeBaseModel recipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_add);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("诊前资料");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        initView();
        // Prefills from the entries stored on an earlier save, so a previous patient reappears;
        // all four setters need initView to have run first.
        TrueinfosModel m = SharedPredUtils.getWei(this);
        if (m != null) {
            setName(m.getTruename());
            setPhone(m.getPhone());
            setSex(m.getSex());
            setAge(m.getAge());
        }
        strategy = getIntent().getIntExtra("strategy", 3);
        orderno = getIntent().getStringExtra("orderno");
        skucode = (DrugSkuListModel) getIntent().getSerializableExtra("skucode");
    }

    private void initView() {
        tv_man = findViewById(R.id.tv_man);
        tv_woman = findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        mAmountView = findViewById(R.id.amount_view);
        // 55 matches the upper age bound that the save handler enforces.
        mAmountView.setGoods_storage(55);
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {

            }

            @Override
            public void onAmountChangeShow(View view, int code, String msg) {
                // Code 0 only shows the over-55 tip, code 1 also resets the counter to the 6-year
                // minimum, and any other code is ignored.
                if (code == 0) {
                    tip("年龄不能大于55岁");
                } else if (code == 1) {
                    tip("年龄不能小于6岁");
                    mAmountView.setAmount(6);
                }
            }
        });
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        tv_prescription = findViewById(R.id.tv_prescription);
        tv_prescription.setOnClickListener(this);
        // Hidden until a getRecipe reply, first requested in onResume, reports success.
        tv_prescription.setVisibility(View.GONE);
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
            case R.id.tv_prescription:
                // With no recipe loaded, the button hides itself and retries the request, and a
                // successful reply shows it again.
                if (recipe != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", recipe);
                    jumpNewActivity(RecipeDetailActivity.class, bundle);

                } else {
                    tip("数据错误！");
                    tv_prescription.setVisibility(View.GONE);
                    getRecipe();
                }
                break;
            case R.id.tv_save:
                // Checks run in order and stop at the first failure: empty name, phone rejected by
                // StrUtil.isPhoneLegal, age below 6, age above 55. For example, age 5 shows the
                // minimum tip and is reset to 6, while age 56 only shows the maximum tip and keeps
                // its value.
                if (getName() == null || getName().length() == 0) {
                    tip("问诊人姓名不能为空");
                    return;
                }
                if (!StrUtil.isPhoneLegal(getPhone())) {
                    tip("请输入正确的手机号");
                    return;
                }
                if (mAmountView.getAmount() < 6) {
                    tip("年龄不能小于6岁");
                    mAmountView.setAmount(6);
                    return;
                }
                if (mAmountView.getAmount() > 55) {
                    tip("年龄不能大于55岁");
                    return;
                }
                // Stored before navigating so the next launch prefills these values; sex is saved
                // as its numeric code.
                SharedPredUtils.saveWei(this, getName(), getPhone(), getAge(), sex + "");
                Bundle mBundle = new Bundle();
                mBundle.putString("truename", getName());
                mBundle.putString("sex", sex + "");
                mBundle.putString("age", getAge());
                mBundle.putString("phone", getPhone());
                // The order context read in onCreate travels with the form fields to
                // DoctorListActivity.
                mBundle.putInt("strategy", strategy);
                mBundle.putString("orderno", orderno);
                mBundle.putSerializable("skucode", skucode);
                jumpNewActivity(DoctorListActivity.class, mBundle);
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
        // The age string must parse as an integer; for example, a stored "30" sets the counter to
        // 30.
        mAmountView.setAmount(Integer.parseInt(age));
    }

    @Override
    public void setSex(String s) {
        // An empty sex string skips parsing and keeps the current code, which is 1 unless a toggle
        // was pressed.
        if (s.length() > 0) {
            setSex(Integer.parseInt(s));
        }

    }


    @Override
    public String getName() {
        return et_name.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public String getAge() {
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

    @Override
    protected void onResume() {
        super.onResume();
        getRecipe();
    }

    /**
     * Posts the user's custom_id to the GETRECIPEL endpoint with the encryption suffix appended. A
     * successful ResponBean<RecipeBaseModel> stores its message as the recipe and shows the
     * button. A failure flag, a parse error or a network error hides the button but leaves any
     * previously stored recipe in place.
     */
    private void getRecipe() {
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(this).getCustom_id())
                .build();
        OkHttpClientManager.getInstance(this)
                .postAsynHttp(Const.GETRECIPEL + StrUtil.GetEncryption(), body, new NetResultCallback() {
                    @Override
                    public void onResult(String response) {
                        Log.d("ssssss", response);
                        try {
                            ResponBean<RecipeBaseModel> responBean = new Gson()
                                    .fromJson(response, new TypeToken<ResponBean<RecipeBaseModel>>() {
                                    }.getType());
                            if (responBean.isSuccess()) {
                                recipe = responBean.getData().getMessage();
                                tv_prescription.setVisibility(View.VISIBLE);
                            } else {
                                tv_prescription.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            tv_prescription.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        tv_prescription.setVisibility(View.GONE);
                        Log.d("ssssss", error);
                    }
                });
    }
}
