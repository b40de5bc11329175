/*
 * Loads one user's team summary and shows the profile, the superior, and two lists with their
 * counts. Tapping an entry opens a detail screen for it. getIntent has to run before load so that
 * userid is fixed, and jumpActivity passes the same id on. onData copies the reply's lists into
 * fields that the click handlers index by position, so taps depend on an earlier reply.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.reward.MyRewardDetailActivity;
import com.ixbefen.kangxu.activity.reward.MyTeamDoctorAvtivity;
import com.ixbefen.kangxu.impl.mclass.reward.MyTeamModelImpl;
import com.ixbefen.kangxu.impl.minterface.reward.MyTeamModelListenter;
import com.ixbefen.kangxu.model.TeamModel;
import com.ixbefen.kangxu.model.UserDataModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.reward.MyTeamView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class MyTeamPersenterImpl implements MyTeamModelListenter {
    private MyTeamView mView;
    private MyTeamModelImpl mModel;
    private Context context;
    private UserDataModel userdata;
    private int totalamount;
    private UserDataModel supper_userdetial;
    /**
     * Doctor list from the last reply, indexed by position in setonGridDoctorItemClick.
     */
    private List<UserDataModel> doctoruser;
    /**
     * User list from the last reply, indexed by position in setonGridUserItemClick.
     */
    private List<UserDataModel> user;
    private String userid;

    public MyTeamPersenterImpl(Context context, MyTeamView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new MyTeamModelImpl(this);
    }

    /**
     * 起始intent数据
     */
    public void getIntent() {
        // Follows the same rule as MyRewardDetailPersenterImpl: the "userid" extra if present,
        // otherwise the logged-in user's custom_id.
        if (mView.getIntentData() != null) {
            this.userid = mView.getIntentData().getStringExtra("userid");
            if(this.userid==null){
                this.userid = SharedPredUtils.GetUser(context).getCustom_id();
            }
        }else{
            this.userid = SharedPredUtils.GetUser(context).getCustom_id();
        }
    }

    /**
     * 请求数据接口
     */
    public void load() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // userid is whose team to load and current_userid is the logged-in viewer. The reply comes
        // back in onData.
        FormBody part = new FormBody.Builder()
                .add("userid", this.userid)
                .add("current_userid",SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        mModel.load(context, Const.MYTEAMNEW + StrUtil.GetEncryption(), part, 0);
    }

    public void setonGridDoctorItemClick(int postion) {
        Bundle bundle = new Bundle();
        // Passes the tapped doctor's user_id under "userid" to the doctor screen.
        bundle.putString("userid", this.doctoruser.get(postion).getUser_id());
        mView.jumpNewActivityImpl(MyTeamDoctorAvtivity.class, bundle);
    }

    public void setonGridUserItemClick(int postion) {
        Bundle bundle = new Bundle();
        // "userid" is the key that MyRewardDetailPersenterImpl.getIntent looks for.
        bundle.putString("userid", this.user.get(postion).getUser_id());
        mView.jumpNewActivityImpl(MyRewardDetailActivity.class, bundle);
    }

    public void jumpActivity() {
        Bundle bundle = new Bundle();
        // Opens reward details for the user whose team is shown, which is not necessarily the
        // logged-in user.
        bundle.putString("userid", this.userid);
        mView.jumpNewActivityImpl(MyRewardDetailActivity.class, bundle);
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
    public void onData(TeamModel t) {
        // A null reply changes nothing on screen and keeps the old lists.
        if (t != null) {
            this.userdata = t.getUserdata();
            this.supper_userdetial = t.getSupper_userdetial();
            this.doctoruser = t.getDoctoruser();
            this.user = t.getUser();
            this.totalamount = t.getTotalamount();
            mView.setAvatar(this.userdata.getAvatar());
            mView.setName(this.userdata.getNickname());
            mView.setGrade(this.userdata.getRole());
            // A usertypeid of "5" shows the Rl section and hides the doctor section. Any other
            // value, null included, does the reverse.
            if (this.userdata.getUsertypeid() != null && this.userdata.getUsertypeid().equals("5")) {
                mView.setRlVisibility(View.VISIBLE);
                mView.setLlDoctorVisibility(View.GONE);
            } else {
                mView.setRlVisibility(View.GONE);
                mView.setLlDoctorVisibility(View.VISIBLE);
            }
            // The superior label is cleared when there is no superior or the superior has no
            // nickname.
            if (this.supper_userdetial != null && this.supper_userdetial.getNickname() != null) {
                mView.setSuperior("上级：" + this.supper_userdetial.getNickname());
            } else {
                mView.setSuperior("");
            }
            // Each count reads 0 for a null or empty list.
            if (this.doctoruser != null && this.doctoruser.size() > 0) {
                mView.setFDctorCount("我的客户（" + this.doctoruser.size() + "）");
            } else {
                mView.setFDctorCount("我的客户（0）");
            }
            if (this.user != null && this.user.size() > 0) {
                mView.setUserCount("我的用户（" + this.user.size() + "）");
            } else {
                mView.setUserCount("我的用户（0）");
            }
            // Each adapter is refreshed only if the view has created it, and a null list is still
            // passed on to it.
            if (mView.getDoctorAdapter() != null) {
                mView.getDoctorAdapter().setData(this.doctoruser);
                mView.getDoctorAdapter().notifyDataSetChanged();
            }
            if (mView.getUserAdapter() != null) {
                mView.getUserAdapter().setData(this.user);
                mView.getUserAdapter().notifyDataSetChanged();
            }
        }
    }
}
