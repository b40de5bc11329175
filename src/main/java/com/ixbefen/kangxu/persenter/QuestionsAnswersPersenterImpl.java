/*
 * Loads the question-and-answer list and opens the detail screen for an item. loadData shows a
 * dialog and requests page "0" with number "100"; no other page is requested here. onSuccessData
 * stores the list and hands it to the view's adapter. jumpDetail puts the tapped item into a
 * Bundle under "data" and asks the view to open QuestionsAnswersDetailActivity.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.QuestionsAnswersDetailActivity;
import com.ixbefen.kangxu.impl.mclass.inquiry.QuestionsAnswersModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.QuestionsAnswersModelListener;
import com.ixbefen.kangxu.model.QuestionsAnswersModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.QuestionsAnswersView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class QuestionsAnswersPersenterImpl implements QuestionsAnswersModelListener {
    private Context context;
    private QuestionsAnswersView mView;
    private QuestionsAnswersModelImpl mModel;
    /**
     * Set only by onSuccessData; jumpDetail needs it non-null and needs the position within its
     * size.
     */
    private List<QuestionsAnswersModel> dataList;

    public QuestionsAnswersPersenterImpl(Context context, QuestionsAnswersView mView) {
        this.context = context;
        this.mView = mView;
        mModel=new QuestionsAnswersModelImpl(this);
    }

    public void loadData(){
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        FormBody body=new FormBody.Builder()
                .add("page", "0")
                .add("number","100")
                .build();
        mModel.load(context, Const.GETINQUIRYQALIST+StrUtil.GetEncryption(),body,0);
    }

    public void jumpDetail(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",dataList.get(position));
        mView.jumpNewActivityQA(QuestionsAnswersDetailActivity.class,bundle);
    }

    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }

    @Override
    public void onSuccessData(List<QuestionsAnswersModel> data) {
        // The list is stored even when the view has no adapter, in which case a message is shown
        // instead of the list.
        dataList=data;
        if(mView.getAdapter()!=null){
            mView.getAdapter().setData(data);
            mView.getAdapter().notifyDataSetChanged();
        }else{
            mView.onShow("列表为空");
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }
}
