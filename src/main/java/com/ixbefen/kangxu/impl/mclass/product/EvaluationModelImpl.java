/*
 * Turns the reply of an evaluation list request into EvaluationListener calls. Each successful
 * reply is decoded as a ResponBean holding a list of Evaluation, whatever its callnum. The
 * server's note or a fixed message goes to onErrorComent when the reply is rejected or malformed.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.EvaluationListener;
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.model.ResponBean;

import java.lang.reflect.Type;
import java.util.List;

public class EvaluationModelImpl extends BaseModeImpl {
    private Context context;
    private EvaluationListener listener;

    public EvaluationModelImpl(Context context, EvaluationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void data(String s){
        try{
            Type type=new TypeToken<ResponBean<List<Evaluation>>>(){}.getType();
            ResponBean<List<Evaluation>> bean=new Gson().fromJson(s,type);
            if (bean.isSuccess()){
                // The total record count is set before the list is delivered, the reverse of
                // ArticleModelImpl, so a listener that reads the total while handling the list
                // already sees the new value.
                listener.setTotalCount(bean.getTotalRecordNum());
                listener.onSuccessComent(bean.getData().getMessage());
            }else{
                listener.onErrorComent(bean.getResultNote());
            }
        }catch (Exception e){
            e.printStackTrace();
            listener.onErrorComent("接口异常");
        }
    }

    @Override
    public void onSuccess(String result, String tradeid, int callnum) {
        super.onSuccess(result, tradeid, callnum);
        data(result);
    }

    @Override
    public void onErrors(String errorinfo, String tradeid, int callnum) {
        // Transport errors end at the base class and reach no listener method.
        super.onErrors(errorinfo, tradeid, callnum);
    }
}
