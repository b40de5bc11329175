/*
 * Shows one prescription handed in through the "data" extra. The model's recipe-data string is
 * parsed with Gson into a RecipeModel. Its non-null fields fill the doctor, patient, symptom and
 * advice views, and its picture path loads the signature image. The order button turns the drug
 * list into an "erpNo-count" string and opens OrderDetailActivity with it and the recipe id, then
 * closes this screen. onCreate must set `response` before initData and getIdCount read it, and any
 * exception during setup closes the screen with a toast.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.consult.model.RecipeModel;
import com.example.consult.view.BaseActivity;
import com.example.consult.view.recipe.RecipeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.RecipeBaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RecipeDetailActivity extends BaseActivity {


    private static final String TAG = RecipeActivity.class.getSimpleName();

    private AsyncTask singleRecipeTask;

    private String recipelData;

    private boolean isSave = false;

    private Long lastBusinessId;
    /**
     * Model taken from the intent extra; besides supplying the JSON string, only its id is used
     * later, as the "recipeid" extra of the order intent.
     */
    private RecipeBaseModel recipe;

    private TextView tv_doctor_name;
    private TextView tv_time;
    private TextView tv_patient_name;
    private TextView tv_patient_sex;
    private TextView tv_patient_age;
    private TextView tv_patient_phone;
    private TextView tv_syptmflag;
    private TextView tv_pharmAdvice;

    private ImageView img_picpath;
    private TextView tv_order;
    private TextView tvResult;
    /**
     * Parsed from the recipe's JSON string; stays null when that string is null, in which case
     * initData leaves every view empty and getIdCount returns "".
     */
    private RecipeModel response;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);


        // All setup sits in this try. A missing "data" extra leaves recipe null, so the next line
        // throws; the error is logged and shown to the user, and the screen closes.
        try {
            recipe = (RecipeBaseModel) getIntent().getSerializableExtra("data");
            // A null recipe-data string is not treated as an error (the screen just stays blank),
            // whereas malformed JSON makes Gson throw and ends in the catch below.
            if(recipe.getRecipelData() != null) {
                response = new Gson().fromJson(recipe.getRecipelData(), new TypeToken<RecipeModel>() {
                }.getType());
            }

            setLeft(0,R.mipmap.ic_esc);
            setStatusBarColor();
            setTitleText("处方详情");
            TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
            tx_title_center.setTextColor(getResources().getColor(R.color.black));
            tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            //如果加入这行代码，标题的中字体变成粗体
            tx_title_center.getPaint().setFakeBoldText(true);
            //如果加入这行代码，标题的中字体变宽
            tx_title_center.setLetterSpacing((float) 0.09);

            tv_doctor_name = findViewById(R.id.tv_doctor_name);//开方医生
            tv_time = findViewById(R.id.tv_time);//开方日期
            tv_patient_name = findViewById(R.id.tv_patient_name);//患者姓名
            tv_patient_sex = findViewById(R.id.tv_patient_sex);//患者性别
            tv_patient_age = findViewById(R.id.tv_patient_age);//患者年龄
            tv_patient_phone = findViewById(R.id.tv_patient_phone);//手机号码
            tv_syptmflag = findViewById(R.id.tv_syptmflag);//病症描述
            tv_pharmAdvice = findViewById(R.id.tv_pharmAdvice);//用药建议
            img_picpath = findViewById(R.id.img_picpath);//医生手写签名
            tv_order = findViewById(R.id.tv_order);//去下单

            // The listener reads `response` only when tapped, so the drug list it sends is
            // whatever was parsed in onCreate.
            tv_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecipeDetailActivity.this, OrderDetailActivity.class);
                    // For two drugs with ERP numbers A1 and B3 and counts 2 and 1 this extra is
                    // "A1-2,B3-1"; it is "" when there is no parsed drug list.
                    intent.putExtra("idcount", getIdCount());
                    intent.putExtra("picpath", "");
                    intent.putExtra("recipelData", "");
                    // Concatenation with "" sends the id as a String extra rather than a numeric
                    // one.
                    intent.putExtra("recipeid", recipe.getId() + "");
                    startActivity(intent);
                    // Closing here means Back from the order screen does not return to this
                    // prescription.
                    finish();
                }
            });
            tv_order.setText("去下单");

            tvResult = (TextView) findViewById(R.id.tv_recipe_result);
            // Must run after all findViewById calls above, since initData writes straight into
            // those fields.
            initData();
        } catch (Exception e){
            Log.e("dgfhdgfhdgd", e.toString());
            Toast.makeText(this, "处方数据有误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 在页面刚展示的时候走的方法
     */
    private void initData() {
        // Nothing to show without parsed data; fields left null are skipped one by one below, so a
        // partly filled model still shows what it has.
        if (response == null)
            return;

        if (response.getPharName() != null)
            tv_doctor_name.setText(response.getPharName());

        if (response.getStartTime() != null)
            tv_time.setText(response.getStartTime());

        if (response.getCustName() != null)
            tv_patient_name.setText(response.getCustName());

        if (response.getCustSex() != null)
            tv_patient_sex.setText(response.getCustSex());

        if (response.getCustAge() != null)
            tv_patient_age.setText(response.getCustAge());

        if (response.getCustPhone() != null)
            tv_patient_phone.setText(response.getCustPhone());

        if (response.getSyptmFlag() != null)
            tv_syptmflag.setText(response.getSyptmFlag());

        if (response.getPharmAdvice() != null)
            tv_pharmAdvice.setText(response.getPharmAdvice());

        // An empty path is treated like a missing one, so no image request is started for "".
        if (response.getPicPath() != null && response.getPicPath().length() > 0)
            setImg();
    }

    /**
     * Repeats the caller's check so the call is a no-op when there is no picture path.
     */
    private void setImg() {
        if (response.getPicPath()!=null&&response.getPicPath().length() > 0)
            fuz(response.getPicPath(), img_picpath);
    }

    /**
     * Walks the drug list in order and joins each entry as ERP number, "-", count, separated by
     * commas; returns "" when the model, the list or the list's contents are missing.
     */
    private String getIdCount() {
        String idcount="";
        if (response!=null&&response.getDrugList()!=null&&response.getDrugList().size()>0) {
            for (int i = 0; i < response.getDrugList().size(); i++) {
                // An empty result marks the first entry, which gets no leading comma.
                if (idcount.length() == 0) {
                    idcount =response.getDrugList().get(i).getDrugErpNo() + "-" + response.getDrugList().get(i).getDrugNum();
                } else
                    idcount = idcount + "," + response.getDrugList().get(i).getDrugErpNo() + "-" + response.getDrugList().get(i).getDrugNum();
            }
        }
       return idcount;
    }

    /**
     * Static helper that asks the shared ImageLoader (which must already be initialised) to load
     * the URL into the view, showing not_imgc while loading or for an empty URI, caching in memory
     * and on disk, and subsampling by a whole-number factor.
     */
    public static void fuz(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv, new DisplayImageOptions.Builder().showStubImage(R.mipmap.not_imgc)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.not_imgc)  // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                         // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels with interruption and clears the reference so a finished screen holds no running
        // task.
        if (singleRecipeTask != null) {
            singleRecipeTask.cancel(true);
            singleRecipeTask = null;
        }
    }
}
