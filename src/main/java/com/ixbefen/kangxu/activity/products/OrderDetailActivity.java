/*
 * Drives an order confirmation screen whose displayed values are all pushed in, and partly read
 * back, by OrderDetailPersenterImpl through the OrderDetailView setters and getters. User actions
 * (submitting, choosing a coupon, address or payment method, toggling points) are forwarded to the
 * presenter. The presenter answers by calling back into this activity to open pickers or fill
 * lists. Three pickers share the single popupWindow field and replace one another, while the
 * after-submit prompt uses its own mPopupWindow. The presenter is built before the views are
 * bound, but initData runs only after initView, so every setter it calls finds its view already in
 * place.
 */
package com.ixbefen.kangxu.activity.products;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.AddressActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.adapter.CouponsOrderAdapter;
import com.ixbefen.kangxu.adapter.OrderDetailAdapter;
import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.adapter.TextAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.persenter.OrderDetailPersenterImpl;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.view.product.OrderDetailView;
import com.ixbefen.kangxu.widget.MoneyView;

import java.util.List;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView, View.OnClickListener {
    /**
     * All of these are bound in initView and stay null until then, so any setter the presenter
     * calls before initView finishes would throw.
     */
    private TextView txt_commit, txt_price, tv_coupon, tv_deliver, txt_goods_zs, tv_amount, tv_receiver, tv_tel, tv_address,
            txt_coupon_amount, txt_cuxiao_amount, txt_point_amount, txt_product_amount, txt_express, txt_addr_null, tv_time,
            tv_addr_content;
    private EditText edit_message;
    private LinearLayout ll_coupon, ll_express, ll_address, ll_pay, ll_addr_data, ll_point;
    private ListView lv_order, list_item, lv_my_radio_button;
    private OrderDetailAdapter adapter;
    private OrderDetailPersenterImpl mPersenter;
    /**
     * Shared by the three pickers built in onShowPoP, onShowCoupon and showwindow; each one calls
     * isShowHide before overwriting this field, so at most one of them stays open.
     */
    private PopupWindow popupWindow;
    private TextAdapter txtAdapter;
    /**
     * Created lazily in showwindow and then kept, so the payment choice it holds survives
     * reopening the picker; getPSAdapter returns null before the first showwindow call.
     */
    private PSAdapter myAdapter;
    public CouponsOrderAdapter couponadapter;
    /**
     * -1 means no coupon is chosen; the value persists between openings of the coupon picker, so a
     * reopened list shows the previous choice.
     */
    public int coupontPosition = -1;
    private TextView tv_pay;
    private CheckBox chk_point;
    private TextView tv_point;
    private MoneyView txt_money;
    /**
     * Kept apart from popupWindow so the after-submit prompt is not closed by isShowHide or
     * dismissPop.
     */
    private PopupWindow mPopupWindow;

    /**
     * setLetterSpacing below needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitleText(R.string.orderdetail);
        TextView tx_title_center = findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.getPaint().setFakeBoldText(true);
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        tx_title_center.setLetterSpacing(0.06f);

        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        // The activity serves as both the Context and the view callback for the presenter.
        mPersenter = new OrderDetailPersenterImpl(this, this);
        initView();
        // Must follow initView, because initData fills the views through this activity's setters.
        mPersenter.initData();
    }

    private void initView() {
        txt_commit = findViewById(R.id.txt_commit);
        txt_price = findViewById(R.id.txt_price);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_coupon.getPaint().setFakeBoldText(true);
        tv_deliver = findViewById(R.id.tv_deliver);
        tv_deliver.getPaint().setFakeBoldText(true);
        txt_goods_zs = findViewById(R.id.txt_goods_zs);
        tv_amount = findViewById(R.id.tv_amount);

        tv_receiver = findViewById(R.id.tv_receiver);
        tv_receiver.getPaint().setFakeBoldText(true);
        tv_tel = findViewById(R.id.tv_tel);
        tv_tel.getPaint().setFakeBoldText(true);
        tv_address = findViewById(R.id.tv_address);
        edit_message = findViewById(R.id.edit_message);

        ll_coupon = findViewById(R.id.ll_coupon);
        ll_express = findViewById(R.id.ll_express);
        ll_address = findViewById(R.id.ll_address);
        ll_addr_data = findViewById(R.id.ll_addr_data);
        lv_order = findViewById(R.id.lv_order);
        // The presenter reaches this adapter through GetAdapter to load the order rows, and then
        // calls setListViewHeightBasedOnChildren.
        adapter = new OrderDetailAdapter(context);
        lv_order.setAdapter(adapter);

        ll_pay = findViewById(R.id.ll_pay);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.getPaint().setFakeBoldText(true);

        ll_pay.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_express.setOnClickListener(this);
        txt_commit.setOnClickListener(this);

        txt_coupon_amount = findViewById(R.id.txt_coupon_amount);
        txt_point_amount = findViewById(R.id.txt_point_amount);
        txt_product_amount = findViewById(R.id.txt_product_amount);
        txt_express = findViewById(R.id.txt_express);
        txt_addr_null = findViewById(R.id.txt_addr_null);

        ll_point = findViewById(R.id.ll_point);
        chk_point = findViewById(R.id.chk_point);
        tv_point = findViewById(R.id.tv_point);
        // Points and coupon exclude each other: checking the box disables the coupon row and tells
        // the presenter usePointorCoupon(false), and unchecking reverses both. setChk also reaches
        // this listener, because setChecked fires it whenever the state actually changes.
        chk_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_coupon.setEnabled(false);
                    mPersenter.usePointorCoupon(false);
                } else {
                    ll_coupon.setEnabled(true);
                    mPersenter.usePointorCoupon(true);
                }
            }
        });
        tv_time = findViewById(R.id.tv_time);
        // Sets the starting delivery estimate from DataUtil.getSantian(); setTime can replace it
        // later.
        tv_time.setText("活动结束，预计"+DataUtil.getSantian()+"前送达");
        tv_time.getPaint().setFakeBoldText(true);

        txt_money = (MoneyView)findViewById(R.id.txt_money);
        txt_cuxiao_amount = findViewById(R.id.txt_cuxiao_amount);
        tv_addr_content = findViewById(R.id.tv_addr_content);

        tv_addr_content.getPaint().setFakeBoldText(true);
    }


    @Override
    public void setPrice(String price) {
        txt_price.setText(price);
        // The same string is also given to the MoneyView, so both price displays always match.
        txt_money.setMoneyText(price);
    }

    @Override
    public String getPrice() {
        // The presenter reads the price back from the screen; whitespace is trimmed and an empty
        // label yields "".
        return txt_price.getText().toString().trim();
    }

    @Override
    public void setCoupon(String coupon) {
        tv_coupon.setText(coupon);
    }

    @Override
    public String getCoupon() {
        return tv_coupon.getText().toString().trim();
    }

    @Override
    public void setDeliver(String deliver) {
        tv_deliver.setText(deliver);
    }

    @Override
    public String getDeliver() {
        return tv_deliver.getText().toString().trim();
    }

    @Override
    public void setAmount(String amount) {
        tv_amount.setText(amount);
    }

    @Override
    public String getAmount() {
        return tv_amount.getText().toString().trim();
    }

    @Override
    public void setReceiver(String receiver) {
        tv_receiver.setText(receiver);
    }

    @Override
    public void setTel(String tel) {
        tv_tel.setText(tel);
    }

    @Override
    public void setAddress(String address) {
        tv_address.setText(address);
    }

    @Override
    public String getEditMmessage() {
        // Returns the buyer's note trimmed, so an empty or blank field gives "".
        return edit_message.getText().toString().trim();
    }

    @Override
    public void setGoods_zs(String goods_zs) {
        // Wraps the count in fixed text, so "3" displays as 共3件商品.
        txt_goods_zs.setText("共" + goods_zs + "件商品");
    }

    @Override
    public OrderDetailAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    /**
     * Sizes lv_order to show every row at once by measuring each row and adding the dividers. It
     * only sees rows already in the adapter, so it must be called after the adapter's data is set.
     */
    @Override
    public void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv_order.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView inflates a fresh row for each position, so measuring does
            // not disturb rows already on screen.
            View listItem = listAdapter.getView(i, null, lv_order);
            // measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv_order.getLayoutParams();
        // Dividers lie only between rows, hence count - 1; for example, three rows of 80px with a
        // 2px divider give 240 + 2 * 2 = 244px.
        params.height = totalHeight
                + (lv_order.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度

        // 最后再调整布局的高度
        lv_order.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_commit:
                mPersenter.load();
                break;
            case R.id.ll_coupon:
                mPersenter.coupon();
                break;
            case R.id.ll_address:
                // The "ADDR" entry and the current address id go to the address screen; request
                // code 100 sends its result back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("ADDR", "ADDR");
                bundle.putInt("id", mPersenter.getaddrID());
                jumpNewActivityForResult(AddressActivity.class, 100, bundle);
                break;
            case R.id.ll_pay:
                showwindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 100 the result is forwarded without checking resultCode, so if the address
        // screen closes without setting a result, data arrives as null and the presenter must
        // accept that.
        switch (requestCode) {
            case 100:
                mPersenter.onChangeAddr(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow(String msg) {
        // Uses the tip helper inherited from BaseActivity.
        tip(msg);
    }

    @Override
    public void onShowPoP(final int flag) {
        // Closes any picker still showing before popupWindow is reassigned below; without this,
        // the old window would stay on screen with no reference left to dismiss it.
        isShowHide();
        final LinearLayout parent = (LinearLayout) findViewById(R.id.ll_top);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_selet_order_detail, null);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        list_item = view.findViewById(R.id.list_item);
        // A new TextAdapter is created on each opening; the presenter fills it through
        // GetTextAdapter, which returns only this newest instance.
        txtAdapter = new TextAdapter(this);
        list_item.setAdapter(txtAdapter);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // flag is passed back unchanged, so the presenter knows which list produced the
                // selected position.
                mPersenter.onItemClick(flag, position);
            }
        });
        // The window covers the whole screen; the ll_bg backdrop takes taps outside the content
        // and dismisses the window.
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部关闭
        popupWindow.setOutsideTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Slides in from the bottom, centered, with ll_top as the parent view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onShowCoupon(final List<CoupondataModel> listdata) {
        // Closes any open picker first, because popupWindow is about to be replaced.
        isShowHide();
        final LinearLayout parent = (LinearLayout) findViewById(R.id.ll_top);
        View view = LayoutInflater.from(this).inflate(R.layout.selet_order_coupon, null);
        LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView list_coupon = view.findViewById(R.id.list_coupon);
        couponadapter = new CouponsOrderAdapter(this);
        // The adapter receives the current coupontPosition so it can mark the previously chosen
        // coupon.
        couponadapter.setData(listdata,coupontPosition);
        list_coupon.setAdapter(couponadapter);
        list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter decides whether the coupon at this position is eligible. Only an
                // eligible tap moves the selection and refreshes the list; otherwise a tip is
                // shown and the old choice stays.
                if(mPersenter.isUseCoupon(position)) {
                    coupontPosition = position;
                    couponadapter.setData(listdata,coupontPosition);
                    couponadapter.notifyDataSetChanged();
                }else{
                    tip("不满足优惠券使用条件");
                }
            }
        });

        TextView txt_submit= view.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends flag 1 with the chosen position, which is -1 if nothing has been chosen,
                // so the presenter treats this the same way as an item pick from the flag-1 list.
                mPersenter.onItemClick(1, coupontPosition);
            }
        });

        ImageView img_coupon_cha = view.findViewById(R.id.img_coupon_cha);
        img_coupon_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        txt_submit.getPaint().setFakeBoldText(true);

        TextView txt_title = view.findViewById(R.id.txt_title);
        txt_title.getPaint().setFakeBoldText(true);
        txt_title.setOnClickListener(this);

        TextView txt_coupon_use = view.findViewById(R.id.txt_coupon_use);
        txt_coupon_use.getPaint().setFakeBoldText(true);
        // Converting the size to a string and back yields the size unchanged, so the label shows
        // the number of coupons passed in.
        txt_coupon_use.setText("可用优惠券("+Integer.parseInt(listdata.size()+"")+")");
        txt_coupon_use.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外部关闭
        popupWindow.setOutsideTouchable(true);
        //获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses the shared picker if one is open; does nothing before any picker has been created.
     */
    public void isShowHide() {
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public TextAdapter GetTextAdapter() {
        return txtAdapter;
    }

    @Override
    public void dismissPop() {
        // Closes whichever picker was created last, whether or not it is still showing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public PSAdapter getPSAdapter() {
        return myAdapter;
    }

    @Override
    public void setTv_pay(String pay) {
        tv_pay.setText(pay);
    }

    @Override
    public void setLLPointVisibility(int v) {
        ll_point.setVisibility(View.GONE);
    }

    @Override
    public void setTv_point(String point) {
        tv_point.setText(point);
    }

    @Override
    public void setTxt_addr_null(String txt) {
        txt_addr_null.setText(txt);
    }

    @Override
    public void setAddrNullVisibility(int v) {
        txt_addr_null.setVisibility(v);
    }

    @Override
    public void setAddrVisibility(int v) {
        ll_addr_data.setVisibility(v);
    }

    @Override
    public void setChk(boolean b) {
        // Fires the checkbox listener when the state changes, which also toggles the coupon row
        // and calls the presenter.
        chk_point.setChecked(b);
    }

    @Override
    public void setTxt_point_amount(String point) {
        txt_point_amount.setText(point);
    }

    @Override
    public void setTxt_coupon_amount(String coupon) {
        // String concatenation turns a null argument into the text "null" instead of throwing.
        txt_coupon_amount.setText(""+coupon);
    }

    @Override
    public void setTxt_express(String express) {
        txt_express.setText(express);
    }

    @Override
    public void setTxt_product_amount(String product_amount) {
        txt_product_amount.setText(product_amount);
    }

    @Override
    public void endActivity() {
        finish();
    }

    @Override
    public void setCuxiao(String cuxiao) {
        // As with the coupon amount, a null argument is shown as "null".
        txt_cuxiao_amount.setText(""+cuxiao);
    }

    @Override
    public void setTime(String time) {
        // Leading and trailing whitespace is trimmed; a null argument would throw.
        tv_time.setText(time.trim());
    }

    @Override
    public String getCount() {
        return null;
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onShowPrompt(final String orderno) {
        //根据提交按钮的位置显示弹窗
        showPopWindowMore(txt_commit,orderno);

    }

    /**显示下拉popWindow框*/
    private void showPopWindowMore(View view,String orderno) {
        View pView = LayoutInflater.from(this).inflate(R.layout.popupwindow_prescription,null);

        mPopupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取锚点View在屏幕上的位置
        int[] location = new int[2];
        // Reads the anchor's position in screen pixels into location, with x first and then y.
        view.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        LinearLayout ll_bg = (LinearLayout) pView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        TextView txt_cancel = (TextView)pView.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView)pView.findViewById(R.id.txt_sure);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("orderno",orderno);
                // The cancel choice opens the order screen with only the order number.
                jumpNewActivity(OrderActivity.class,bundle);
                finish();
            }
        });


        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                // The confirm choice opens the consultation screen with strategy 1, the order
                // number and the presenter's SKU codes.
                bundle.putInt("strategy",1);
                bundle.putString("orderno",orderno);
                bundle.putSerializable("skucode",mPersenter.getSkuCode());
                jumpNewActivity(ConsultationNewActivity.class,bundle);
                finish();
            }
        });



        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y+mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(view);

    }








    @Override
    public void setTv_addr_content(String content) {
        tv_addr_content.setText(content);
    }

    @Override
    public void showwindow() {
        isShowHide();
        View view = LayoutInflater.from(this).inflate(R.layout.bg_window_pay_new, null);
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout parent = view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lv_my_radio_button = view.findViewById(R.id.lv_button);
        if (myAdapter == null) {
            myAdapter = new PSAdapter(this);
        }
        lv_my_radio_button.setAdapter(myAdapter);
        // Runs after setAdapter, so the data the presenter loads into the PSAdapter shows up in
        // this list.
        mPersenter.setData();
        lv_my_radio_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter and the presenter each track the selection and are updated together,
                // so the highlighted row and the stored choice match.
                myAdapter.changeSelected(position);
                mPersenter.changeSelected(position);
            }
        });
        TextView txt_pay = view.findViewById(R.id.txt_pay);
        txt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText runs before dismissal, so the chosen method is applied, for example to
                // tv_pay through setTv_pay, while the picker is still open.
                mPersenter.setText();
                popupWindow.dismiss();
            }
        });
        txt_pay.getPaint().setFakeBoldText(true);

        TextView txt_pay_title = view.findViewById(R.id.txt_pay_title);
        txt_pay_title.getPaint().setFakeBoldText(true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Shown at the bottom center of ll_top, the same placement the other pickers use.
        popupWindow.showAtLocation((LinearLayout) findViewById(R.id.ll_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
