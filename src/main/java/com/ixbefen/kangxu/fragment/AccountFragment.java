/*
 * Builds the account screen: it inflates the layout, wires taps on the account entries, and fills
 * user fields from the presenter and from the locally stored user. onCreateView creates
 * AccountPersenterImpl, calls its init and registers for EventBus. onResume asks the presenter to
 * reload user detail, and the presenter writes results back through the AccountView setters. Entry
 * visibility depends on the stored login flag and role string, and is recomputed in init, initView
 * and the UserInformationDate event. Most taps check login first and open either the target
 * activity or LoginActivity; sharing sends a WeChat web-page message, directly or from a popup.
 */
package com.ixbefen.kangxu.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.AddressActivity;
import com.ixbefen.kangxu.activity.account.ContactActivity;
import com.ixbefen.kangxu.activity.account.CustomServiceActivity;
import com.ixbefen.kangxu.activity.account.MyCollectionActivity;
import com.ixbefen.kangxu.activity.account.MyHistoryActivity;
import com.ixbefen.kangxu.activity.account.MyRewardActivity;
import com.ixbefen.kangxu.activity.account.MyWalletActivity;
import com.ixbefen.kangxu.activity.account.OrderListActivity;
import com.ixbefen.kangxu.activity.account.QRcodeActivity;
import com.ixbefen.kangxu.activity.account.UserCenterActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.ArticleActivity;
import com.ixbefen.kangxu.activity.reward.MyOrderRewardActivity;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.persenter.AccountPersenterImpl;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MathUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.AccountView;
import com.ixbefen.kangxu.widget.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the click listener for every tappable view, including the rows of the share
 * popup, and as the AccountView that the presenter updates.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener,AccountView{
    private CircleImageView img_avatar;
    private LinearLayout ll_paying,ll_addr,ll_service,ll_courseaas,ll_my_wallet,ll_my_collection,ll_my_history,ll_my_reward,ll_usercenter;
    private LinearLayout ll_order_all,ll_order_dsh,ll_order_dpj,ll_my_customr,ll_my_doctor,ll_customr,ll_doctor,ll_my_article;
    private TextView txt_last_time,txt_login,txt_amount,txt_level,txt_reward,txt_setting;
    private LinearLayout linearLayout;
    /**
     * Created in onCreateView; onResume and onClick call it, so they rely on onCreateView having
     * run first.
     */
    private AccountPersenterImpl mPersenter;
    /**
     * Holds the most recently shown share popup so the cancel row can dismiss it; it is null until
     * the first popup and is replaced each time one is shown.
     */
    private PopupWindow mPopupWindowAvatar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // init(view) runs before the presenter is built and initialized, so every view field is
        // assigned by the time the presenter can call back through AccountView.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_setting);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        setStatusBarColor(relativeLayout);
        init(view);
        mPersenter = new AccountPersenterImpl(getActivity(), this);
        mPersenter.init();
        // The view can be recreated while the fragment instance lives on, but registration is
        // undone only in onDestroy; EventBus throws if the same subscriber registers twice, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//EventBus注册
        }

        // Shows the stored balance at once, before any presenter reload, formatted by MathUtil
        // with the 元 suffix appended.
        txt_amount.setText(MathUtil.GettwoXS(SharedPredUtils.GetUser(getActivity()).getAmount())+"元");


        return view;
    }

    @Override
    public void onResume() {
        // Reloads on every return to this screen, so changes made in other activities appear
        // without recreating the view.
        mPersenter.loadUserDetail();
        super.onResume();
    }

    /**
     * Looks up the views, makes this fragment their click listener, bolds the labels, and sets the
     * initial role-based visibility.
     */
    private void init(View view) {
        txt_login = (TextView) view.findViewById(R.id.txt_login);
        txt_login.setOnClickListener(this);
        txt_last_time = (TextView) view.findViewById(R.id.txt_last_time);
        txt_level = (TextView) view.findViewById(R.id.txt_level);
        img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
        txt_amount = (TextView) view.findViewById(R.id.txt_amount);
        txt_reward = (TextView) view.findViewById(R.id.txt_reward);
        ll_paying = (LinearLayout) view.findViewById(R.id.ll_paying);
        txt_last_time.setOnClickListener(this);
        ll_paying.setOnClickListener(this);
        ll_addr = (LinearLayout) view.findViewById(R.id.ll_addr);
        ll_addr.setOnClickListener(this);
        ll_service = (LinearLayout) view.findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        ll_courseaas = (LinearLayout) view.findViewById(R.id.ll_courseaas);
        ll_courseaas.setOnClickListener(this);
        ll_my_wallet = (LinearLayout) view.findViewById(R.id.ll_my_wallet);
        ll_my_wallet.setOnClickListener(this);
        ll_my_collection = (LinearLayout) view.findViewById(R.id.ll_my_collection);
        ll_my_collection.setOnClickListener(this);
        ll_my_history = (LinearLayout) view.findViewById(R.id.ll_my_history);
        ll_my_history.setOnClickListener(this);
        ll_usercenter = (LinearLayout) view.findViewById(R.id.ll_usercenter);
        ll_usercenter.setOnClickListener(this);
        ll_my_reward = (LinearLayout) view.findViewById(R.id.ll_my_reward);
        ll_my_reward.setOnClickListener(this);
        txt_setting = (TextView) view.findViewById(R.id.txt_setting);
        txt_setting.setOnClickListener(this);
        ll_order_all = (LinearLayout) view.findViewById(R.id.ll_order_all);
        ll_order_all.setOnClickListener(this);
        ll_order_dpj = (LinearLayout) view.findViewById(R.id.ll_order_dpj);
        ll_order_dpj.setOnClickListener(this);
        ll_order_dsh = (LinearLayout) view.findViewById(R.id.ll_order_dsh);
        ll_order_dsh.setOnClickListener(this);
        ll_my_article = (LinearLayout) view.findViewById(R.id.ll_my_article);
        ll_my_article.setOnClickListener(this);
        img_avatar.setOnClickListener(this);

        ((TextView) view.findViewById(R.id.txt_amount)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.text_wdjl)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.text_hyzx)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_wdqb)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_wdst)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_wdst_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_dzgl)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_dzgl_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_lljl)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_lljl_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_lxwm)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_lxwm_r)).getPaint().setFakeBoldText(true);

        ((TextView) view.findViewById(R.id.txt_customr)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_customr_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_doctor)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_doctor_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_my_doctor)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_my_doctor_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_my_customr)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_my_customr_r)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_article)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.txt_article_r)).getPaint().setFakeBoldText(true);

        // The share entry is hidden when the stored role is null, empty or "0"; any other value
        // shows it. For example, role "4" makes it visible, while role "" hides it.
        if (SharedPredUtils.GetUser(getActivity()).getRole() == null || SharedPredUtils.GetUser(getActivity()).getRole().isEmpty() || SharedPredUtils.GetUser(getActivity()).getRole().equals("0")){
            txt_setting.setVisibility(View.GONE);
        }else {
            txt_setting.setVisibility(View.VISIBLE);
        }
        ll_my_customr = (LinearLayout) view.findViewById(R.id.ll_my_customr);
        ll_my_doctor = (LinearLayout) view.findViewById(R.id.ll_my_doctor);
        ll_my_customr.setOnClickListener(this);
        ll_my_doctor.setOnClickListener(this);

        ll_customr = (LinearLayout) view.findViewById(R.id.ll_customr);
        ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
        ll_customr.setOnClickListener(this);
        ll_doctor.setOnClickListener(this);

        // All four role entries start hidden. Only a logged-in user with role "5" or "4" gets some
        // of them back, so every other role leaves all four hidden.
        ll_customr.setVisibility(View.GONE);
        ll_doctor.setVisibility(View.GONE);
        ll_my_customr.setVisibility(View.GONE);
        ll_my_doctor.setVisibility(View.GONE);
        // Role "5" shows ll_customr and ll_my_doctor; role "4" also shows ll_doctor. ll_my_customr
        // stays hidden in both branches.
        if (SharedPredUtils.getIsLogin(getActivity())){
            if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("5")){
                ll_customr.setVisibility(View.VISIBLE);
                ll_doctor.setVisibility(View.GONE);
                ll_my_doctor.setVisibility(View.VISIBLE);
            }else if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("4")){
                ll_customr.setVisibility(View.VISIBLE);
                ll_doctor.setVisibility(View.VISIBLE);
                ll_my_doctor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches on view id. Most cases gate on mPersenter.isLogin() and send the user to
     * LoginActivity otherwise. ll_service, ll_customr, ll_doctor and the three popup rows open
     * their targets without that check.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_my_wallet://我的钱包

                // Entries with no extras open their activity directly when logged in.
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyWalletActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_service://联系我们
                bundle = new Bundle();
                // ContactActivity receives count=LXWM; the customer-service entry below uses the
                // same key with KHFW.
                bundle.putString("count", "LXWM");
                jumpNewActivity(ContactActivity.class, bundle);
                break;
            case R.id.ll_courseaas://客户服务
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("count", "KHFW");
                    jumpNewActivity(CustomServiceActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_addr:
                if (mPersenter.isLogin()) {
                    jumpNewActivity(AddressActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_paying://待支付
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    // OrderListActivity is told which orders to list by the order_status string:
                    // "0" here, "" for all orders, "5" and "4" for the two entries further down.
                    bundle.putString("order_status", "0");
                    jumpNewActivity(OrderListActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            // The avatar, the name text and the last-time text share the same target:
            // UserCenterActivity when logged in, login otherwise.
            case R.id.img_avatar: //用户头像
                if (mPersenter.isLogin()) {
                    jumpNewActivity(UserCenterActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.txt_login: //用户名
                if (mPersenter.isLogin()) {
                    jumpNewActivity(UserCenterActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.txt_last_time:
                if (mPersenter.isLogin()) {
                    jumpNewActivity(UserCenterActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_collection: //我的收藏
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyCollectionActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_history: //我的足迹
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyHistoryActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_reward: //我的礼包
                // This entry and ll_usercenter open the same MyRewardActivity; only the int extra
                // "type" differs, 0 here and 1 there.
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    bundle.putInt("type", 0);
                    jumpNewActivity(MyRewardActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_usercenter: //礼包
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    jumpNewActivity(MyRewardActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.txt_setting: //分享
                // When logged in, role "5" shares straight away with type "3", role "4" opens the
                // popup so the user can pick a share type, and any other role does nothing.
                if (mPersenter.isLogin()) {
                    if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("5")){
                        // Flag 0 selects the chat-session scene in wechatShare; a false result
                        // from sending the request shows a failure toast.
                        if (!wechatShare(0,"3")){
                            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }else if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("4")){
                        showPopWindowUpdateAvatar(txt_setting);
                    }
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_order_all://全部订单
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    // An empty status string is what this entry sends for the full order list.
                    bundle.putString("order_status", "");
                    jumpNewActivity(OrderListActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_order_dpj://待评价
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("order_status", "5");
                    jumpNewActivity(OrderListActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_order_dsh://待收货
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("order_status", "4");
                    jumpNewActivity(OrderListActivity.class, bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_article://我的发布
                if (mPersenter.isLogin()) {
                    bundle = new Bundle();
                    // ArticleActivity receives category_id "1".
                    bundle.putString("category_id","1");
                    jumpNewActivity(ArticleActivity.class,bundle);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_customr://我的用户
                if (mPersenter.isLogin()) {
                    // This entry and ll_my_doctor open MyOrderRewardActivity with no extras.
                    jumpNewActivity(MyOrderRewardActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_doctor://我的社区用户
                if (mPersenter.isLogin()) {
                    jumpNewActivity(MyOrderRewardActivity.class);
                } else {
                    jumpNewActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_customr://客户分享
                bundle = new Bundle();
                // The QR content string comes from the role: "3" for role "5", "2" for role "4".
                // Any other role, including null, passes the empty string.
                String s = "";
                if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("5")){
                    s = "3";
                }else if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("4")){
                    s = "2";
                }
                bundle.putString("content", s);
                jumpNewActivity(QRcodeActivity.class,bundle);
                break;
            case R.id.ll_doctor://医生分享
                bundle = new Bundle();
                // The doctor QR entry always passes content "1", whatever the role.
                bundle.putString("content", "1");
                jumpNewActivity(QRcodeActivity.class,bundle);
                break;
            // The two popup rows arrive here because showPopWindowUpdateAvatar sets this fragment
            // as their listener. This row shares with type "2" and select_phone_tv with type "1",
            // both to the chat-session scene.
            case R.id.take_phone_tv:// 选中分享用户
                if (!wechatShare(0,"2")){
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.select_phone_tv:// 选中分享社区用户
                if (!wechatShare(0,"1")){
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel_pop:// 取消
                // The check covers a cancel tap before any popup has been created, when the field
                // is still null.
                if (mPopupWindowAvatar != null) {
                    mPopupWindowAvatar.dismiss();
                }
                break;
        }
    }

    /*EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)//EventBus订阅
    public void onEvent(UserInformationDate feed){
        try {
            txt_login.setText(SharedPredUtils.getUsernicknam(getActivity()));
            setAvatar(SharedPredUtils.GetUser(getActivity()).getAvatar());
            mPersenter.init();
            // Unlike init and initView, this branch hides nothing first. For roles other than "4"
            // and "5", or when logged out, the previous visibility stays. For roles "4" and "5" it
            // also forces txt_setting visible and ll_my_customr hidden.
            if (SharedPredUtils.getIsLogin(getActivity())){
                if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("5")){
                    ll_customr.setVisibility(View.VISIBLE);
                    ll_doctor.setVisibility(View.GONE);
                    ll_my_customr.setVisibility(View.GONE);
                    ll_my_doctor.setVisibility(View.VISIBLE);
                    txt_setting.setVisibility(View.VISIBLE);
                }else if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("4")){
                    ll_customr.setVisibility(View.VISIBLE);
                    ll_doctor.setVisibility(View.VISIBLE);
                    ll_my_customr.setVisibility(View.GONE);
                    ll_my_doctor.setVisibility(View.VISIBLE);
                    txt_setting.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){

        }
    }
    /*EventBus*/
    @Subscribe (priority = 100,threadMode = ThreadMode.MAIN)//EventBus订阅
    public void onEvent(String feed){
        if (feed.equals("chongzhi")){
            txt_amount.setText(MathUtil.GettwoXS(SharedPredUtils.GetUser(getActivity()).getAmount())+"元");
        }
    }

    @Override
    public void setNickname(String nickname) {
        // The AccountView setters below are called by the presenter and write the given text
        // straight into their views with no formatting.
        txt_login.setText(nickname);
    }

    @Override
    public void setLastTime(String lastTime) {
        // Concatenating with "" turns the argument into a String before setText.
        txt_last_time.setText("" + lastTime);
    }

    @Override
    public void setLevel(String level) {
        txt_level.setText(level);
    }

    @Override
    public void setAvatar(String path) {
        // ImageUtil loads the avatar from the path into the circular image view, using the
        // activity as context.
        ImageUtil.avatarImage(path, img_avatar,getActivity());
    }

    @Override
    public void setReward(String reward) {
        txt_reward.setText(reward);
    }

    @Override
    public void setAmount(String amount) {
        txt_amount.setText(amount);
    }

    @Override
    public void onShow(String msg) {
        // Presenter messages are shown through BaseFragment's tip.
        tip(msg);
    }

    @Override
    public void toLogin() {
        // The presenter can request the login screen through this callback.
        jumpNewActivity(LoginActivity.class);
    }

    /**
     * Repeats init's role-based visibility rules and also refreshes the balance from stored data,
     * so the presenter can bring the whole screen in line with the stored user in one call.
     */
    @Override
    public void initView() {
        txt_amount.setText(MathUtil.GettwoXS(SharedPredUtils.GetUser(getActivity()).getAmount())+"元");
        if (SharedPredUtils.GetUser(getActivity()).getRole() == null || SharedPredUtils.GetUser(getActivity()).getRole().isEmpty() || SharedPredUtils.GetUser(getActivity()).getRole().equals("0")){
            txt_setting.setVisibility(View.GONE);
        }else {
            txt_setting.setVisibility(View.VISIBLE);
        }
        ll_customr.setVisibility(View.GONE);
        ll_doctor.setVisibility(View.GONE);
        ll_my_customr.setVisibility(View.GONE);
        ll_my_doctor.setVisibility(View.GONE);
        if (SharedPredUtils.getIsLogin(getActivity())){
            if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("5")){
                ll_customr.setVisibility(View.VISIBLE);
                ll_doctor.setVisibility(View.GONE);
                ll_my_doctor.setVisibility(View.VISIBLE);
            }else if (SharedPredUtils.GetUser(getActivity()).getRole() != null && SharedPredUtils.GetUser(getActivity()).getRole().equals("4")){
                ll_customr.setVisibility(View.VISIBLE);
                ll_doctor.setVisibility(View.VISIBLE);
                ll_my_doctor.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onCreateView, so no further events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /*微信分享*/
    private boolean wechatShare(int flag,String type) {
        // A new API object is created and registered with Const.WX_APP_ID on every share.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), Const.WX_APP_ID);
        wxApi.registerApp(Const.WX_APP_ID);
        boolean result = wxApi.isWXAppInstalled();
        if (!result){
            Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return true;
        }
        final WXMediaMessage mediaMessage = new WXMediaMessage(createWebPageMedia(type));
        mediaMessage.title = "康圩e健康";
        mediaMessage.description = "值得你拥有";
        // The thumbnail is decoded from the app icon resource on every call.
        mediaMessage.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_lg));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds with "kx" appended; for example,
        // a clock value of 123 gives "123kx".
        req.transaction = String.valueOf(System.currentTimeMillis()) + "kx";
        req.message = mediaMessage;
        // With flag 0, as every caller in this class passes, the request always goes to a chat
        // session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        boolean b = wxApi.sendReq(req);
        return b;
    }
    /**
     * Builds the shared page link. It carries the stored user's custom id as superid and the share
     * type as type, so the role or popup choice made in onClick ends up in the URL.
     */
    private WXMediaMessage.IMediaObject createWebPageMedia(String type) {
        final WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://m.shop.example/site/appregister?superid="+SharedPredUtils.GetUser(getActivity()).getCustom_id()+"&type="+type;
        return webPage;
    }

    /*ShowPop*/
    private void showPopWindowUpdateAvatar(View contentView) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_add_attachment, null);
        mPopupWindowAvatar = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Gives the popup a background drawable, which PopupWindow needs on older platform
        // versions to close on back or on an outside touch.
        mPopupWindowAvatar.setBackgroundDrawable(new BitmapDrawable());

        int[] local = new int[2];
        // Reads the anchor view's position on screen into local[0] (x) and local[1] (y), which are
        // used to place the popup.
        contentView.getLocationOnScreen(local);
        int x = local[0];
        int y = local[1];

        TextView tvCancel = (TextView) popView.findViewById(R.id.cancel_pop);
        // Popup rows use this fragment as their listener, so their taps are handled by the
        // popup-row cases in onClick.
        tvCancel.setOnClickListener(this);

        TextView mTakePhotoTv = (TextView) popView.findViewById(R.id.take_phone_tv);
        mTakePhotoTv.setOnClickListener(this);
        // The two rows' layout ids are reused here for share choices, and their labels are
        // replaced at runtime.
        mTakePhotoTv.setText("分享用户");

        TextView mSelectPhotoTv = (TextView) popView.findViewById(R.id.select_phone_tv);
        mSelectPhotoTv.setOnClickListener(this);
        mSelectPhotoTv.setText("分享专业社区员");

        LinearLayout ll_bg= (LinearLayout) popView.findViewById(R.id.ll_bg);
        // Because the window fills the screen, ll_bg acts as the backdrop, and a tap on it closes
        // the popup.
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowAvatar.dismiss();
            }
        });

        // Places the popup relative to the anchor's on-screen coordinates. At full-screen size it
        // covers the whole screen, with ll_bg behind the rows.
        mPopupWindowAvatar.showAtLocation(contentView, Gravity.NO_GRAVITY, x, y + mPopupWindowAvatar.getHeight());
        mPopupWindowAvatar.showAsDropDown(contentView);//显示在位置的下方
    }


}
