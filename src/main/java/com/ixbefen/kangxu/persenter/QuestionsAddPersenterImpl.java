/*
 * Posts a new question with an optional image. UpdateAvatar uploads one file on a background
 * thread and stores the returned URL in imgUrl when the parsed response reports success. save then
 * sends the question text with whatever imgUrl holds at that moment, which is empty if no upload
 * has succeeded. Model results come back through onSuccess and onShow.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.impl.mclass.inquiry.QuestionsAddModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.QuestionsAddListener;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.FileUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.QuestionsAddView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class QuestionsAddPersenterImpl implements QuestionsAddListener{
    private Context context;
    private QuestionsAddView mView;
    private QuestionsAddModelImpl mModel;
    /**
     * Stays empty until an upload succeeds; each later successful upload overwrites it, so only
     * the last image URL is sent.
     */
    private String imgUrl = "";
    public QuestionsAddPersenterImpl(Context context,QuestionsAddView mView){
        this.context=context;
        this.mView=mView;
        mModel=new QuestionsAddModelImpl(this);
    }

    public void save(){
        // An empty description stops here with a message, before any dialog or request.
        if(mView.getEtContent().length()==0){
            mView.onShow("问题描述不能为空");
            return;
        }
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        FormBody requestBody =new FormBody.Builder()
                .add("cid", SharedPredUtils.GetUser(context).getCustom_id())
                .add("question",mView.getEtContent())
                .add("img_urls", imgUrl)
                .build();
        mModel.load(context, Const.GETQAQUESTION+StrUtil.GetEncryption(),requestBody,0);
    }
    /**
     * 上传图片
     * @param str
     */
    public void UpdateAvatar(final String str) {
        // The upload runs on its own thread, so imgUrl is written from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> files=new ArrayList<>();
                files.add(str);
                String message= FileUtil.formUpload(Const.DOUTORQA+StrUtil.GetEncryption(),files);
                // An empty response counts as a failed upload. A non-empty one is parsed as
                // ResponBean<String>.
                if(message.length()>0){
                    ResponBean responBean=new Gson().fromJson(message,new TypeToken<ResponBean<String>>(){}.getType());
                    if(responBean!=null&&responBean.isSuccess()){
                        // The image URL is read from the message field of the response's data.
                        imgUrl=(String)responBean.getData().getMessage();
                        Message message2 = myHandler.obtainMessage();
                        message2.what = 0;
                        myHandler.sendMessage(message2);
                    }else{
                        mView.onShow("上传失败！");
                    }
                }else{
                    mView.onShow("上传失败！");
                }
            }
        }).start();
    }
    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates the presenter.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    public void onSuccess() {
        // The success message is shown before the view's onSuccess is called.
        mView.onShow("发表成功");
        mView.onSuccess();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }
}
