/*
 * Shows the result after a payment and reports it to the server. `onCreate` reads the `orderno`,
 * `paytype`, `type` and `price` extras. If `type` is "chongzhi", `load` posts a recharge and
 * stores the returned amount; otherwise `setOrder` posts the order as complete. Then, for three
 * known `paytype` codes, `senDuanxin` posts a notice to `Const.SENCODE` and the payment label is
 * set. All requests go out asynchronously through `OkHttpClientManager`, and their callbacks at
 * most show a tip, log, or save the amount.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {
    private TextView txt_amount;
    private TextView txt_order;
    private String orderno = "";
    private TextView txt_pay_type;
    private String paytype = "";
    private String type = "";
    private String price = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_dmx);
        // `getStringExtra` returns null for a missing extra and replaces the "" and "0" defaults,
        // which is why `type`, `paytype` and `price` are null-checked further down.
        orderno = getIntent().getStringExtra("orderno");
        paytype = getIntent().getStringExtra("paytype");
        type = getIntent().getStringExtra("type");
        price = getIntent().getStringExtra("price");
        setTitleText("支付成功");
        setStatusBarColor();
        // The right title button opens `MainActivity` and finishes this screen, so Back does not
        // return to the result.
        TextView home = findViewById(R.id.tx_title_right);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
               startActivity(intent);
               finish();
            }
        });
        // `init` must come before the `paytype` branch because `txt_pay_type` is only bound inside
        // `init`.
        init();
        // Only the exact value "chongzhi" selects `load`; a null or any other `type` takes
        // `setOrder`.
        if (type!=null&&type.equals("chongzhi")){
            load();
        }else {
            setOrder();
        }
        // Only "wxpay", "alpay" and "rspay" are matched; any other value sends no notice and
        // leaves the label as the layout set it.
        if (paytype!=null){
            if (paytype.equals("wxpay")){
                senDuanxin("微信",price);
                txt_pay_type.setText("微信支付");
            }else if (paytype.equals("alpay")){
                senDuanxin("支付宝",price);
                txt_pay_type.setText("支付宝支付");
            }else if (paytype.equals("rspay")){
                senDuanxin("余额",price);
                txt_pay_type.setText("余额支付");
            }
        }
    }
    /**
     * Posts phone, the fixed type "pay", the given label and the amount. The `""+` concatenation
     * turns a null value into the text "null", for example a missing price sends amount=null. Both
     * callbacks are empty, so the outcome is not acted on.
     */
    public void senDuanxin(String type,String amount){
        FormBody formBody = new FormBody.Builder()
                .add("phone",""+SharedPredUtils.GetUser(this).getPhone())
                .add("type","pay")
                .add("title",""+type)
                .add("amount",""+amount)
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp( Const.SENCODE, formBody, new NetResultCallback() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onResult(String result) {

            }
        });
    }
    private void init(){
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_order = (TextView) findViewById(R.id.txt_order);
        // Tapping the order label opens `OrderActivity` for the same `orderno`.
        txt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this,OrderActivity.class);
                intent.putExtra("orderno",orderno);
                startActivity(intent);
            }
        });
        // The price is shown as received, with no reformatting: "12.5" becomes "¥ 12.5", while a
        // null or empty price shows "¥ 0.00".
        if (price!=null&&price.length()>0){
            txt_amount.setText("¥ "+price);
        }else {
            txt_amount.setText("¥ "+"0.00");
        }

        txt_pay_type = findViewById(R.id.txt_pay_type);
    }
    /**
     * Posts `order_status` "3" for this order, and adds `payment_id` only when `paytype` is
     * non-empty. Success and failure are only logged.
     */
    private void updateOrderStatus(){
        FormBody formBody ;
        if (paytype!= null&&paytype.length()>0){
            formBody = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("orderno",orderno)
                    .add("payment_id",paytype)
                    .add("order_status","3")
                    .build();
        }else {
            formBody = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("orderno",orderno)
                    .add("order_status","3")
                    .build();
        }

        // The endpoint is `Const.ORDERSTATUS` with `StrUtil.GetEncryption()` appended; `load` and
        // `setOrder` build their URLs the same way.
        OkHttpClientManager.getInstance(context).postAsynHttp( Const.ORDERSTATUS+StrUtil.GetEncryption(), formBody, new NetResultCallback() {
            @Override
            public void onError(String error) {
                Log.d("order","订单修改失败");
            }
            @Override
            public void onResult(String result) {
                Log.d("order","订单修改成功");
            }
        });
    }
    /**
     * Posts the recharge, then parses the reply as `ResponBean<UserInformationDate>`. On
     * `isSuccess` it stores the amount returned in `data.message`; on any other outcome it shows
     * the same tip.
     */
    public void load(){
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("order_no",orderno)
                .add("payment_type",paytype)
                .add("amount",price)
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp(  Const.RECHARGE+ StrUtil.GetEncryption(), formBody, new NetResultCallback() {
            @Override
            public void onError(String error) {
                tip("接口异常,请联系客服");
            }

            @Override
            public void onResult(String result) {
                Log.d("order","充值成功");
                try {
                    ResponBean<UserInformationDate> message=
                            new Gson().fromJson(result,new TypeToken<ResponBean<UserInformationDate>>(){}.getType());
                    if (message.isSuccess()){//操作成功
                        saveAmount(message.getData().getMessage().getAmount());
                    }else {//操作失败
                        tip("接口异常,请联系客服");
                    }
                }catch (Exception e){
                    tip("接口异常,请联系客服");
                    e.printStackTrace();
                }
            }
        });
    }
    public void setOrder(){
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("orderid",orderno)
                .build();
        OkHttpClientManager.getInstance(context).postAsynHttp( Const.SETCOMPLETEORDERSTATUS+StrUtil.GetEncryption(), formBody, new NetResultCallback() {
            @Override
            public void onError(String error) {
                tip("接口异常,请联系客服");
            }

            @Override
            public void onResult(String result) {
                // Any reply counts as completion here; the response body is not inspected.
                tip("完成支付");
            }
        });
    }
    /**
     * Stores the new amount first, then posts the plain string "chongzhi" on the default
     * `EventBus`, so subscribers taking `String` events are told a recharge finished after the
     * value has been saved.
     */
    public void saveAmount(float amount){
        SharedPredUtils.saveUserAmount(context,amount);
        EventBus.getDefault().post("chongzhi");
    }
}
