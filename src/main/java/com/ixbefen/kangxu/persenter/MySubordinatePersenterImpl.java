/*
 * Runs a subordinate list screen. It requests a list for the logged-in user or for a picked entry,
 * keeps the returned users in userdata and hands them to the view's adapter. It also sends edited
 * remarks for an entry. The view's type string decides which list of the reply is shown and what
 * going back does. Each position-based method indexes userdata, so it needs an earlier
 * onSuccessData to have filled it.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.impl.mclass.account.MySubordinateModel;
import com.ixbefen.kangxu.impl.minterface.account.MySubordinateModelListener;
import com.ixbefen.kangxu.model.SubordinateResult;
import com.ixbefen.kangxu.model.UserModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.MySubordinateView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class MySubordinatePersenterImpl implements MySubordinateModelListener {
    private MySubordinateView mView;
    private MySubordinateModel mModel;
    private Context context;
    private String imgUrl = "";
    /**
     * The list currently shown, replaced on each onSuccessData. Positions from the view index into
     * it.
     */
    private List<UserModel> userdata;

    public MySubordinatePersenterImpl(Context context, MySubordinateView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new MySubordinateModel(this);
    }

    /**
     * 重新加载数据
     */
    public void loadData() {
        // Sends a type 0 request with the logged-in user's custom_id. The reply lands in
        // onSuccessData.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody part = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        mModel.load(context, Const.GETPARENTROLEDETAIL + StrUtil.GetEncryption(), part, 0);
    }

    /**
     * 加载所选用户推荐的用户
     */
    public void loadData(int pos) {
        // Uses the same endpoint as loadData() but keys it by the custom_id of the entry at pos,
        // so the reply lists that entry's recommended users.
        UserModel userModel = userdata.get(pos);
        if (userModel != null) {
            mView.setTitleTextImpl("推荐的用户");
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
            FormBody part = new FormBody.Builder()
                    .add("custom_id", userModel.getCustom_id())
                    .build();
            mModel.load(context, Const.GETPARENTROLEDETAIL + StrUtil.GetEncryption(), part, 0);
        } else {
            mView.onShow("数据异常");
        }
    }

    /**
     * 修改备注服务
     */
    public void update(int pos) {
        UserModel userModel = userdata.get(pos);
        if (userModel != null) {
            // Sends the edit fields for the entry at pos to a different endpoint as a type 1
            // request. Success comes back through onSuccessUpdate.
            FormBody part = new FormBody.Builder()
                    .add("custom_id", userModel.getCustom_id())
                    .add("name", mView.getEditNickname())
                    .add("hospital", mView.getEditHospital())
                    .add("department", mView.getEditDepartment())
                    .add("remarkphone",mView.getEditRemarkphone())
                    .add("wxcode",mView.getEditWxcode())
                    .build();
            mModel.load(context, Const.REMARKSCOMMUNITYNAME + StrUtil.GetEncryption(), part, 1);
        } else {
            mView.onShow("数据异常");
        }
    }
    public void setInit(int pos) {
        UserModel userModel = userdata.get(pos);
        if (userModel != null) {
            // Null fields are skipped, so each edit box keeps whatever text it had instead of
            // being cleared.
            if(userModel.getName()!=null){
                mView.setEditNickname(userModel.getName());
            }
            if(userModel.getHospital()!=null){
                mView.setEditHospital(userModel.getHospital());
            }
            if(userModel.getDepartment()!=null){
                mView.setEditDepartment(userModel.getDepartment());
            }
        }
    }

    /**
     * 返回处理
     */
    public void finish() {
        // Type "3" is a drilled-in list. Going back switches to type "1", resets the title and
        // reloads the logged-in user's list instead of closing the screen.
        if (mView.getType().equals("3")) {//类型3 返回时恢复为我的社区员列表
            mView.setType("1");
            mView.setTitleTextImpl("我的社区员");
            loadData();
        } else {
            mView.finishView();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String toast) {
        mView.onShow(toast);
    }

    @Override
    public void onSuccessData(SubordinateResult subordinateResult) {
        mView.releasRefreshView();
        // Type "1" shows the reply's userdata. Any other type, or no type, shows customerdata.
        if(mView.getType()==null||!mView.getType().equals("1")){
            this.userdata= subordinateResult.getCustomerdata();
        }else{
            this.userdata= subordinateResult.getUserdata();
        }
        // loadNull only flags the empty state. The count and adapter are still updated, with 0 and
        // the null or empty list.
        if (userdata == null||userdata.size()==0) {//判断数据为null
            mView.loadNull();
        }
        mView.setTotalCount(userdata == null ? 0 : userdata.size());
        mView.GetAdapter().setdata(userdata,mView.getType());
        mView.GetAdapter().notifyDataSetInvalidated();
    }

    @Override
    public void onSuccessUpdate(UserModel user) {
        //更新成功 重新加载数据
        loadData();
        // The reload always uses the logged-in user's custom_id, even when the edit was made
        // inside a drilled-in list.
        mView.onSuccessUpdate();
    }
}
