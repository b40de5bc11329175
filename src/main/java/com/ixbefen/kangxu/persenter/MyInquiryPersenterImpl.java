/*
 * Lists the user's past doctor consultations and sends a tapped one either to a chat or to the
 * doctor's detail page. loadData makes one request with the customer id and the stored
 * coordinates, and onSuccessData caches the returned list for onItemClick. A consultation that
 * started less than 24 hours ago logs the user into TUIKit and, once that succeeds, opens
 * ChatActivity with the doctor. An older one opens DoctorDetailActivity with the record.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.ChatActivity;
import com.ixbefen.kangxu.activity.inquiry.DoctorDetailActivity;
import com.ixbefen.kangxu.impl.mclass.inquiry.MyInquiryModelImpl;
import com.ixbefen.kangxu.impl.minterface.inquiry.MyInquiryModelListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.tencentim.GenerateTestUserSig;
import com.ixbefen.kangxu.tencentim.UserInfo;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.inquiry.MyInquiryView;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

public class MyInquiryPersenterImpl implements MyInquiryModelListener
{

    private Context context;
    private MyInquiryView mView;
    private MyInquiryModelImpl mModel;

    /**
     * Null until onSuccessData runs with an adapter present; clicks before that do nothing.
     */
    private List<InquiryModel> doctorModelList;

    public MyInquiryPersenterImpl(Context context, MyInquiryView mView)
    {
        this.context = context;
        this.mView = mView;
        this.mModel = new MyInquiryModelImpl(this);
    }

    public void loadData()
    {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);

        // The ""+ concatenation turns each value into a string, so a null becomes "null". The page
        // "0" and number "100" values are fixed here.
        FormBody body = new FormBody.Builder()
                .add("cid",""+SharedPredUtils.GetUser(context).getCustom_id())
                .add("page","0")
                .add("number","100")
                .add("longitude",""+SharedPredUtils.getLongitude(context))
                .add("latitude",""+SharedPredUtils.getLatitude(context))
                .build();

        mModel.load(context, Const.GETMYRECORD+ StrUtil.GetEncryption(),body,0);
    }

    @Override
    public void onError()
    {

    }

    @Override
    public void onSuccess()
    {

    }

    @Override
    public void onShow(String msg)
    {
        mView.onShow(msg);
    }

    @Override
    public void onSuccessData(List<InquiryModel> doctorModelList)
    {
        if (mView.getAdapter() != null) {
            this.doctorModelList = doctorModelList;
            mView.getAdapter().setData(doctorModelList);
            mView.getAdapter().notifyDataSetChanged();
        }else {
            // Without an adapter the data is dropped and doctorModelList keeps its previous value.
            mView.onShow("列表为空");
        }
    }

    public void onItemClick(int position) {
        if (null != doctorModelList) {
            InquiryModel bean = doctorModelList.get(position);
            // Both sides are in seconds: current milliseconds divided by 1000, minus the stored
            // start time, compared with 86400. For example, a start 3600 s ago gives 3600 < 86400,
            // so the chat opens; a start 90000 s ago goes to the detail page.
            if (new Date().getTime()/1000 - Long.parseLong(bean.getConsultation_stime()) < (24*60*60)) {//处于咨询期间，跳转聊天界面
                loginchat(bean.getTruename());
            } else {//超出咨询期，跳转医生详情界面
                Bundle b = new Bundle();
                // The whole record is passed as the serializable "data" extra.
                b.putSerializable("data", bean);
                mView.jumpNewActivityImpl(DoctorDetailActivity.class,b);
            }
        }
    }

    public void loginchat(final String doctorname) {
        // The nickname serves as the chat user id, both for UserInfo and for the TUIKit login
        // below.
        UserInfo.getInstance().setUserId(SharedPredUtils.GetUser(context).getNickname());
        final String sig = GenerateTestUserSig.genTestUserSig(SharedPredUtils.GetUser(context).getNickname());

        TUIKit.login(SharedPredUtils.GetUser(context).getNickname(), sig, new IUIKitCallBack()
        {
            @Override
            public void onSuccess(Object o)
            {
                ChatInfo chatInfo = new ChatInfo();
                // 1: one-to-one chat
                chatInfo.setType(1);
                // The doctor's truename is used as both the peer id and the title of the chat.
                chatInfo.setId(doctorname);
                chatInfo.setChatName(doctorname);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // This flag lets startActivity work from the login callback even when context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onError(String module, int code, String desc) {
                // Shows a chat-login failure message followed by TUIKit's error code and
                // description.
                mView.onShow("聊天登录失败 " + code + " " + desc);
            }
        });
    }
}
