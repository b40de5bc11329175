/*
 * Drives the account screen from the locally cached login state. init fills the AccountView with
 * the cached user's fields or with logged-out placeholders. loadUserDetail posts the cached
 * custom_id to the user-detail endpoint and, on a successful reply, stores the returned user and
 * calls init again so the screen shows the fresh values. A non-success reply is treated as an
 * expired login: the cache is cleared, the screen is reset through init, and the view is sent to
 * login. A progress dialog is shown before the request and dismissed in both the result and the
 * error callback.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.MathUtil;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.AccountView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

public class AccountPersenterImpl {
    private AccountView mView;
    /**
     * Holds the user last loaded, either from the cache in init or from the server in
     * loadUserDetail; init overwrites it on every logged-in call.
     */
    private UserInformationDate userInformationDate;//用户信息
    private Context context;

    public AccountPersenterImpl(Context context, AccountView mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * When logged in, every field comes from the cached user. Otherwise placeholders are shown.
     * Either way initView is called, which hides the role entries when logged out.
     */
    public void init() {
        if (SharedPredUtils.getIsLogin(context)) {
            userInformationDate = SharedPredUtils.GetUser(context);
            mView.setNickname(userInformationDate.getNickname());
            mView.setLastTime(TimeToTring(userInformationDate.getLast_login_time()));
            mView.setLevel("普通会员");
            // The amount passes through MathUtil.GettwoXS before the 元 suffix is added, while the
            // logged-out branch shows the fixed "0.00元".
            mView.setAmount(MathUtil.GettwoXS(userInformationDate.getAmount()) + "元");
            mView.setReward("0");
            mView.setAvatar(userInformationDate.getAvatar());
            mView.initView();
        } else {
            mView.setNickname("登录/注册");
            mView.setLastTime("");
            mView.setLevel("");
            mView.setAmount("0.00" + "元");
            mView.setReward("0");
            mView.initView();
        }
    }

    /**
     * Renders the stored last-login value as "yyyy-MM-dd HH:mm:ss" text through
     * DataUtil.timeStamp2Date; the initial "" is always replaced by that call's return value.
     */
    public String TimeToTring(String date) {
        String t = "";
        t = DataUtil.timeStamp2Date(date, "yyyy-MM-dd HH:mm:ss");
        return t;
    }

    public boolean isLogin() {
        return SharedPredUtils.getIsLogin(context);
    }

    public void loadUserDetail() {
        //登录状态才去请求最新的个人信息，更新本地缓存
        if (isLogin()) {
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()).build();
            // The endpoint is Const.GETUSERDETAIL with StrUtil.GetEncryption() appended on each
            // call, and the form carries only the cached custom_id.
            OkHttpClientManager.getInstance(context).postAsynHttp(Const.GETUSERDETAIL + StrUtil.GetEncryption(), formBody, new NetResultCallback() {
                @Override
                public void onResult(String result) {
                    RoleDialog.dismissDialog();
                    try {
                        Gson gson = new Gson();
                        ResponBean<UserInformationDate> bean = gson.fromJson(result, new TypeToken<ResponBean<UserInformationDate>>() {
                        }.getType());
                        if (bean.isSuccess()) {
                            userInformationDate = bean.getData().getMessage();
                            // Role is copied from role_id only when role_id is non-empty, so a
                            // null or empty role_id leaves role as Gson parsed it.
                            if (userInformationDate.getRole_id() != null && userInformationDate.getRole_id().length() > 0) {
                                userInformationDate.setRole(userInformationDate.getRole_id());
                            }
                            // Saving must come before init, because init reads the user back from
                            // SharedPredUtils rather than from this field.
                            SharedPredUtils.saveUser(context, userInformationDate);
                            init();
                        } else {
                            // Any non-success reply is handled as an expired login; exit runs
                            // before init so that init takes the logged-out branch.
                            mView.onShow("登录已过期，请重新登录");
                            SharedPredUtils.exit(context);
                            init();
                            mView.toLogin();
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a null data/message object ends here: only a toast is
                        // shown, and the cached user stays as it was.
                        mView.onShow("获取用户信息失败");

                    }
                }
                @Override
                public void onError(String error) {
                    RoleDialog.dismissDialog();
                }
            });
        }
    }
}
