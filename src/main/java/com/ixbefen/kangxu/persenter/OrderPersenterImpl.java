/*
 * Loads one order, shows it, and runs its payment. getIntent works out the order number and
 * requests the detail. onSuccess then keeps the OrderDetail, fills the view, starts the payment
 * countdown once and takes the first payment method the server offers. changeSelected replaces
 * that method, and payList sends the order to balance, WeChat or Alipay. A successful balance or
 * Alipay payment opens the result screen with the order number and amount. The payment and result
 * paths read detail without checking it, so they assume the first load has succeeded.
 */
package com.ixbefen.kangxu.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.DrugsBase;
import com.example.consult.util.MD5Util;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.callback.OrderListener;
import com.ixbefen.kangxu.impl.mclass.product.OrderModelImpl;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.PszfBean;
import com.ixbefen.kangxu.model.RspayModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.util.Util;
import com.ixbefen.kangxu.util.pay.OrderInfoUtil2_0;
import com.ixbefen.kangxu.util.pay.PayResult;
import com.ixbefen.kangxu.view.product.OrderView;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter of the order screen: loads one order (code 0), cancels it (code 1) and pays an unpaid
 * one by balance (code 2), WeChat or Alipay.
 */
public class OrderPersenterImpl implements OrderListener {
    /** An unpaid order closes 15 minutes after it was placed. */
    private static final int PAY_SECONDS = 15 * 60;

    private Context context;
    private OrderView mView;
    private OrderModelImpl mModel;
    /**
     * Stays null until the first successful load. The is* checks and getSkuCode test for null; the
     * payment methods don't.
     */
    private OrderDetail detail;
    /**
     * Becomes null when the intent has neither the "ORDER" nor the "orderno" extra.
     */
    private String orderno = "";
    /**
     * An empty string means no prescription image came with the intent. The balance payment sends
     * the value as it is.
     */
    private String picpath = "";
    private String recipelData = "";
    /**
     * A "reward" status hides the pay and cancel controls, even for an order with status "0".
     */
    private boolean reward = false;
    private boolean timing = false;//倒计时已开始
    /**
     * Starts out empty. A later load replaces it only when that load returns methods.
     */
    private List<PszfBean> zfList = new ArrayList<>();
    /**
     * Stays null while no payment method is known, and payList then reports that none is
     * available.
     */
    private PszfBean pszfBean;

    public OrderPersenterImpl(Context context, OrderView view) {
        this.context = context;
        this.mView = view;
        mModel = new OrderModelImpl(context, this);
    }

    /**
     * 加载订单: the order comes as "ORDER" from the order list or as "orderno" from the other
     * screens; "picpath" and "recipelData" carry a prescription just made for it.
     */
    public void getIntent() {
        Intent intent = mView.getIntentData();
        OrderDetail order = (OrderDetail) intent.getSerializableExtra("ORDER");
        // The "ORDER" object wins over the plain "orderno" extra whenever both are present.
        orderno = order != null ? order.getOrderno() : intent.getStringExtra("orderno");
        // A missing extra is turned into "", so the later length checks and form fields never see
        // null.
        picpath = intent.getStringExtra("picpath") != null ? intent.getStringExtra("picpath") : "";
        recipelData = intent.getStringExtra("recipelData") != null ? intent.getStringExtra("recipelData") : "";
        reward = "reward".equals(intent.getStringExtra("status"));
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("orderno", orderno).build();
        // Code 0 brings the answer back through onSuccess(OrderDetail) or onError.
        mModel.load(context, Const.GETORDERDETAIL + StrUtil.GetEncryption(), body, 0);
    }

    @Override
    public void onSuccess(OrderDetail detail) {
        this.detail = detail;
        mView.setTxtorderno(detail.getOrderno());
        mView.setTxtTime(detail.getOrder_date());
        mView.setTxtStatus(statusText(detail.getOrder_status()));
        AdderssDetail addr = detail.getAddr();
        if (addr != null) {
            mView.setTv_receiver(addr.getRec_name());
            mView.setTv_tel(addr.getRec_mobile());
            mView.setTv_address(addr.getRec_province() + addr.getRec_city() + addr.getRec_area() + addr.getRec_addr());
        }
        // 优惠 = 商品金额 + 运费 - 实付
        float goods = Float.parseFloat(mModel.getGoodsAmount(detail.getOrder_object()));
        float express = StrUtil.convertToFloat(detail.getExpress(), 0);
        float paid = StrUtil.convertToFloat(detail.getDisbursements(), 0);
        mView.setTxt_logist_price("¥" + String.format(Locale.CHINA, "%.2f", express));
        // For example, goods 100, freight 10 and paid 95 show as "- ¥15.00". If the paid amount is
        // higher than goods plus freight, the discount is clamped to 0.
        mView.setTxt_coupon_amount("- ¥" + String.format(Locale.CHINA, "%.2f", Math.max(0, goods + express - paid)));
        mView.setTxt_amount(detail.getDisbursements());
        mView.setGoodsAmount("¥" + String.format(Locale.CHINA, "%.2f", goods));
        mView.getAdapter().setData(detail.getOrder_object());
        mView.getAdapter().notifyDataSetChanged();
        mView.setListViewHeight();
        // Status "0" is the unpaid state, the same one statusText shows as awaiting payment.
        boolean unpaid = "0".equals(detail.getOrder_status()) && !reward;
        mView.setTypeVisibility(unpaid ? View.VISIBLE : View.GONE);
        mView.setTxt_cancelVisibility(unpaid ? View.VISIBLE : View.GONE);
        if (unpaid && !timing) {
            // once: the screen reloads the order when it comes back, and its timer keeps running
            timing = true;
            mView.setTxt_cancel("取消订单");
            // Suppose the order was placed 5 minutes ago. remainingSeconds then gives 900 - 300 =
            // 600 seconds.
            mView.startTime(remainingSeconds(detail.getOrder_date()));
        }
        if (detail.getZfList() != null && detail.getZfList().size() > 0) {
            // The first method is chosen by default. The adapter's own selection is set separately
            // in setData.
            zfList = detail.getZfList();
            pszfBean = zfList.get(0);
        }
    }

    /**
     * Any status not listed here, and null, shows as empty text.
     */
    private String statusText(String status) {
        switch (status == null ? "" : status) {
            case "0":
                return "待付款";
            case "3":
                return "待发货";
            case "4":
                return "待收货";
            case "5":
            case "12":
                return "已完成";
            case "13":
                return "已取消";
            case "14":
            case "15":
                return "已退货";
            default:
                return "";
        }
    }

    /** Seconds left of the 15 minutes since order_date ("yyyy-MM-dd HH:mm:ss"); 0 when unreadable. */
    private int remainingSeconds(String orderDate) {
        // DataUtil.getTime gives "0" for a date it can't read. The elapsed time is then huge, and
        // the result clamps to 0 instead of going negative.
        long placed = Long.parseLong(DataUtil.getTime(orderDate));
        // If 20 minutes have passed, 900 - 1200 is negative and max turns it into 0. The
        // multiplication happens in long, so it doesn't overflow.
        return (int) Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - placed * 1000) / 1000);
    }

    public String getOrderno() {
        return orderno;
    }

    public boolean isStock() {
        // This is false until the order has loaded, and the same holds for isRxd.
        return detail != null && detail.getIs_stock() == 1;
    }

    public boolean isRxd() {
        return detail != null && detail.getIs_rxd() == 1;
    }

    /** A prescription counts as made when the server has one or one was just brought here. */
    public boolean isGeneraterxd() {
        return detail != null && (detail.getIs_generaterxd() == 1 || picpath.length() > 0);
    }

    /**
     * Turns each order line into a sku code and its count. Before the order loads, the list is
     * empty. Integer.parseInt throws if a line's count isn't numeric.
     */
    public Serializable getSkuCode() {
        DrugSkuListModel model = new DrugSkuListModel();
        model.setOrderno(orderno);
        List<DrugsBase> drugsBases = new ArrayList<>();
        if (detail != null && detail.getOrder_object() != null) {
            for (int i = 0; i < detail.getOrder_object().size(); i++) {
                drugsBases.add(new DrugsBase(detail.getOrder_object().get(i).getSkucode(),
                        Integer.parseInt(detail.getOrder_object().get(i).getObject_count())));
            }
        }
        model.setSkucode(drugsBases);
        return model;
    }

    /**
     * 支付方式
     */
    public void setData() {
        // The adapter's current selection index stays the same while its list is replaced.
        int select = mView.getPSAdapter().getmSelect();
        mView.getPSAdapter().setData(zfList, select);
        mView.getPSAdapter().notifyDataSetChanged();
    }

    public void changeSelected(int position) {
        // The position must lie inside zfList. An index from a list the adapter shows with
        // different contents picks the wrong method.
        pszfBean = zfList.get(position);
    }

    public void payList() {
        // The match is on exact display names. Any other name, including an unexpected one, goes
        // to balance payment.
        if (pszfBean == null) {
            mView.onShow("暂无可用的支付方式");
        } else if ("微信支付".equals(pszfBean.getName())) {
            weixinpay();
        } else if ("支付宝".equals(pszfBean.getName())) {
            alipay();
        } else {
            yuepay();
        }
    }

    /**
     * 余额支付
     */
    private void yuepay() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // "rspay" is the payment id of balance payment, the same tag handed to the result screen.
        // A prescription image and data brought with the intent go along with it.
        FormBody body = new FormBody.Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("orderid", orderno)
                .add("payment_id", "rspay")
                .add("picpath", picpath)
                .add("recipelData", recipelData).build();
        // Code 2 answers through onSuccess(RspayModel) or onRspayError.
        mModel.load(context, Const.SETCOMPLETEORDERSTATUS + StrUtil.GetEncryption(), body, 2);
    }

    @Override
    public void onSuccess(RspayModel model) {
        mView.onShow("支付成功");
        // The returned balance is stored, then the string "chongzhi" is posted on the default
        // EventBus for any subscriber listening for it.
        SharedPredUtils.saveUserAmount(context, model.getAmount());
        EventBus.getDefault().post("chongzhi");
        toPayResult("rspay");
    }

    @Override
    public void onRspayError(String info) {
        mView.onShow(info);
    }

    private void toPayResult(String paytype) {
        // detail must be loaded, since the paid amount is read from it. This screen closes after
        // starting the result screen.
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("orderno", orderno);
        intent.putExtra("price", detail.getDisbursements());
        intent.putExtra("paytype", paytype);
        context.startActivity(intent);
        mView.endActivity();
    }

    /**
     * 微信支付: the order's prepay id from WeChat Pay's unified order (off the main thread), then the
     * WeChat app takes the request; without a prepay id or the WeChat app the order stays unpaid.
     */
    public void weixinpay() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, pszfBean.getAPP_ID());
        msgApi.registerApp(pszfBean.getAPP_ID());
        // The WeChat result isn't handled in this class, so the order number and amount are left
        // under the "pay" preferences. commit writes them before the request goes out.
        context.getSharedPreferences("pay", Activity.MODE_PRIVATE).edit()
                .putString("orderno", orderno).putString("price", detail.getDisbursements()).commit();
        final PayReq req = new PayReq();
        // The request to the WeChat app carries the sub app and sub merchant ids. The unified
        // order below also carries the main ones.
        req.appId = pszfBean.getSUB_APPID();
        req.partnerId = pszfBean.getSUB_MCH_ID();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = MD5Util.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        // The timestamp is in seconds, and it is signed as part of the request in the worker
        // thread.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // the unified order's fields in key order, signed, then as <xml><key>value</key>...</xml>
        String fields = "appid=" + pszfBean.getAPP_ID() + "&body=禾安e优选&mch_id=" + pszfBean.getMCH_ID() + "&nonce_str=" + req.nonceStr
                + "&notify_url=https://api.shop.example/order/ordernotice/NOTIFY_TOKEN&out_trade_no=" + orderno
                + "&spbill_create_ip=127.0.0.1&sub_appid=" + pszfBean.getSUB_APPID() + "&sub_mch_id=" + pszfBean.getSUB_MCH_ID()
                + "&total_fee=" + Math.round(StrUtil.convertToDouble(detail.getDisbursements(), 0) * 100) + "&trade_type=APP";
        // The text that gets signed is the fields exactly as built, already in key order, then
        // "&key=" and the API key. The MD5 hex is upper-cased. The amount is in fen: for example
        // "12.34" becomes total_fee 1234.
        fields += "&sign=" + MD5Util.getMessageDigest((fields + "&key=" + pszfBean.getAPI_KEY()).getBytes()).toUpperCase();
        // Each "key=value&" turns into an element. For example, "a=1&b=2" becomes
        // "<a>1</a><b>2</b>". A value that contained '&' would be split at that point.
        final String xml = "<xml>" + fields.replaceAll("(\\w+)=([^&]*)&?", "<$1>$2</$1>") + "</xml>";
        final String key = pszfBean.getAPI_KEY();
        // The UI calls below need the main thread, so results are posted to a handler on the main
        // looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The POST runs off the main thread. The pattern accepts the prepay id with or
                // without a CDATA wrapper: for example, "<prepay_id><![CDATA[wx1]]>" gives "wx1".
                Matcher answer = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(new String(Util.httpPost(Const.WX_UNIFIEDORDER, xml)));
                req.prepayId = answer.find() ? answer.group(1) : null;
                // This second signature covers the app-side request fields in key order and is
                // computed even when no prepay id was found.
                req.sign = MD5Util.getMessageDigest(("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                        + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp + "&key=" + key).getBytes());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The checks short-circuit, so sendReq runs only with a prepay id and the
                        // WeChat app installed. Each failure shows the same message.
                        if (req.prepayId == null || !msgApi.isWXAppInstalled() || !msgApi.sendReq(req)) {
                            mView.onShow("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 支付宝
     */
    public void alipay() {
        // The Alipay order text is built from the fixed subject, the order number, the paid amount
        // and the Alipay app id of the chosen method.
        String orderInfo = OrderInfoUtil2_0.getOrderInfo("禾安优选平台", orderno, detail.getDisbursements(), pszfBean.getALI_APPID());
        final String payInfo = OrderInfoUtil2_0.payInfo(orderInfo);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns, which is why it runs on a worker
                // thread. It needs context to be an Activity.
                final PayResult payResult = new PayResult(new PayTask((Activity) context).pay(payInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // "9000" leads to the result screen. "8000" only says the result is being
                        // confirmed and leaves the screen open. Any other status counts as failed.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            mView.onShow("支付成功");
                            toPayResult("alpay");
                        } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                            mView.onShow("支付结果确认中");
                        } else {
                            mView.onShow("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 取消订单: asks first, cancel() does it.
     */
    public void Cancelorder() {
        // This only shows the confirmation popup. The request is sent by cancel().
        mView.showPopWindowNickname(null, "确认要取消订单吗？");
    }

    public void cancel() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("order_status", "13")
                .add("orderno", orderno).build();
        // Code 1 answers through onCancelS or onError.
        mModel.load(context, Const.ORDERSTATUS + StrUtil.GetEncryption(), body, 1);
    }

    @Override
    public void onCancelS(String info) {
        mView.onShow(info);
        // The screen closes after a successful cancel.
        mView.endActivity();
    }

    @Override
    public void onError(String info) {
        // Failed loads and cancellations show the server's text as it is.
        mView.onShow(info);
    }
}
