/*
 * Confirms a consultation before it goes on to ImgTextActivity. onCreate styles the title, wires
 * the views, then creates ConfirmPersenterImpl and calls its getIntent, which can read the extras
 * through getIntentData. When the submit button is tapped and the presenter's isZero returns true,
 * login forwards the record, type, advisorytype and amount at once. Otherwise showwindow opens a
 * full-screen popup. Its option list is served by PSAdapter, a selection updates both the adapter
 * and the presenter, and the pay button calls the presenter's pay.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.ConfirmPersenterImpl;
import com.ixbefen.kangxu.view.inquiry.ConfirmView;

public class ConfirmActivity extends BaseActivity implements ConfirmView {
    private ConfirmPersenterImpl mPersenter;
    private ListView lv_my_radio_button;
    private PSAdapter myAdapter;
    private TextView tv_submit;
    private TextView tv_amount;
    private PopupWindow popupWindow;

    /**
     * setLetterSpacing needs API 21, hence the LOLLIPOP requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setLeft(0, R.mipmap.setting_close_normal);
        setStatusBarColor();
        setTitleText("咨询确认");
        TextView tv_title_name = findViewById(R.id.tx_title_center);
        tv_title_name.setTextColor(getResources().getColor(R.color.black));
        //设置字体大小
        tv_title_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);//参数1设置dp为单位，参数2是字体大小
        TextPaint tp = tv_title_name.getPaint();
        // Fake bold thickens the title through the paint rather than switching to a bold typeface.
        tp.setFakeBoldText(true);
        tv_title_name.setLetterSpacing(0.09f);
        init();
        // The presenter is created after init, so tv_amount already exists if the presenter calls
        // setAmount.
        mPersenter = new ConfirmPersenterImpl(this, this);
        mPersenter.getIntent();
    }

    private void init() {
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPersenter.isZero()) {
                    login();
                } else {
                    showwindow();
                }
            }
        });
        tv_amount = findViewById(R.id.tv_amount);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void login() {
        Bundle bundle = new Bundle();
        // The presenter's record is passed on as the "data" extra, next to the three string values
        // the previous screen supplied.
        bundle.putSerializable("data", mPersenter.getTrueinfosModel());
        bundle.putString("type", mPersenter.getType());
        bundle.putString("advisorytype", mPersenter.getAdvisorytype());
        bundle.putString("amount", mPersenter.getAmount());
        jumpNewActivity(ImgTextActivity.class, bundle);
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public void setAmount(String amount) {
        tv_amount.setText(amount);
    }

    @Override
    public String getAmount() {
        // The amount is read back from the TextView and trimmed, so it is whatever setAmount last
        // displayed.
        return tv_amount.getText().toString().trim();
    }

    @Override
    public PSAdapter getPSAdapter() {
        // This stays null until showwindow runs for the first time.
        return myAdapter;
    }

    @Override
    public void onShow(String message) {
        tip(message);
    }

    public void showwindow() {
        // Closes any earlier popup so that repeated taps on submit do not stack windows.
        isShowHide();

        View view = LayoutInflater.from(this).inflate(R.layout.bg_window_pay_new, null);
        // The popup fills the screen and is focusable, so it takes touches and the back key. The
        // background drawable lets touches outside it dismiss it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the dimmed root area closes the popup.
        LinearLayout lyl_click = view.findViewById(R.id.parent);
        lyl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        lv_my_radio_button = view.findViewById(R.id.lv_button);
        // The adapter is kept across openings, so its state survives when the popup is closed and
        // reopened.
        if (myAdapter == null) {
            myAdapter = new PSAdapter(this);
        }

        lv_my_radio_button.setAdapter(myAdapter);
        // setData runs after the adapter is attached, so the presenter can fill it through
        // getPSAdapter.
        mPersenter.setData();

        lv_my_radio_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter and the presenter each track the chosen index. Both are updated so
                // they stay in step.
                myAdapter.changeSelected(i);
                mPersenter.changeSelected(i);
            }
        });
        TextView txt_pay = view.findViewById(R.id.txt_pay);
        txt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pay runs before the popup closes.
                mPersenter.pay();
                popupWindow.dismiss();
            }
        });
        TextPaint tp = txt_pay.getPaint();
        tp.setFakeBoldText(true);
        TextView tv_pay_title = view.findViewById(R.id.txt_pay_title);
        TextPaint tv_pay_title1 = tv_pay_title.getPaint();
        tv_pay_title1.setFakeBoldText(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // tv_submit serves only as the anchor for the window token. The popup is placed at the
        // bottom centre.
        popupWindow.showAtLocation(tv_submit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup is dismissed only if it exists and is showing, so this call is harmless before the
     * first showwindow.
     */
    public void isShowHide() {
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
