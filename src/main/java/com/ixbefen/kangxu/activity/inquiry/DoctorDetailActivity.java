/*
 * Shows one doctor's profile and lets the user follow or unfollow the doctor, expand the
 * description, or open the mission, web and consultation screens. The data comes from one of two
 * serialized intent extras: the InquiryModel under "data" or the DoctorModel under "datahome".
 * Views are bound and filled from those extras before the presenter is created. The presenter then
 * calls back through the DoctorDetailView methods to set the title, image, health-section
 * visibility and follow label, and it reads the doctor id through getDoctorID. The follow label's
 * text is the only follow state the screen keeps, and the fee string in amount is forwarded to the
 * consultation screen.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.consultation.ConsultationUserDetailActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.DoctorModel;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.persenter.DoctorDetailPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.inquiry.DoctorDetailView;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener, DoctorDetailView {
    private DoctorDetailPersenterImpl mPersenter;
    private TextView tv_more, tv_name, tv_title, tv_specialty;
    private TextView tv_follow, tv_presentation, tv_number;
    private LinearLayout ll_imgtv, ll_video;
    private LinearLayout ll_health;
    private TextView tv_amount_txt, tv_amount, tv_t_title;
    private RelativeLayout rl_jk;
    private ImageView img_content;
    private InquiryModel qaData;
    private DoctorModel doctorData;
    /**
     * Starts at "0" and is replaced by the fee_value of whichever model is present, so it stays
     * "0" when neither extra was passed; onClick sends it as the "amount" extra.
     */
    private String amount = "0";
    /**
     * True while the description is expanded; tapping tv_presentation flips it.
     */
    private boolean isshowAll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        findViewById(R.id.imv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoctorDetailActivity.this.finish();
            }
        });
        // Views must be bound before initData writes into them.
        init();
        // Both extras are read, but initData and onClick use qaData first and fall back to
        // doctorData.
        qaData = (InquiryModel) getIntent().getSerializableExtra("data");
        doctorData = (DoctorModel) getIntent().getSerializableExtra("datahome");
        initData();
        // The presenter is built only after the views are bound and filled, so its callbacks land
        // on ready views; init is called before loadData.
        mPersenter = new DoctorDetailPersenterImpl(this, this);
        mPersenter.init();
        mPersenter.loadData();
    }

    private void init() {
        tv_more = findViewById(R.id.tv_more);
        tv_name = findViewById(R.id.tv_name);
        tv_title = findViewById(R.id.tv_title);
        tv_specialty = findViewById(R.id.tv_specialty);
        ll_imgtv = findViewById(R.id.ll_imgtv);
        ll_video = findViewById(R.id.ll_video);
        ll_video.setOnClickListener(this);
        ll_imgtv.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_follow = findViewById(R.id.tv_follow);
        tv_follow.setOnClickListener(this);
        tv_presentation = findViewById(R.id.tv_presentation);
        tv_presentation.setOnClickListener(this);
        tv_number = findViewById(R.id.tv_number);
        rl_jk = findViewById(R.id.rl_jk);
        rl_jk.setOnClickListener(this);
        tv_amount_txt = findViewById(R.id.tv_amount_txt);
        tv_amount = findViewById(R.id.tv_amount);
        tv_t_title = findViewById(R.id.tv_t_title);
        img_content = findViewById(R.id.img_content);
        ll_health = findViewById(R.id.ll_health);
    }

    /**
     * Fills the views from qaData if present, otherwise from doctorData; with neither, the
     * layout's own texts remain. The follow label becomes "已关注" only when restatus equals "1";
     * null or any other value gives "关注". An exception thrown part way leaves the remaining views
     * unset.
     */
    private void initData() {
        try {
            if (qaData != null) {
                tv_name.setText(qaData.getTruename());
                tv_title.setText(qaData.getTitle());
                tv_specialty.setText("擅长：" + qaData.getSpecialty());
                tv_presentation.setText("介绍：" + qaData.getDescribe());
                tv_number.setText(qaData.getNumber());
                // For example, a fee_value of "50" shows "¥50/次" in both price labels.
                amount = qaData.getFee_value();
                tv_amount_txt.setText("¥" + amount + "/次");
                tv_amount.setText("¥" + amount + "/次");
                if (qaData.getRestatus() != null && qaData.getRestatus().equals("1")) {
                    tv_follow.setText("已关注");
                } else {
                    tv_follow.setText("关注");
                }
            } else if (doctorData != null) {
                tv_name.setText(doctorData.getTruename());
                tv_title.setText(doctorData.getTitle());
                tv_specialty.setText("擅长：" + doctorData.getSpecialty());
                tv_presentation.setText("介绍：" + doctorData.getDescribe());
                tv_number.setText(doctorData.getNumber());
                amount = doctorData.getFee_value();
                tv_amount_txt.setText("¥" + amount + "/次");
                tv_amount.setText("¥" + amount + "/次");
                if (doctorData.getRestatus() != null && doctorData.getRestatus().equals("1")) {
                    tv_follow.setText("已关注");
                } else {
                    tv_follow.setText("关注");
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // Stays "" when neither model is present, so MissionActivity then receives an
                // empty "doctorId".
                String doctor_id_more = "";
                if (qaData != null) {
                    doctor_id_more = qaData.getDoctor_id();
                } else if (doctorData != null) {
                    doctor_id_more = doctorData.getDoctor_id();
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("doctorId", doctor_id_more);
                jumpNewActivity(MissionActivity.class, bundle2);
                break;
            case R.id.tv_follow:
                // The label text decides the request: while it reads "已关注" the presenter gets "0",
                // otherwise "1". The label changes only through initData or setTv_follow, not
                // here.
                if (qaData != null) {
                    if (tv_follow.getText().toString().equals("已关注")) {
                        mPersenter.follow(qaData.getDoctor_id(), "0");
                    } else {
                        mPersenter.follow(qaData.getDoctor_id(), "1");
                    }
                } else if (doctorData != null) {
                    if (tv_follow.getText().toString().equals("已关注")) {
                        mPersenter.follow(doctorData.getDoctor_id(), "0");
                    } else {
                        mPersenter.follow(doctorData.getDoctor_id(), "1");
                    }
                }

                break;
            case R.id.tv_presentation:
                // Toggles the description between 2 and 10 visible lines.
                if (isshowAll) {
                    isshowAll = false;
                    tv_presentation.setMaxLines(2);
                } else {
                    isshowAll = true;
                    tv_presentation.setMaxLines(10);
                }

                break;
            case R.id.rl_jk:
                // Opens WebActivity with a fixed url and title; no doctor data is passed.
                Bundle b = new Bundle();
                b.putString("url", "http://www.baidu.com/");
                b.putString("title", "健康宣教");
                jumpNewActivity(WebActivity.class, b);
                break;
            case R.id.ll_video:
                // The bundle below carries only type, advisorytype and amount, so the doctor id
                // reaches the next screen through SharedPredUtils. Concatenating with "" turns a
                // null id into the string "null".
                if (qaData != null) {
                    SharedPredUtils.saveDoctorID(this, qaData.getDoctor_id() + "");
                } else if (doctorData != null) {
                    SharedPredUtils.saveDoctorID(this, doctorData.getDoctor_id() + "");
                } else {
                    // With neither model present, a tip is shown and no screen opens.
                    tip("医生数据异常");
                    return;
                }

                Bundle b2 = new Bundle();
                b2.putString("type", "doctor");
                b2.putString("advisorytype", "video");
                b2.putString("amount", amount);
                jumpNewActivity(ConsultationUserDetailActivity.class, b2);
                break;
            case R.id.ll_imgtv:
                // Same flow as the video case, except that advisorytype is "imgtv".
                if (qaData != null) {
                    SharedPredUtils.saveDoctorID(this, qaData.getDoctor_id() + "");
                } else if (doctorData != null) {
                    SharedPredUtils.saveDoctorID(this, doctorData.getDoctor_id() + "");
                } else {
                    tip("医生数据异常");
                    break;
                }

                Bundle b1 = new Bundle();
                b1.putString("type", "doctor");
                b1.putString("advisorytype", "imgtv");
                b1.putString("amount", amount);
                jumpNewActivity(ConsultationUserDetailActivity.class, b1);
                break;
        }
    }

    /**
     * Presenter messages are shown through BaseActivity's tip.
     */
    @Override
    public void onShow(String tip) {
        tip(tip);
    }

    @Override
    public void setTitle(String title) {
        tv_t_title.setText(title);
    }


    /**
     * Success and error callbacks do nothing on this screen.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    /**
     * The url is handed to ImageUtil.fuz together with the target ImageView.
     */
    @Override
    public void setImgContent(String url) {
        ImageUtil.fuz(url, img_content, this);
    }

    /**
     * Unlike initData and onClick, this checks doctorData before qaData. It returns "" when
     * neither model is present, or when only qaData is present and its id is null; a null id from
     * doctorData is returned as is.
     */
    @Override
    public String getDoctorID() {
        if (doctorData != null) {
            return doctorData.getDoctor_id();
        } else if (qaData != null && qaData.getDoctor_id() != null) {
            return qaData.getDoctor_id();
        }
        return "";
    }

    /**
     * The same visibility value is applied to both the health entry row and its container.
     */
    @Override
    public void setVisibility(int i) {
        rl_jk.setVisibility(i);
        ll_health.setVisibility(i);
    }

    /**
     * Because onClick reads this text back, a value other than "已关注" makes the next tap send "1".
     */
    @Override
    public void setTv_follow(String s) {
        tv_follow.setText(s);
    }
}
