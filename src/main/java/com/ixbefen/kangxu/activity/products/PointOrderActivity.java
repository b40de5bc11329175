/*
 * Confirms redeeming one item for points. `onCreate` reads the `skuid` and `point` extras and asks
 * `PointOrderPersenterImpl` to load by `skuid`. The presenter then fills the address, item and
 * count through the `PointOrder` setters, and toggles whether the address block or its empty
 * placeholder shows. The address row opens `AddressActivity` for result code 100, and the returned
 * intent goes back to the presenter's `onChangeAddr`. Submit shows a confirmation popup whose
 * confirm button calls `mPersenter.submint`. The presenter reports back through `onShowToast` and
 * `onShow`.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.AddressActivity;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.PointOrderPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.product.PointOrder;
import com.ixbefen.kangxu.widget.MoneyView;

public class PointOrderActivity extends BaseActivity implements PointOrder{
    private LinearLayout ll_addr_data;
    private LinearLayout ll_address;
    private TextView txt_addr_null;
    private TextView tv_receiver;
    private TextView tv_tel;
    private TextView tv_address;
    private ImageView img_icon;
    private TextView txt_name;
    private MoneyView txt_price;
    private TextView txt_counts;
    private TextView txt_point;
    private TextView txt_submit;
    private String skuid;
    private String point;
    private PopupWindow mPopupWindowNickname;
    private PointOrderPersenterImpl mPersenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_order);
        setLeft(0,R.mipmap.ic_exit_s);
        setStatusBarColor();
        setTitleText("确认订单");
        // `init` runs before the presenter exists. That works because its click listeners only
        // read `mPersenter` when tapped, but `init` must still precede `load`, whose setter calls
        // use the bound views.
        init();
        Intent intent = getIntent();
        skuid = intent.getStringExtra("skuid");
        point = intent.getStringExtra("point");
        mPersenter = new PointOrderPersenterImpl(this,this);
        mPersenter.load(skuid);
        // Shows the point cost from the extra straight away; the presenter can later replace it
        // through `setTxt_point`.
        if (point!=null){
            txt_point.setText(point);
        }
        // Same title styling as the other product screens, minus letter spacing, so no API 21
        // requirement applies here.
        TextView txt = (TextView)findViewById(R.id.tx_title_center);
        txt.setTextColor(getResources().getColor(R.color.black));
        TextPaint tp = txt.getPaint();
        tp.setFakeBoldText(true);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }
    private void init(){
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_counts = (TextView) findViewById(R.id.txt_counts);
        txt_point = (TextView) findViewById(R.id.txt_point);
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        txt_price = (MoneyView) findViewById(R.id.txt_price);
        txt_addr_null = (TextView) findViewById(R.id.txt_addr_null);
        ll_addr_data = (LinearLayout) findViewById(R.id.ll_addr_data);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        // Passes the "ADDR" flag and the presenter's current address id, and uses request code
        // 100, which `onActivityResult` matches to route the chosen address back.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ADDR", "ADDR");
                bundle.putInt("id",mPersenter.getaddrID());
                jumpNewActivityForResult(AddressActivity.class,100,bundle);
            }
        });
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindowNickname(v, "确认兑换吗？");
            }
        });
    }
    /**
     * Builds a full-screen, focusable confirmation popup around the given message. Cancel, tapping
     * the background, or confirm each dismiss it, and confirm also calls `submint`.
     */
    private void showPopWindowNickname(View view, String str) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout, null);
        mPopupWindowNickname = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // The x and y screen coordinates of the tapped view serve as the popup's placement point.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        TextView textView = contentView.findViewById(R.id.txt_title);
        textView.setText(str);
        TextView txt_cancel = (TextView) contentView.findViewById(R.id.txt_cancel) ;
        TextView txt_sure = (TextView) contentView.findViewById(R.id.txt_sure) ;
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `submint` is called before `dismiss`. Any result arrives later through
                // `onShowToast` or `onShow`, not from this click.
                mPersenter.submint();
                mPopupWindowNickname.dismiss();
            }
        });
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        mPopupWindowNickname.showAtLocation(view, Gravity.NO_GRAVITY, x, y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(view);
    }
    @Override
    public void setTv_receiver(String receiver) {
        tv_receiver.setText(receiver);
    }

    @Override
    public void setTv_tel(String tel) {
        tv_tel.setText(tel);
    }

    @Override
    public void setTv_address(String address) {
        tv_address.setText(address);
    }

    @Override
    public void setImg_icon(String imgurl) {
        ImageUtil.fuz(imgurl,img_icon,this);
    }

    /**
     * Returns the bound `ImageView`, or null if `init` has not run yet.
     */
    @Override
    public ImageView getImg_icon() {
        if (img_icon!=null){
            return img_icon;
        }else return null;
    }
    @Override
    public void setTxt_name(String name) {
        txt_name.setText(name);
    }

    @Override
    public void setTxt_price(String price) {
        txt_price.setMoneyText(price);
    }

    @Override
    public void setTxt_counts(String counts) {
        txt_counts.setText(counts);
    }

    @Override
    public void setTxt_point(String point) {
        txt_point.setText(point);
    }

    /**
     * This setter and `setAddrVisibility` let the presenter swap between the "no address"
     * placeholder and the filled address block.
     */
    @Override
    public void setAddrNullVisibility(int visibility) {
        txt_addr_null.setVisibility(visibility);
    }

    @Override
    public void setAddrVisibility(int visibility) {
        ll_addr_data.setVisibility(visibility);
    }

    /**
     * `getSkuid` and `getPoint` give "" in place of a missing extra, so the presenter never
     * receives null from them.
     */
    @Override
    public String getSkuid() {
        if (skuid!=null){
            return skuid;
        }else return "";
    }

    /**
     * The count is read back from the text the presenter set with `setTxt_counts`, trimmed.
     */
    @Override
    public String getCount() {
        return txt_counts.getText().toString().trim();
    }

    @Override
    public String getPoint() {
        if (point!=null){
            return point;
        }else return "";
    }

    @Override
    public void onShowToast() {
        toast();
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    /**
     * `resultCode` is not checked, so the presenter also receives the call when the address screen
     * closes without a choice, and then `data` can be null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100){
            mPersenter.onChangeAddr(data);
        }
    }

    /**
     * Left empty: user feedback for this screen comes through `onShowToast` and `onShow` instead.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    /**
     * Shows a long custom toast with a fixed "exchange succeeded" message, centred, then shifted
     * 12px right and 100px up.
     */
    public void toast(){
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = view.findViewById(R.id.txt_content);
        textView.setText("兑换成功");
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 12, -100);//toast在屏幕中的位置
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
