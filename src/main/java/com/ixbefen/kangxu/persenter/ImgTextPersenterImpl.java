/*
 * Runs the picture-and-text consultation screen. init() takes the patient profile from the
 * launching Intent's "data" extra, or else requests it by the "trueinfosid" extra, and then
 * requests the doctor's details. UpdateAvatar uploads one image on a worker thread and keeps the
 * returned URL in imgUrl. load() later sends that URL as "picture", together with the profile and
 * the view's text. ImgTextModelImpl answers through the listener callbacks below, which fill
 * trueinfosModel and doctorname and pass status on to the view, so load() only works once a
 * profile has been set.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.impl.mclass.inquiry.ImgTextModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.ImgTextModelListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.ImgTextView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class ImgTextPersenterImpl implements ImgTextModelListener {
    public ImgTextView mView;
    public ImgTextModelImpl mModel;
    public Context context;

    /**
     * Filled either from the Intent in init() or later by onSuccessTrueinfos; load() refuses to
     * submit while it is null.
     */
    public TrueinfosModel trueinfosModel; //临时保存本人
    private String trueinfosid; //本人id

    /**
     * Stays "" until an UpdateAvatar upload succeeds, so load() submits an empty picture field
     * when no image was uploaded.
     */
    private String imgUrl = "";
    private String doctorname = "";



    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    public ImgTextPersenterImpl(Context context, ImgTextView mView) {
        this.context = context;
        this.mView = mView;
        // The model is given this presenter as its listener, so every response comes back through
        // the callbacks at the end of this class.
        mModel = new ImgTextModelImpl(this);
    }

    public void init() {
        // With no Intent, no profile is loaded and load() will later report a data error, but the
        // doctor request below still runs.
        if (mView.getIntentData() != null) {
            trueinfosModel = (TrueinfosModel) mView.getIntentData().getSerializableExtra("data");
            // A profile object in the Intent takes priority; the id extra is only used when the
            // "data" extra is missing.
            if (trueinfosModel == null) {
                trueinfosid = mView.getIntentData().getStringExtra("trueinfosid");
                if (trueinfosid != null) {
                    FormBody formBody = new FormBody.Builder()
                            .add("id", "" + trueinfosid)
                            .build();
                    // Request tag 2 separates the profile lookup from the consultation submission
                    // (0) and the doctor lookup (1) sent through the same model; the result
                    // arrives in onSuccessTrueinfos.
                    mModel.load(context, Const.GETTRUEINFO + StrUtil.GetEncryption(), formBody, 2);
                }
            }
        }
        //加载医生
        loadDoctor();
    }

    //咨询提交数据
    public void load() {

        // Guards against submitting before a profile exists, for example while the id lookup from
        // init() is still pending.
        if (trueinfosModel == null) {
            mView.onShow("数据异常");
            return;
        }

        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // The customer id and doctor id come from stored preferences, the patient fields from
        // trueinfosModel, the description from the view and the picture from imgUrl; type is fixed
        // at "1".
        FormBody formBody = new FormBody.Builder()
                .add("cid", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("doctor_id", SharedPredUtils.getDoctorID(context))
                .add("type", "1")
                .add("custom_name", trueinfosModel.getTruename())
                .add("custom_sex", trueinfosModel.getSex())
                .add("custom_age", trueinfosModel.getAge())
                .add("custom_phone", trueinfosModel.getPhone())
                .add("describe", mView.getContent())
                .add("picture", imgUrl)
                .build();
        mModel.load(context, Const.GETSTARTRECORD + StrUtil.GetEncryption(), formBody, 0);
    }


    public void loadDoctor() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("doctor_id", SharedPredUtils.getDoctorID(context))
                .build();
        // Tag 1 routes the response to onSuccessDoctor, which fills the view and doctorname.
        mModel.load(context, Const.GETDOCTORDETAILS + StrUtil.GetEncryption(), formBody, 1);
    }


    /**
     * 上传图片
     */
    public void UpdateAvatar(final String imgString) {
        // The upload runs on a new thread so that FileUtil.formUpload, which returns the response
        // body as a string, does not hold up the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> filelist = new ArrayList<String>();
                filelist.add(imgString);
                String result_str = FileUtil.formUpload(Const.LOADAVATAR + StrUtil.GetEncryption(), filelist);
                // An empty response body is treated as an upload failure.
                if (result_str.length() > 0) {
                    //解析数据
                    Gson gson = new Gson();
                    // The response is parsed as ResponBean<String>, and the stored image URL is
                    // read from getData().getMessage().
                    ResponBean<String> result_Class = gson.fromJson(result_str, new TypeToken<ResponBean<String>>() {
                    }.getType());
                    if (result_Class != null && result_Class.isSuccess()) {
                        //成功
                        imgUrl = result_Class.getData().getMessage();
                        Message msg = myHandler.obtainMessage();
                        msg.what = 0;
                        myHandler.sendMessage(msg);
                    } else {
                        mView.onShow("上传失败！");
                    }
                } else {
                    mView.onShow("上传失败！");
                }
            }
        }).start();
    }




    @Override
    public void onSuccess() {
        mView.onSuccess();
    }

    @Override
    public void onError() {
        mView.onError();
    }

    @Override
    public void onShow(String message) {
        mView.onShow(message);
    }


    @Override
    public void onSuccessDoctor(InquiryModel model) {
        // A null model is ignored, which leaves doctorname at its previous value ("" at start).
        if(model!=null){
            doctorname = model.getTruename();
            mView.setTv_name(model.getTruename());
            mView.setTv_title(model.getTitle());
            mView.setTv_specialty(model.getSpecialty());
        }
    }

    @Override
    public void onSuccessTrueinfos(TrueinfosModel trueinfosModel) {
        // Replaces any profile taken from the Intent with the one loaded by id.
        this.trueinfosModel= trueinfosModel;
    }


    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }
}
