/*
 * Serves an introduction page that switches on the view's flag: "0" gives the company introduction
 * title and any other value the merchant franchise title. getUrl and GetPhone send that flag to
 * separate endpoints through IntroductionModelImpl, passing this presenter as the listener.
 * Replies come back as page content for the view, a phone number to call, or a list whose company
 * and business entries are kept for the URL getters.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.callback.IntroductionListener;
import com.ixbefen.kangxu.impl.mclass.account.IntroductionModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.IntroductionModel;
import com.ixbefen.kangxu.model.ServiceDetail;
import com.ixbefen.kangxu.model.ServiceRespon;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.IntroductionView;

import java.util.List;

import okhttp3.FormBody;

public class IntroductionPersenterImpl implements IntroductionListener {

    private IntroductionView mView;
    private IntroductionModel mModel;
    private Context context;
    private ServiceDetail company;
    private ServiceDetail business;

    public IntroductionPersenterImpl(Context context,IntroductionView mView){
        this.context = context;
        this.mView = mView;
        mModel = new IntroductionModelImpl();
    }

    public void getUrl(){
        FormBody formBody = new FormBody.Builder()
                .add("flag",mView.GetFlag())
                .build();
        mModel.geturl(context, Const.INTRODUCTIONURL+ StrUtil.GetEncryption(),formBody,this);
    }
    public String GetTitle(){
        // Only the exact string "0" selects the company title; "1" or any other flag gives the
        // franchise title.
        if(mView.GetFlag().equals("0")){
            return "企业简介";
        }else{
            return "商家加盟";
        }
    }

    public void GetPhone(){
        FormBody formBody = new FormBody.Builder()
                .add("flag",mView.GetFlag())
                .build();
        mModel.getphone(context, Const.GETPHONE+ StrUtil.GetEncryption(),formBody,this);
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
    public void onSuccess(String content) {
        mView.load(content);
    }


    @Override
    public void onSuccessPhone(String phone) {
        mView.call(phone);
    }


    @Override
    public void onSuccess(List<ServiceRespon> list) {
        // Each entry is checked by title. "company" and "business" fill their fields, a later
        // entry with the same title overwrites an earlier one, and other titles are ignored.
        for(int i=0;i<list.size();i++){
           if(list.get(i).getTitle().equals("company")){
               company = list.get(i).getData();
           }else if(list.get(i).getTitle().equals("business")){
               business = list.get(i).getData();
           }
        }
    }

    @Override
    public String getcompanyurl() {
        // Returns null until a list reply has supplied a company entry; the business getter below
        // behaves the same way.
        if (company != null) {
            return company.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getbusinessurl() {
        if (business != null) {
            return business.getUrl();
        } else {
            return null;
        }
    }
}
