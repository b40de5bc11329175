/*
 * Shows a three-button service screen whose icons, title and actions depend on the "count" extra
 * of the launching intent. When it equals "LXWM", two buttons open IntroductionActivity pages with
 * URLs taken from IntroductionPersenterImpl. Otherwise those buttons open complaints or ask the
 * presenter for a phone number. The presenter is created in init before any click can reach
 * onClick, and it returns a phone number through the IntroductionView call callback, which is
 * confirmed in a dialog and handed to the dialer. The third button logs in to the Tencent IM UIKit
 * under the stored user's nickname and, on success, opens ChatActivity for the "客服" conversation
 * and closes this screen.
 */
package com.ixbefen.kangxu.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.inquiry.ChatActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.IntroductionPersenterImpl;
import com.ixbefen.kangxu.tencentim.GenerateTestUserSig;
import com.ixbefen.kangxu.tencentim.UserInfo;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.view.home.IntroductionView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomServiceActivity extends BaseActivity implements View.OnClickListener,IntroductionView {

    private ImageView img_about;
    private ImageView img_ad_phone;
    private ImageView img_add_business;
    private IntroductionPersenterImpl mPersenter;
    /**
     * Holds the "count" extra, which selects the screen mode in init and again on every click; it
     * starts empty, so without an intent the non-"LXWM" branch is used.
     */
    private String count = "";
    private String flag = "";

    /**
     * API 21 is required because init calls TextView.setLetterSpacing, which exists only from
     * Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customservice);

        setLeft(0, R.mipmap.ic_exit_s);

        setStatusBarColor();
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        img_about = ((ImageView) findViewById(R.id.img_about));
        img_ad_phone = ((ImageView) findViewById(R.id.ad_phone));
        img_add_business = ((ImageView) findViewById(R.id.img_add_business));
        img_ad_phone.setOnClickListener(this);
        img_add_business.setOnClickListener(this);
        img_about.setOnClickListener(this);
        mPersenter = new IntroductionPersenterImpl(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra decides everything below, and its value is compared as is against "LXWM".
            count = intent.getStringExtra("count").toString();
        }
        // Any value other than "LXWM", including the empty default, gives the customer service
        // icons and title.
        if (!count.equals("LXWM")) {
            img_add_business.setImageResource(R.mipmap.icon_consultation);
            img_about.setImageResource(R.mipmap.ic_taoshu);
            img_ad_phone.setImageResource(R.mipmap.ic_zixun);
            setTitleText("客户服务");
        } else {
            setTitleText("联系我们");
            // Only this mode asks the presenter for URLs; the other mode never calls getUrl, and
            // its clicks never read the URL getters.
            mPersenter.getUrl();
        }
        // The centre title is restyled here, after setTitleText, as black, bold, 18dp text with
        // slight letter spacing.
        TextView textView = (TextView) findViewById(R.id.tx_title_center);
        textView.setTextColor(this.getResources().getColor(R.color.black));
        textView.getPaint().setFakeBoldText(true);
        textView.setLetterSpacing(0.08f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

    }

    /**
     * Fixed value the presenter can read through IntroductionView; IntroductionActivity returns
     * the flag from its intent instead.
     */
    @Override
    public String GetFlag() {
        return "2";
    }

    /**
     * These presenter callbacks are left empty on this screen; only call is acted on.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void load(String url) {

    }

    @Override
    public void onShow(String msg) {

    }

    @Override
    public void onClick(View v) {
        // The same three view ids mean different actions depending on count, so each case rechecks
        // it.
        switch (v.getId()) {
            case R.id.img_about:
                if (count.equals("LXWM")) {
                    Bundle bundle = new Bundle();
                    // IntroductionActivity reads these "flag" and "url" extras; "0" goes with the
                    // company URL and "1" with the business URL below.
                    bundle.putString("flag", "0");
                    bundle.putString("url", mPersenter.getcompanyurl());
                    jumpNewActivity(IntroductionActivity.class, bundle);
                } else {
                    jumpNewActivity(ComplaintsActivity.class);
                }
                break;
            case R.id.img_add_business:
                if (count.equals("LXWM")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "1");
                    bundle.putString("url", mPersenter.getbusinessurl());
                    jumpNewActivity(IntroductionActivity.class, bundle);
                } else {
                    // The number arrives later through call, which shows the confirmation dialog.
                    mPersenter.GetPhone();
                }
                break;
            case R.id.ad_phone:
                // The chat button does the same thing in both modes.
                Loginchat();
                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so the user
     * still has to confirm there.
     */
    public void onPhone(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您确定要拨打电话吗？");
        // Concatenating with "" turns a null number into the text "null" instead of throwing.
        builder.setMessage(phone + "");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Full-screen popup with cancel, call and background areas; only the call entry reaches the
     * presenter, and all three dismiss the popup.
     */
    private void showPopWindowMore(View parent) {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.popupwindow_more_phone, null);
        final PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // A background is set so the focusable popup can be dismissed by outside touches and the
        // back key on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] areas = new int[2];
        // Fills areas with the anchor's screen x and y, which are used as the popup offsets.
        parent.getLocationOnScreen(areas);
        int offx = areas[0];
        int offy = areas[1];
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.txt_cancel);
        TextView txt_tel_phone = (TextView) inflate.findViewById(R.id.txt_tel_phone);
        LinearLayout ll_bg = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        txt_tel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.GetPhone();
                mPopupWindow.dismiss();
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, offx, offy + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(parent);
    }

    /**
     * Presenter callback carrying the phone number requested by GetPhone.
     */
    @Override
    public void call(String phone) {
        onPhone(phone);
    }

    public void Loginchat() {
        // 使用用户昵称作为userID进行登录
        UserInfo.getInstance().setUserId(SharedPredUtils.GetUser(CustomServiceActivity.this).getNickname());
        // The login signature is computed on the device from the same nickname used as the user
        // ID; the two must match for TUIKit.login.
        String userSig = GenerateTestUserSig.genTestUserSig(SharedPredUtils.GetUser(CustomServiceActivity.this).getNickname());
        TUIKit.login(SharedPredUtils.GetUser(CustomServiceActivity.this).getNickname(), userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Stores an empty doctor ID before this customer service chat opens.
                SharedPredUtils.saveDoctorID(CustomServiceActivity.this, "");
                ChatInfo chatInfo = new ChatInfo();
                // A one-to-one conversation whose peer ID and displayed name are both "客服".
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("客服");
                chatInfo.setChatName("客服");
                Intent intent = new Intent(CustomServiceActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Closing this screen means leaving the chat does not return here.
                finish();

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The toast is posted with runOnUiThread so it shows on the main thread whichever
                // thread delivers the error.
                CustomServiceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });

            }
        });
    }
}
