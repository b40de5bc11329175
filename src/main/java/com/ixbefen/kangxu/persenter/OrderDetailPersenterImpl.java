/*
 * Runs the order-confirmation screen for three entry flows (a single SKU bought at once, a
 * prescription SKU, or a cart list), chosen from the launching intent's extras. Each server call
 * goes through OrderDetailModelImpl.load with a distinct integer tag from 0 to 5, and results come
 * back through the OrderDetailListener overrides, because the model is built with this presenter
 * as its listener. Shared float fields (subtotal, coupon, points, shipping, buy-more and promotion
 * savings) are combined by setTotalAmount into the payable price shown on the view. After the
 * server creates the order, the payment option's display name routes to WeChat Pay, Alipay or
 * balance payment. initData must run first, and every payment step assumes an order response has
 * already arrived.
 */
package com.ixbefen.kangxu.persenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.DrugsBase;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.callback.OrderDetailListener;
import com.ixbefen.kangxu.impl.mclass.product.OrderDetailModelImpl;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.LogisticallModel;
import com.ixbefen.kangxu.model.OrderDetailALC;
import com.ixbefen.kangxu.model.OrderRespon;
import com.ixbefen.kangxu.model.PointAmount;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.PromotionModel;
import com.ixbefen.kangxu.model.PszfBean;
import com.ixbefen.kangxu.model.RspayModel;
import com.ixbefen.kangxu.util.Const;
import com.example.consult.util.MD5Util;
import com.ixbefen.kangxu.util.MathUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.util.Util;
import com.ixbefen.kangxu.util.pay.OrderInfoUtil2_0;
import com.ixbefen.kangxu.util.pay.PayResult;
import com.ixbefen.kangxu.view.product.OrderDetailView;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every network result for this screen arrives in the override methods below, because the
 * constructor hands this instance to the model as its callback.
 */
public class OrderDetailPersenterImpl implements OrderDetailListener {
    private Context context;
    private OrderDetailModelImpl mModel;
    private OrderDetailView mView;
    private List<BuyCatDetail> buyCatDetails;
    /**
     * Assigned only in onGenerateOrderSuccess; payError, the Alipay success branch, onSuccess,
     * weixinpay, getSkuCode and genProductArgs all dereference it, so they are only valid after an
     * order has been created.
     */
    private OrderRespon respon;
    private String productID = "";
    /**
     * Zero means no delivery address has been resolved yet; load refuses to submit an order while
     * it is zero, and initAddress only overwrites it with an id greater than zero.
     */
    private int addrID = 0;
    /**
     * Filled from the logistics record's id in onALC, or set to "1" when the server returned no
     * logistics.
     */
    private String deliveryid = "";
    private String user_coupon_id = "";
    /**
     * Total unit count as a string; AnalysisData replaces it with the sum over all items, and it
     * is used both for quantity-based coupon thresholds and as the "count" order field.
     */
    private String count = "1";
    private List<AdderssDetail> adderssDetailList;
    /**
     * True only when the intent carried a non-empty "skuid"; it selects order type "0" instead of
     * "1" and adds the "num" field to the coupon/shipping request.
     */
    private boolean isNowBuy = false;
    private ProductDetail productDetail;
    /**
     * Payment options delivered with the order-detail data; onALC preselects the first entry, and
     * changeSelected switches by index.
     */
    private List<PszfBean> zfList = new ArrayList<>();
    private String payName = "";
    private String payCode = "";
    private OrderDetailALC orderDetailALC;
    /**
     * Last quantity reported by onAmountChange; sent as "num" only in buy-now coupon requests.
     */
    private int num = 1;
    private boolean isPoint = false;
    private PointAmount pointAmount;
    private SharedPreferences.Editor editor;
    /**
     * Goods subtotal (price × count summed) before any deduction, set by AnalysisData; coupon
     * thresholds and percentage discounts are computed from it.
     */
    private float totalAmount = 0;
    /**
     * Shipping fee parsed from the logistics price; setTotalAmount always adds it to the shown
     * amount.
     */
    private float expreeAmount = 0;
    private String paymentRuleId;
    private int totalPoint = 0;
    /**
     * Money value of the points applied, taken from index 2 of the model's getUsePoint result;
     * zero when points are not in use.
     */
    private float totalpointAmount = 0;
    private String couponId = "";
    /**
     * Money taken off by the selected coupon; it is subtracted before the full-reduction check and
     * reported inside the "coupon_amount" order field.
     */
    private float couponAmont = 0;
    /**
     * Set by onAmountChange just before loadCounponL so that the next onALC only refreshes
     * shipping and supplier, leaving coupons, payment and points alone; onALC clears it again.
     */
    private boolean isChangCount = false;
    /**
     * Savings from buy-more offers, reset and rebuilt by AnalysisData, plus any full-reduction
     * amount added in onALC; setTotalAmount subtracts it.
     */
    private float price_much = 0;
    /**
     * Discount of the first promotion returned by the server; setTotalAmount subtracts it
     * alongside price_much.
     */
    private float discount_price = 0;
    private SharedPreferences mySharedPreferences;
    /**
     * Currently selected payment option; supplies the app ids, merchant ids and signing key for
     * WeChat and Alipay, and the "sub_mch_id" order field.
     */
    private PszfBean pszfBean;
    private String picpath = "";
    private String recipelData = "";
    /**
     * Sent as "recipeid" in the order; kept as "" rather than null when the intent lacks it.
     */
    private String recipeid = "";
    /**
     * SKU id for the prescription flow, sent as "sku_id" in the tag-5 request.
     */
    private String idcount;

    /**
     * Created fresh for each WeChat payment from the selected option's APP_ID.
     */
    private IWXAPI msgApi;
    /**
     * "what" code the Alipay worker thread uses to post its raw result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * WeChat pay request, created in weixinpay and filled and signed in genPayReq.
     */
    PayReq req;

    /**
     * The model keeps this presenter as its listener, so construction must happen before any load
     * call.
     */
    public OrderDetailPersenterImpl(Context context, OrderDetailView view) {
        this.context = context;
        this.mView = view;
        mModel = new OrderDetailModelImpl(context, this);
    }

    /**
     * Used for every payment failure path; it opens the order screen for the order that was just
     * created and closes this one, so it needs respon to be set.
     */
    public void payError() {
        mView.onShow("支付失败");
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderno", respon.getOrderno());
        context.startActivity(intent);
        mView.endActivity();
    }

    /**
     * 支付宝    action异步通知
     */

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The Handler is bound to the looper of the thread that built this presenter, so the
            // Alipay result posted from the worker thread is handled there, where view updates and
            // activity starts take place.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask.pay; only its status
                    // code decides the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.d("resultInfo", payResult.getResult());
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mView.onShow("支付成功");
                        // The result screen receives the order number, the price currently shown
                        // on the view and the "alpay" type tag.
                        Intent intent = new Intent(context, PayResultActivity.class);
                        intent.putExtra("orderno", respon.getOrderno());
                        intent.putExtra("price", mView.getPrice());
                        intent.putExtra("paytype", "alpay");
                        context.startActivity(intent);
                        mView.endActivity();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        mView.onShow("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        payError();
                    }
                    break;
                }
                // The check flag and any unknown code are both treated as a failed payment.
                case SDK_CHECK_FLAG: {
                    payError();
                    break;
                }
                default:
                    payError();
                    break;
            }
        }

    };


    /**
     * 初始化订单数据
     */
    public void initData() {
        // Reads three extras: "list" (cart items), "skuid" (single product) and "idcount"
        // (prescription SKU). A non-empty skuid wins; otherwise a non-empty idcount chooses the
        // prescription flow; otherwise the cart list is shown directly. Example: skuid null and
        // idcount "12" loads the prescription items with tag 5. The address list is requested in
        // every flow.
        buyCatDetails = (List<BuyCatDetail>) mView.getIntentData().getSerializableExtra("list");
        productID = mView.getIntentData().getStringExtra("skuid");
        idcount = mView.getIntentData().getStringExtra("idcount");
        if (productID != null && productID.length() > 0) {
            loadProduct();
            isNowBuy = true;//立即购买
        } else if (idcount != null && idcount.length() > 0) {
            picpath=mView.getIntentData().getStringExtra("picpath");
             recipelData=mView.getIntentData().getStringExtra("recipelData");
             // Falls back to "" so the later "recipeid" order field never receives null.
             recipeid=mView.getIntentData().getStringExtra("recipeid") != null ? mView.getIntentData().getStringExtra("recipeid") : "";
            loadData();
            isNowBuy = false;//处方购买
        } else {
            isNowBuy = false;
            init();
        }
        loadAddree();
    }

    /**
     * 初始化商品列表和数据
     */

    private void init() {
        // Needs buyCatDetails to be set: it binds the adapter, resizes the list, computes totals,
        // then asks the server for coupon, shipping and payment data.
        initAdapter(buyCatDetails);
        mView.setListViewHeightBasedOnChildren();
        AnalysisData();
        loadCounponL();
    }

    private void loadData() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Prescription items are requested with tag 5, using the customer id and the idcount SKU.
        FormBody body = new FormBody.Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()).add("sku_id",idcount).build();
        mModel.load(context, Const.BUYCARADDS + StrUtil.GetEncryption(), body, 5);
    }

    /**
     * 加载立即购买的商品
     */

    private void loadProduct() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Buy-now product lookup with tag 3; spuid is sent empty and only the skuid identifies the
        // item.
        FormBody body = new FormBody.Builder().add("spuid", "").add("skuid", productID).build();
        mModel.load(context, Const.GETSKU + StrUtil.GetEncryption(), body, 3);
    }

    /**
     * Recomputes count, subtotal and buy-more savings from buyCatDetails. Counts and prices go
     * through parseInt/parseFloat, so a non-numeric value throws. Example: items (price "10",
     * count "2") and (price "5", count "1") give 3 units and a subtotal of 25. A buy-more item
     * with unit price 10, number 3 and bundle price 25 adds 10×3−25 = 5 to price_much.
     */
    public void AnalysisData() {
        // Starting from zero drops any full-reduction amount added by an earlier onALC until the
        // next onALC adds it again.
        price_much = 0;
        // Rebuilt on every pass so getSkuCode reflects the current quantities.
        skucodeList.clear();
        int goods_zs = 0;
        float product_amount = 0;
        for (int i = 0; i < buyCatDetails.size(); i++) {
            //计算商品总数
            goods_zs += Integer.parseInt(buyCatDetails.get(i).getCount());
            product_amount += Float.parseFloat(buyCatDetails.get(i).getPrice()) * Float.parseFloat(buyCatDetails.get(i).getCount());

            if (buyCatDetails.get(i).getIs_muchsell() != null) {
                if (buyCatDetails.get(i).getIs_muchsell().equals("1")) {//买送活动
                    // The offer only counts when its unit price parses to more than zero;
                    // unparsable values become 0 and skip it.
                    if (StrUtil.convertToDouble(buyCatDetails.get(i).getMuchsell_unitprice(), 0) > 0) {//是否需要购买
                        float muchsell_price = StrUtil.convertToFloat(buyCatDetails.get(i).getMuchsell_price(), 0);//复购后的商品价格
                        float muchsell_unitprice = StrUtil.convertToFloat(buyCatDetails.get(i).getMuchsell_unitprice(), 0);//复购的商品单价
                        int muchsell_num = StrUtil.convertToInt(buyCatDetails.get(i).getMuchsell_num(), 0);//复购的商品数量
                        // Both the bundle price and the bundle quantity must be positive, or this
                        // item adds no saving.
                        if (muchsell_price > 0 && muchsell_num > 0) {
                            price_much = price_much + (muchsell_unitprice * muchsell_num - muchsell_price);
                        }
                    }
                }
            }
            if (buyCatDetails.get(i).getSkucode() != null) {
                // Items without a skucode are left out of the SKU list sent later.
                DrugsBase drugsBase = new DrugsBase(buyCatDetails.get(i).getSkucode(), Integer.parseInt(buyCatDetails.get(i).getCount()));
                skucodeList.add(drugsBase);
            }
        }
        count = goods_zs + "";
        totalAmount = product_amount;
        // Passes the subtotal minus points and coupon; setTotalAmount then adds shipping and
        // subtracts the buy-more and promotion savings.
        setTotalAmount(product_amount - totalpointAmount - couponAmont);
        mView.setGoods_zs(goods_zs + "");
        mView.setTxt_product_amount(MathUtil.GettwoXS(product_amount) + "");
        // The coupon-amount label is written only when there is a buy-more saving; otherwise it
        // keeps its previous text.
        if (price_much > 0) {
            mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(price_much));
        }
    }

    private List<DrugsBase> skucodeList = new ArrayList<>();

    /**
     * Pairs the created order number with the current SKU/quantity list, so it can only be called
     * after onGenerateOrderSuccess.
     */
    public DrugSkuListModel getSkuCode() {
        DrugSkuListModel drugSkuListModel = new DrugSkuListModel();
        drugSkuListModel.setOrderno(respon.getOrderno());
        drugSkuListModel.setSkucode(skucodeList);
        return drugSkuListModel;
    }

    public void initAddress(AdderssDetail model) {
        // An id of zero or less is treated as "no address": the placeholder is shown and addrID
        // keeps its old value.
        if (model.getId() > 0) {
            addrID = model.getId();
            mView.setAddress(model.getRec_province() + model.getRec_city() + model.getRec_area() + model.getRec_addr());
            mView.setTel(model.getRec_mobile());
            mView.setReceiver(model.getRec_name());
            mView.setAddrNullVisibility(View.GONE);
            mView.setAddrVisibility(View.VISIBLE);
        } else {
            mView.setAddrNullVisibility(View.VISIBLE);
            mView.setAddrVisibility(View.GONE);
        }
    }

    /**
     * The picked address id is also saved through SharedPredUtils; a null intent or a missing
     * "detail" extra changes nothing.
     */
    public void onChangeAddr(Intent data) {
        if (data != null) {
            AdderssDetail detail = (AdderssDetail) data.getSerializableExtra("detail");
            if (detail != null) {
                mView.setAddrNullVisibility(View.GONE);
                mView.setAddrVisibility(View.VISIBLE);
                SharedPredUtils.saveAddressId(context, detail.getId());
                initAddress(detail);
            }
        }
    }

    public void load() {
        // "0" marks a buy-now order and "1" any other flow.
        String ordertypes = "1";
        if (isNowBuy) {
            ordertypes = "0";
        } else {
            ordertypes = "1";
        }

        // Returns before any network call, so no order is created without an address.
        if (addrID == 0) {
            mView.onShow("请选择收货地址！");
            return;
        }
        // "disbursements" is the price string the view currently shows, and "coupon_amount" sums
        // coupon, buy-more/full-reduction and promotion savings, e.g. 5 + 3 + 2 = 10. "sub_mch_id"
        // is sent empty when no payment option has been selected.
        FormBody body = new FormBody
                .Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("sku_ids", mModel.getGoodsId(buyCatDetails) + "").add("addrid", addrID + "")
                .add("deliveryid", deliveryid)
                .add("user_coupon_id", user_coupon_id)
                .add("message", mView.getEditMmessage())
                .add("disbursements", mView.getPrice()).add("coupon_amount", (couponAmont + price_much+discount_price) + "")
                .add("payType", payCode)
                .add("setOrderType", ordertypes)
                .add("count", count)
                .add("expreeAmount", expreeAmount + "")
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("picpath", picpath)
                .add("recipelData", recipelData)
                .add("recipeid", recipeid)
                .add("sub_mch_id",pszfBean != null ? pszfBean.getSUB_MCH_ID() : "")
                .add("promotion",mModel.getCoupon(orderDetailALC))
                .build();
        // Order creation uses tag 2; a successful result continues in onGenerateOrderSuccess.
        mModel.load(context, Const.SETORDER + StrUtil.GetEncryption(), body, 2);
    }

    /**
     * 支付宝
     */

    public void alipay() {
        // 订单
        String orderInfo = OrderInfoUtil2_0.getOrderInfo("禾安优选平台", buyCatDetails.get(0).getName(), mView.getPrice(),  pszfBean.getALI_APPID());
        // 完整的符合支付宝参数规范的订单信息：RSA 签名（URL编码）与签名方式
        final String payInfo = OrderInfoUtil2_0.payInfo(orderInfo);

        // PayTask.pay blocks while the Alipay flow runs, so it runs on a separate thread, and its
        // result string is handed back to mHandler. Building the order info needs pszfBean and at
        // least one item in buyCatDetails.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Only the worker thread calls the SDK; this method returns right away.
        payThread.start();
    }

    /**
     * 加载优惠券列表
     */

    public void loadCounponL() {

        // The buy-now request also carries the quantity "num"; the cart and prescription flows
        // omit it. Both use tag 1 and the stored location.
        FormBody body;
        if (isNowBuy) {
            body = new FormBody.Builder().add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                    .add("sku_ids", "" + mModel.getGoodsId(buyCatDetails)).add("num", num + "")
                    .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                    .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                    .add("area", SharedPredUtils.GetLocation(context).getRec_area()).build();
        } else {
            body = new FormBody.Builder().add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                    .add("sku_ids", "" + mModel.getGoodsId(buyCatDetails))
                    .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                    .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                    .add("area", SharedPredUtils.GetLocation(context).getRec_area()).build();
        }
        mModel.load(context, Const.GETORDERDETAILSDATA + StrUtil.GetEncryption(), body, 1);
    }

    /**
     * 获取地址
     */
    public void loadAddree() {
        // Address list request with tag 0; only the customer id is sent.
        FormBody body = new FormBody.Builder().add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id()).build();
        mModel.load(context, Const.GETADDRLIST + StrUtil.GetEncryption(), body, 0);
    }

    public void onShowLowest(int lowest) {
        mView.onShow("该商品最低购买数量：" + lowest);
    }

    private void initAdapter(List<BuyCatDetail> data) {
        mView.GetAdapter().setData(data, this);
        mView.GetAdapter().setIsNowBuy(isNowBuy);
        mView.GetAdapter().notifyDataSetInvalidated();
    }

    /**
     * Updates one item's count and recomputes totals, then sets isChangCount before reloading so
     * the coming onALC only refreshes shipping. AnalysisData replaces the count assigned here with
     * the sum over all items.
     */
    public void onAmountChange(int position, int value) {
        num = value;
        count = value + "";
        buyCatDetails.get(position).setCount(value + "");
        AnalysisData();
        isChangCount = true;
        loadCounponL();
    }

    @Override
    public void onAddress(List<AdderssDetail> models) {
        adderssDetailList = models;
        // The model chooses which address from the list to show; initAddress then decides between
        // it and the empty placeholder.
        initAddress(mModel.GetAddr(models));
    }

    @Override
    public void onErrorAdderss(String msg) {
        mView.setAddrNullVisibility(View.VISIBLE);
        mView.setAddrVisibility(View.GONE);
    }

    /**
     * Runs in two modes. After a quantity change it only refreshes shipping, delivery id and
     * supplier. On a full load it also fills the coupon label, promotion discount, shipping,
     * supplier, default payment option and the points row. The full-reduction check after the
     * branches runs in both modes.
     */
    @Override
    public void onALC(OrderDetailALC detailALC) {
        orderDetailALC = detailALC;
        if (isChangCount) {
            if (detailALC.getLogisticall() != null) {
                mView.setTxt_express("+" + MathUtil.GettwoXS(Float.parseFloat(detailALC.getLogisticall().getLogisticPrice()))); //快递费
                expreeAmount = Float.parseFloat(detailALC.getLogisticall().getLogisticPrice());
                deliveryid = detailALC.getLogisticall().getId() + "";
                // Shipping is recomputed on top of the subtotal minus the point and coupon
                // deductions already in force.
                setTotalAmount(totalAmount - totalpointAmount - couponAmont);
            } else {
                // Without logistics data the delivery id falls back to "1" and the shipping fee
                // keeps its previous value.
                deliveryid = "1";
            }
            if (orderDetailALC != null && orderDetailALC.getSupplier() != null) {
                mView.setDeliver(orderDetailALC.getSupplier().getCompany_name());
                mView.setTv_addr_content(orderDetailALC.getSupplier().getAddress());
            }
        } else {
            if (detailALC != null) {
                if (detailALC.getCoupondata() != null && detailALC.getCoupondata().size() > 0) {
                    mView.setCoupon(detailALC.getCoupondata().size() + "张可用");
                } else {
                    mView.setCoupon("无可使用的优惠券");
                }
                if (detailALC.getPromotion() != null && detailALC.getPromotion().size() > 0) {
                    // Only the first promotion is used; its discount is stored before display so
                    // setTotalAmount subtracts it.
                    discount_price=((PromotionModel) detailALC.getPromotion().get(0)).getDiscount_price();
                    mView.setCuxiao("- ¥ " + ((PromotionModel) detailALC.getPromotion().get(0)).getDiscount_price());
                }
                if (detailALC.getLogisticall() != null) {
                    mView.setTxt_express("+" + MathUtil.GettwoXS(Float.parseFloat(detailALC.getLogisticall().getLogisticPrice()))); //快递费
                    expreeAmount = Float.parseFloat(detailALC.getLogisticall().getLogisticPrice());
                    deliveryid = detailALC.getLogisticall().getId() + "";
                    setTotalAmount(totalAmount);
                } else {
                    deliveryid = "1";
                }
                if (orderDetailALC != null && orderDetailALC.getSupplier() != null) {
                    mView.setDeliver(orderDetailALC.getSupplier().getCompany_name());
                    mView.setTv_addr_content(orderDetailALC.getSupplier().getAddress());
                }
                // The first payment option becomes the default selection and its name goes to the
                // pay label through setText.
                zfList = orderDetailALC.getZfList();
                if (zfList != null && zfList.size() > 0) {
                    pszfBean = zfList.get(0);
                    paymentRuleId = zfList.get(0).getId();
                    payName = zfList.get(0).getName();
                    payCode = zfList.get(0).getCode();
                    setText();
                }
                // The points row is shown only when point data exists with a non-empty list;
                // getList() itself must not be null here.
                if (orderDetailALC.getPointdata() != null&&orderDetailALC.getPointdata().getList().size()>0) {
                    mView.setLLPointVisibility(View.VISIBLE);
                    int point = SharedPredUtils.GetUser(context).getPoint();
                    // Index 0 of getUsePoint is read as the number of points these items need.
                    int usePoint = (Integer) mModel.getUsePoint(buyCatDetails, orderDetailALC.getPointdata().getList())[0];
                    mView.setTv_point(usePoint + "");
                    mView.setTv_point(usePoint + "积分，剩" + point + "积分");
                } else {
                    mView.setLLPointVisibility(View.GONE);
                }
            }
        }
        // The full reduction applies when its threshold is at most the subtotal minus coupon and
        // points. Example: threshold 100, subtotal 120, coupon 10 → 110 ≥ 100, so the reduce price
        // is added to price_much and the coupon label shows coupon plus price_much.
        if (orderDetailALC!=null&&orderDetailALC.getOrderfullsubtraction() != null &&orderDetailALC.getOrderfullsubtraction().getIs_fullsubtraction() == 1) {   //满减
            if (orderDetailALC.getOrderfullsubtraction().getFullsubtraction_price() <= (totalAmount - couponAmont-totalpointAmount)) {
                price_much = price_much + orderDetailALC.getOrderfullsubtraction().getFullsubtraction_reduceprice();
                setTotalAmount(totalAmount - couponAmont - totalpointAmount);
                mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(couponAmont + price_much));
            }
        }
        // Cleared here so only the single onALC that follows a quantity change runs in the reduced
        // mode.
        isChangCount = false;
    }

    public int getaddrID() {
        return addrID;
    }


    @Override
    public void onProductSuccess(ProductDetail detail) {
        productDetail = detail;
        // The model turns the product into the item list, and init then proceeds as in the cart
        // flow.
        buyCatDetails = mModel.getdata(detail);
        init();
    }

    @Override
    public void onProductError(String msg) {
        mView.onShow(msg);
    }


    @Override
    public void onGenerateOrderSuccess(OrderRespon respon) {
        this.respon = respon;
        // A prescription order (is_rxd 1) whose prescription has not yet been generated shows a
        // prompt with the order number instead of starting payment.
        if (respon.getIs_rxd() == 1 && respon.getIs_generaterxd() != 1) {
            mView.onShowPrompt(respon.getOrderno());
        } else {
            // Routing compares the option's display name: the WeChat and Alipay names start those
            // SDKs, and any other name pays from the account balance.
            if (payName.equals("微信支付")) {
                weixinpay();
            } else if (payName.equals("支付宝")) {
                alipay();
            } else {
                yuepay(respon.getOrderno());
            }
        }
    }

    public void yuepay(String orderno) {
        // Balance payment uses tag 4 with payment_id "rspay"; success arrives in onSuccess.
        FormBody body = new FormBody.Builder().add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("orderid", orderno)
                .add("payment_id", "rspay").build();
        mModel.load(context, Const.SETCOMPLETEORDERSTATUS + StrUtil.GetEncryption(), body, 4);
    }

    @Override
    public void onGenerateOrderError(String msg) {
        mView.onShow(msg);
    }

    @Override
    public void onSuccess(RspayModel model) {
        mView.onShow("支付成功");
        // Stores the balance the server reports after payment and posts the "chongzhi" event on
        // the default EventBus before opening the result screen.
        SharedPredUtils.saveUserAmount(context, model.getAmount());
        EventBus.getDefault().post("chongzhi");
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("orderno", respon.getOrderno());
        intent.putExtra("price", mView.getPrice());
        intent.putExtra("paytype", "rspay");
        context.startActivity(intent);
        mView.endActivity();
    }

    @Override
    public void onRspayError(String msg) {
        mView.onShow(msg);
    }


    @Override
    public void setData(List<BuyCatDetail> detailList) {
        // The delivered list replaces buyCatDetails, and init recomputes totals and reloads coupon
        // data.
        buyCatDetails = detailList;
        init();
    }

    public void coupon() {
        List<String> couponName = new ArrayList<>();
        //coupondata可能为null
        if (orderDetailALC != null && orderDetailALC.getCoupondata() != null && orderDetailALC.getCoupondata().size() > 0) {
            mView.onShowCoupon(orderDetailALC.getCoupondata());
        } else {
            mView.setCoupon("无可使用的优惠券");
        }
    }

    public void express() {
        List<String> exName = new ArrayList<>();
        // The popup lists only the single logistics record from the last onALC; popup type 0 is
        // the shipping chooser.
        if (orderDetailALC != null && orderDetailALC.getLogisticall() != null) {
            mView.onShowPoP(0);
            List<LogisticallModel> models = new ArrayList<>();
            models.add(orderDetailALC.getLogisticall());
            exName = mModel.getListLogistName(models);
            mView.GetTextAdapter().setData(exName);
            mView.GetTextAdapter().notifyDataSetChanged();
        }
    }

    public boolean isUseCoupon(int position) {
        boolean b = false;
        // Any exception, such as missing coupon data or an index out of range, leaves the result
        // false.
        try {
            b = orderDetailALC.getCoupondata().get(position).getIs_canuse().intValue() == 1 ? true : false;
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * Type 1 is the coupon popup. The position is shifted by one because couponAmount treats 0 as
     * "no coupon": tapping the first coupon (position 0) calls couponAmount(1), which reads list
     * index 0.
     */
    public void onItemClick(int type, int position) {
        if (type == 0) {

        } else if (type == 1) {
            mView.setCoupon(orderDetailALC.getCoupondata().get(position).getName()); //优惠券
            couponAmount(position + 1);
        }
        mView.dismissPop();
    }

    public void setCouponNull() {
        // The shown total is reset to the raw subtotal before the coupon fields are cleared;
        // orderDetailALC must already be loaded.
        setTotalAmount(totalAmount);
        if (orderDetailALC.getCoupondata() != null && orderDetailALC.getCoupondata().size() > 0) {
            mView.setCoupon(orderDetailALC.getCoupondata().size() + "张可用");
        } else {
            mView.setCoupon("无优惠券可用");
        }
        couponId = "";
        user_coupon_id = "";
        couponAmont = 0;
        if (price_much > 0) {
            mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(price_much));
        } else {
            mView.setTxt_coupon_amount("¥0.00");
        }
    }

    /**
     * Position 0 clears the coupon; otherwise it checks the coupon's threshold and then applies a
     * percentage or fixed discount. A failed threshold shows a message and resets through
     * setCouponNull.
     */
    private void couponAmount(int position) {
        if (position - 1 < 0) {
            setTotalAmount(totalAmount);
            couponId = "";
            user_coupon_id = "";
            couponAmont = 0;
            if (price_much > 0) {
                mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(price_much));
            } else {
                mView.setTxt_coupon_amount("¥0.00");
            }
        } else {
            CoupondataModel model = orderDetailALC.getCoupondata().get(position - 1);
            // The threshold is either a minimum amount (rule type "0") or a minimum unit count
            // (any other rule type); the "ALL" and non-"ALL" branches apply the same checks.
            float threshold = Float.parseFloat(model.getAmountorcount());
            if (model.getVaild_object().equals("ALL")) {//全场使用
                if (model.getRule_type().equals("0")) {//金额最小值
                    if (totalAmount < threshold) {
                        mView.onShow("不满足优惠券使用条件");
                        setCouponNull();
                        return;
                    }
                } else {//数量
                    if (Float.parseFloat(count) < threshold) {
                        mView.onShow("不满足优惠券使用条件");
                        setCouponNull();
                        return;
                    }
                }
            } else {
                if (model.getRule_type().equals("0")) {//金额最小值
                    if (totalAmount < threshold) {
                        mView.onShow("不满足优惠券使用条件");
                        setCouponNull();
                        return;
                    }
                } else {//数量
                    if (Float.parseFloat(count) < threshold) {
                        mView.onShow("不满足优惠券使用条件");
                        setCouponNull();
                        return;
                    }
                }
            }
            couponId = model.getCoupons_id();
            // The user's coupon id comes from the same list entry as the model, so both ids refer
            // to one coupon.
            user_coupon_id = orderDetailALC.getCoupondata().get(position - 1).getId();
            if (model.getCoupon_cate().equals("2")) {//折扣
                // coupon_discount is the percentage still paid. Example: subtotal 200 with "85" →
                // amount 170, couponAmont 30, the label shows 30 plus price_much, and the base
                // passed on is 170 rounded to two decimals.
                float amount = totalAmount * (Float.parseFloat(model.getCoupon_discount()) / 100);
                couponAmont = totalAmount - amount;
                float amount_gs = Float.parseFloat(MathUtil.GettwoXS(amount));
                mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(totalAmount - amount_gs + price_much));
                setTotalAmount(amount_gs);
            } else if (model.getCoupon_cate().equals("1") || model.getCoupon_cate().equals("3")) {//减免/满减
                // A fixed discount can exceed the subtotal. Example: subtotal 50, discount 60 →
                // base clamped to 0, while couponAmont stays 60.
                float amount = totalAmount - Float.parseFloat(model.getCoupon_discount());
                couponAmont = Float.parseFloat(model.getCoupon_discount());

                if (amount < 0) {
                    amount = 0;
                }
                mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(Float.parseFloat(model.getCoupon_discount()) + price_much));
                setTotalAmount(amount);
            } else {
                // Any other coupon category is rejected, and the coupon state is reset as if none
                // had been chosen.
                mView.onShow("优惠券数据异常，请重新加载");
                couponId = "";
                user_coupon_id = "";
                couponAmont = 0;

                if (price_much > 0) {
                    mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(price_much));
                } else {
                    mView.setTxt_coupon_amount("¥0.00");
                }


                setTotalAmount(totalAmount);
                return;
            }
        }
    }

    public void onShowpay() {
        // The chooser opens whenever the list is non-null, including when it is empty.
        if (zfList != null) {
            mView.showwindow();
        }
    }

    public void setText() {
        mView.setTv_pay(payName);
    }

    /**
     * The position must index into zfList; the name, code and bean are switched together so the
     * routing and signing data stay consistent.
     */
    public void changeSelected(int position) {
        payName = zfList.get(position).getName();
        payCode = zfList.get(position).getCode();
        pszfBean = zfList.get(position);
    }

    public void setData() {
        // Rebinds the payment list while keeping the adapter's current selection index.
        int select = mView.getPSAdapter().getmSelect();
        mView.getPSAdapter().setData(zfList, select);
        mView.getPSAdapter().notifyDataSetChanged();
    }

    /**
     * true turns points off and restores the subtotal. false turns points on and clears any coupon
     * first. If the user's balance is below the points these items need, nothing is deducted and
     * the checkbox is unchecked. Example: subtotal 30 and point value 40 → the label shows -30.00
     * and the base becomes 0.
     */
    public void usePointorCoupon(boolean type) {
        if (price_much > 0) {
            mView.setTxt_coupon_amount("- ¥" + MathUtil.GettwoXS(price_much));
        } else {
            mView.setTxt_coupon_amount("¥0.00");
        }
        if (type) {//不使用积分
            totalPoint = 0;
            isPoint = false;
            totalpointAmount = 0;
            setTotalAmount(totalAmount);
            mView.setTxt_point_amount("0.00");
        } else {
            couponId = "";
            user_coupon_id = "";
            couponAmont = 0;
            isPoint = true;  //使用积分
            mView.setCoupon("");
            int point = SharedPredUtils.GetUser(context).getPoint();  //获取用户积分
            // Needs point data from a full onALC; getPointTotal gives the points required for
            // these items.
            int old_point = mModel.getPointTotal(orderDetailALC.getPointdata().getList());//该商品拥有的积分
            if (point < old_point) {
                totalPoint = 0;
                mView.onShow("积分不足");
                mView.setChk(false);
            } else {
                Object[] pointData = mModel.getUsePoint(buyCatDetails, orderDetailALC.getPointdata().getList());
                totalPoint = old_point;
                mView.setTv_point(totalPoint + "积分，剩" + point + "积分");
                totalpointAmount = (Float) pointData[2];
                float amount = totalAmount - totalpointAmount;
                if (amount < 0) {
                    mView.setTxt_point_amount("-" + MathUtil.GettwoXS(totalAmount));
                    amount = 0;
                } else {
                    mView.setTxt_point_amount("-" + MathUtil.GettwoXS(totalpointAmount));
                }
                setTotalAmount(amount);
            }
        }
    }

    public void setTotalAmount(float amount) {
        // Shown = amount + shipping − price_much − discount_price, formatted by GettwoXS. Example:
        // 100 + 8 − 5 − 3 = 100. The result is not clamped at zero, and getPrice later reads this
        // string for the order's disbursements and for both payment SDKs.
        mView.setPrice(MathUtil.GettwoXS(amount + expreeAmount-price_much-discount_price) + "");
        mView.setAmount(MathUtil.GettwoXS(amount + expreeAmount - price_much-discount_price) + "");

    }

    /**
     * Registers the app with the selected option's APP_ID, then stores the order number and shown
     * price in the private "pay" preferences with a synchronous commit before the prepay request
     * starts.
     */
    public void weixinpay() {
        req = new PayReq();
        // 将该app注册到微信
        msgApi = WXAPIFactory.createWXAPI(context, pszfBean.getAPP_ID());
        msgApi.registerApp(pszfBean.getAPP_ID());
        mySharedPreferences = context.getSharedPreferences("pay", Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        editor.putString("orderno", respon.getOrderno());
        editor.putString("price", mView.getPrice() + "");
        editor.commit();
        new GetPrepayIdTask().execute();
    }

    /**
     * The progress dialog opens on the UI thread, the network call runs in doInBackground, and
     * onPostExecute either signs and sends the pay request or reports failure.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, context.getString(R.string.app_tip), context.getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // decodeXml returns null when parsing fails, and that counts as a payment failure.
            if (result == null) {
                payError();
                return;
            }
            resultunifiedorder = result;
            Log.d("ZDTAG", resultunifiedorder.toString());
            genPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = Const.WX_UNIFIEDORDER;
            String entity = genProductArgs();
            Log.e("orion0", entity);
            byte[] buf = Util.httpPost(url, entity);
            String content = new String(buf);
            Log.e("orion1", content);
            Map<String, String> xml = decodeXml(content);
            return xml;
        }
    }

    /**
     * Filled by GetPrepayIdTask from the unified-order reply; genPayReq reads only "prepay_id"
     * from it.
     */
    private Map<String, String> resultunifiedorder = new HashMap<>();


    /**
     * Builds the client pay request from the prepay id. The signed pairs are added in alphabetical
     * key order, and genAppSign concatenates them in list order. A missing prepay_id gives null
     * fields and a package value of "prepay_id=null".
     */
    private void genPayReq() {
        req.appId = pszfBean.getSUB_APPID();
        req.partnerId = pszfBean.getSUB_MCH_ID();
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "prepay_id=" + resultunifiedorder.get("prepay_id");
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
        sendPayReq();
        Log.e("orion", signParams.toString());

    }

    private String genNonceStr() {
        Random random = new Random();
        // MD5 digest of the decimal string of a random integer from 0 to 9999.
        return MD5Util.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long genTimeStamp() {
        // Unix time in whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Builds "k1=v1&k2=v2&…&key=<API_KEY>" in list order and returns its MD5 digest as MD5Util
     * returns it, without the upper-casing done by genPackageSign.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(pszfBean.getAPI_KEY());

        String appSign = MD5Util.getMessageDigest(sb.toString().getBytes());
        Log.e("orion", appSign);
        return appSign;
    }

    private void sendPayReq() {
        // The app is registered again before sending; the activity closes only if the SDK accepts
        // the request, and otherwise payError runs.
        msgApi.registerApp(pszfBean.getAPP_ID());
        if (msgApi.sendReq(req)) {
            mView.endActivity();
        } else {
            payError();
        }
    }

    /**
     * Builds the signed unified-order XML. The price string is converted to integer cents: "12.34"
     * × 100 rounds to 1234. Keys are added in alphabetical order, the sign is computed over them,
     * and only then is "sign" appended. Any exception returns null.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();

        try {
            String nonceStr = genNonceStr();
            int price = (int) Math.round(Double.parseDouble(mView.getPrice()) * 100);
            xml.append("</xml>");
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", pszfBean.getAPP_ID()));
            packageParams.add(new BasicNameValuePair("body", "禾安e优选"));
            packageParams.add(new BasicNameValuePair("mch_id", pszfBean.getMCH_ID()));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", "https://api.shop.example/order/ordernotice/NOTIFY_TOKEN"));
            packageParams.add(new BasicNameValuePair("out_trade_no", respon.getOrderno()));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("sub_appid", pszfBean.getSUB_APPID()));
            packageParams.add(new BasicNameValuePair("sub_mch_id", pszfBean.getSUB_MCH_ID()));
            packageParams.add(new BasicNameValuePair("total_fee", price + ""));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);

            packageParams.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXml(packageParams);
            // Encodes the XML with the platform default charset and reinterprets those bytes as
            // ISO-8859-1, one char per byte.
            return new String(xmlstring.toString().getBytes(), "ISO8859-1");

        } catch (Exception e) {
            return null;
        }
    }

    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(pszfBean.getAPI_KEY());

        // Same concatenation as genAppSign, but the MD5 digest is upper-cased.
        String packageSign = MD5Util.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", packageSign);
        return packageSign;
    }

    /**
     * Wraps each pair in an element named by its key, in list order, inside a root <xml> element.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");

            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        Log.e("orion", sb.toString());
        return sb.toString();
    }

    /**
     * Flattens the reply into a map of element name to text, skipping the root "xml" element; a
     * repeated name keeps its last value. Any parser exception is logged and null is returned.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;

    }




    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Returns a fixed "sign_type" fragment naming RSA.
        return "sign_type=\"RSA\"";
    }

}
