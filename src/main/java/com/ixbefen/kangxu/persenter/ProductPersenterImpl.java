/*
 * Drives a product detail screen: it builds form requests for the product, its specs, comments,
 * cart, browsing history, coupons and favourites, and hands them to a ProductModelImpl tagged with
 * request codes 0 to 8. The model is built with this presenter as its listener, so results come
 * back through the overridden callbacks, which fill the ProductView. The current product is shared
 * through the static ProductDetailActivity.skuid, spuid and normString and the static
 * ProductFragment.idNorm map, so other screens see every change made here. Calls run in a chain:
 * init loads the detail, and setSKUDetail then requests comments and specs, records history and
 * posts the detail and an OrderObject on EventBus. Spec taps go through isStock, which picks the
 * matching sku and reloads the detail.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.callback.ProductListener;
import com.ixbefen.kangxu.fragment.ProductFragment;
import com.ixbefen.kangxu.impl.mclass.product.ProductModelImpl;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.model.CommentDetail;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.ProductView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class ProductPersenterImpl implements ProductListener {
    /**
     * Created in the constructor with this presenter as its listener; every network call in this
     * class goes through it.
     */
    private ProductModelImpl mModel;
    private ProductView mView;
    /**
     * Last detail passed to setSKUDetail. addHistory, Receive_coupon, getDetailStr, onChangeCount,
     * isStock and onSuccessCoupon read it without a null check, so they need a detail to have
     * arrived first.
     */
    private ProductDetail productdata;
    private ProductDetail productdataMT;
    private Context context;
    private List<Evaluation> listdata;
    /**
     * Spec groups from setSKUNorm, each with a name and values that carry a skuid; isNormNull and
     * setNormData read it.
     */
    private List<NormList> normdata;
    /**
     * Quantity shown in the spec label and posted in OrderObject. It starts at 1 until
     * onChangeCount changes it.
     */
    private int goods_count = 1;
    /**
     * Spec group name to chosen value, seeded in setSKUNorm from the current sku and updated on
     * each tap in isStock. It is a HashMap, so setInitNorm joins values in hash order, not group
     * order.
     */
    private Map<String, String> nowNorm = new HashMap<>();
    /**
     * history() clears this, and after that addHistory sends nothing for the rest of this
     * presenter's life.
     */
    private boolean isAddHistory = true;
    /**
     * Set to the number of groups in ProductFragment.idNorm at each exit of isStock.
     */
    public int normCount = 0;
    /**
     * Result of the last isStock check: true when the chosen values lead to a sku, false when some
     * group has no sku in common with the tapped value.
     */
    public boolean isStock = false;
    /**
     * Index into the coupon list of the coupon being claimed, kept so onSuccessCoupon can mark the
     * same entry.
     */
    private int position;
    /**
     * Spec text placed before the count in the label "<spec>，<count> 件"; setSKUDetail, setSKUNorm,
     * setInitNorm and onSuccessMT overwrite it.
     */
    private String normStr = "";
    /**
     * True means the next loadColletion adds a favourite, false means it removes one; it is the
     * inverse of the flag passed to mView.setIsCollection.
     */
    public boolean isCollection = true;
    public ProductPersenterImpl(Context context, ProductView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ProductModelImpl(this);
        
    }

    /**
     * The detail request is sent first; the icon is then hidden when ProductDetailActivity.TYPE is
     * non-empty and shown when it is null or empty.
     */
    public void init() {
        loadProducDetail();
        if (ProductDetailActivity.TYPE != null && ProductDetailActivity.TYPE.length() > 0) {
            mView.setVisibilityImgIcon(View.GONE);
        } else {

            mView.setVisibilityImgIcon(View.VISIBLE);
        }
    }

    /**
     * Posts the static spuid and skuid with the user's id and stored province, city and area under
     * request code 0, and shows the loading dialog first.
     */
    public void loadProducDetail() {
        SharedPredUtils.GetUser(context);
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        Log.d("assss", "hhhhhhhh");
        FormBody formBody = new FormBody.Builder()
                .add("spuid", ProductDetailActivity.spuid)
                .add("skuid", ProductDetailActivity.skuid)
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .build();

        mModel.load(context, Const.GETSKU + StrUtil.GetEncryption(), formBody, 0);
    }

    /**
     * Requests the spec list for the static spuid, not the argument, as a GET under code 1;
     * setSKUDetail calls this on every detail load.
     */
    public void loadProductNorm(String id) {

        mModel.loadGet(context, Const.SKUSCREEN + ProductDetailActivity.spuid + "/" + StrUtil.GetEncryption(), 1);

    }

    /**
     * Only is_show 0 sends a request; any other value does nothing. The quantity is read from
     * mView.getNum(), not goods_count.
     */
    public void addcart(int is_show) {
        if (is_show == 0) {
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);

            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                    .add("sku_id", ProductDetailActivity.skuid)
                    .add("num", mView.getNum() + "")
                    .add("type", "addbuycar")
                    .build();
            mModel.load(context, Const.BUYCARIADD + StrUtil.GetEncryption(), formBody, 2);

        }
    }

    /**
     * Records the loaded sku as browsed under code 4. It reads productdata, so it needs a detail,
     * and setSKUDetail calls it each time one arrives.
     */
    public void addHistory() {
        if (isAddHistory) {

            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                    .add("goods_id", productdata.getSku().getSkuid())
                    .add("goods_name", productdata.getSku().getName())
                    .add("browse_ip", "")
                    .add("custom_name", SharedPredUtils.GetUser(context).getNickname())
                    .build();
            mModel.load(context, Const.ADDBROWSING + StrUtil.GetEncryption(), formBody, 4);

        }
    }

    /**
     * The loading dialog shows in both branches. isCollection true adds the static skuid as a
     * favourite (code 7); false deletes it (code 8). The success callbacks flip isCollection so
     * the next call does the reverse.
     */
    public void loadColletion() {

        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        if (isCollection) {

            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("goods_id", ProductDetailActivity.skuid)
                    .add("custom_name", SharedPredUtils.GetUser(context).getNickname())
                    .add("browse_ip", "")
                    .add("browse_time", DataUtil.getTimeSHI())
                    .add("remarks", "")
                    .add("type", "0")
                    .build();
            mModel.load(context, Const.ADDCOLLECTION + StrUtil.GetEncryption(), formBody, 7);
        } else {

            FormBody formBody = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("goods_id", ProductDetailActivity.skuid)
                    .build();
            mModel.load(context, Const.DELETECOLLECTION + StrUtil.GetEncryption(), formBody, 8);
        }
    }


    /**
     * position must be a valid index into the detail's coupon list. A coupon already marked "1" or
     * one with no id is refused with a message and no request is sent; otherwise position is
     * stored and code 6 is sent.
     */
    public void Receive_coupon(int position) {
        mView.dismissWindow();
        this.position = position;


        String idHave = productdata.getCouponAry().get(position).getIs_have_received();

        if (idHave != null) {
            if (idHave.equals("1")) {
                mView.onShow("不能重复领取优惠券");
                return;
            }

        }


        if (productdata.getCouponAry().get(position).getCoupons_id() == null) {
            mView.onShow("数据异常");
            return;
        }

        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        Log.d("assss", "uuuuuu");
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("coupon_id", productdata.getCouponAry().get(position).getCoupons_id())
                .build();
        mModel.load(context, Const.RECEIVECOUPONS + StrUtil.GetEncryption(), formBody, 6);


    }

    /**
     * The spuid and the fixed segments 10 and 0 form the path, followed by the encryption suffix,
     * under code 3.
     */
    public void loadComment() {

        mModel.loadGet(context, Const.GETSKUCOMMENT + ProductDetailActivity.spuid +
                "/" + 10 + "/" + 0 + "/" + StrUtil.GetEncryption(), 3);
    }

    /**
     * Index 0 gives drug use, 1 functional indications, 2 enterprise and 3 licence number from the
     * loaded sku. A null field or any other index gives "".
     */
    public String getDetailStr(int i) {
        switch (i) {
            case 0:
                if (productdata.getSku().getDrug_use() != null) {
                    return productdata.getSku().getDrug_use();
                }
                break;
            case 1:
                if (productdata.getSku().getFunctional_indications() != null) {
                    return productdata.getSku().getFunctional_indications();
                }
                break;
            case 2:
                if (productdata.getSku().getGoods_SPU_enterprise() != null) {
                    return productdata.getSku().getGoods_SPU_enterprise();
                }
                break;
            case 3:
                if (productdata.getSku().getGoods_SPU_licensenumber() != null) {
                    return productdata.getSku().getGoods_SPU_licensenumber();
                }
                break;
        }
        return "";
    }


    @Override
    public void onShow(String msg) {
        mView.onShow(msg);
    }

    @Override
    public void setSKUDetail(ProductDetail productdata) {
        this.productdata = productdata;
        // The server's skuid and spuid replace the static ones, so the comment, spec, cart and
        // favourite requests that follow use the returned sku.
        ProductDetailActivity.skuid = productdata.getSku().getSkuid();
        ProductDetailActivity.spuid = productdata.getSku().getSpuid();
        loadComment();

        // Every picture's big image url is copied in list order; getPics must not be null.
        String[] pics = new String[productdata.getPics().size()];
        for (int i = 0; i < productdata.getPics().size(); i++) {
            pics[i] = productdata.getPics().get(i).getGoods_bigimg_url();
        }
        mView.initDate(pics);
        mView.setTitel(productdata.getSku().getName());
        // Supplier id "1" turns the left title icon on; no branch turns it off again.
        if (productdata.getSku().getSupplier_id() != null) {
            if (productdata.getSku().getSupplier_id().equals("1")) {
                mView.setTitelLeftIcon(true);
            }
        }
        // Is_drug "1" shows the prescription label, with is_rx 1 giving the prescription text and
        // any other value the non-prescription text. The doctor entry shows only when hospitalnet
        // is non-null. Every other case hides both.
        if (productdata.getSku().getIs_drug() != null) {
            if (productdata.getSku().getIs_drug().equals("1")) {
                if (productdata.getSku().getIs_rx() == 1) {
                    mView.setTv_rx("处方药");
                } else {
                    mView.setTv_rx("非处方药");
                }
                mView.setVisibilityTv_rx(View.VISIBLE);
                if(productdata.getSku().getHospitalnet()!=null){
                    mView.setVisibilityDoctor(View.VISIBLE);
                }else {

                    mView.setVisibilityDoctor(View.GONE);
                }

            } else {
                mView.setVisibilityDoctor(View.GONE);

                mView.setVisibilityTv_rx(View.GONE);
            }
        }else {
            mView.setVisibilityDoctor(View.GONE);

            mView.setVisibilityTv_rx(View.GONE);
        }


        if (productdata.getSupplier() != null) {
            mView.setUrlName(productdata.getSupplier().getTheme_url(), productdata.getSupplier().getTheme_title());
            mView.setTv_company(productdata.getSupplier().getName());
            mView.setVisibilityTv_company(View.VISIBLE);
        } else {

            mView.setVisibilityTv_company(View.GONE);
        }
        mView.setGoods_SKU_code(productdata.getSku().getGoods_SKU_code());

        if(productdata.getSku().getSkusummary()!=null&&productdata.getSku().getSkusummary().length()>0){
            mView.setVisibilitySummary(View.VISIBLE);
            mView.setTxt_summary(productdata.getSku().getSkusummary());
        }else {
            mView.setVisibilitySummary(View.GONE);
            mView.setTxt_summary("");
        }


        if( productdata.getSku().getDrug_use()!=null){
            mView.setVisibilityUsage(View.VISIBLE);
            mView.setTxt_usage(productdata.getSku().getDrug_use());
        }else {
            mView.setVisibilityUsage(View.GONE);
            mView.setTxt_usage("");
        }


        if(productdata.getSku().getFunctional_indications()!=null){
            mView.setVisibilityIndications(View.VISIBLE);
            mView.setVisibilityLines(View.VISIBLE);
            mView.setTxt_indications(productdata.getSku().getFunctional_indications());
        }else {
            mView.setVisibilityIndications(View.GONE);
            mView.setVisibilityLines(View.GONE);
            mView.setTxt_indications("");
        }

        // The container shows when usage or indications is non-empty. The rows above check only
        // for null, so an empty usage string shows its row while this container can stay hidden.
        if((productdata.getSku().getDrug_use()!=null&&productdata.getSku().getDrug_use().length()>0)||
        (productdata.getSku().getFunctional_indications()!=null&&productdata.getSku().getFunctional_indications().length()>0)){
            mView.setLl_disVisibility(View.VISIBLE);
        }else {
            mView.setLl_disVisibility(View.GONE);
        }

        if(productdata.getSku().getGoods_SPU_enterprise()!=null&&productdata.getSku().getGoods_SPU_enterprise().length()>0){
            mView.setTxt_enterprise(productdata.getSku().getGoods_SPU_enterprise());
            mView.setLl_companyVisibility(View.VISIBLE);
        }else {
            mView.setTxt_enterprise("");
            mView.setLl_companyVisibility(View.GONE);
        }

        if(productdata.getSku().getGoods_SPU_licensenumber()!=null){
            mView.setTxt_licensenumber(productdata.getSku().getGoods_SPU_licensenumber());
        }else {
            mView.setTxt_licensenumber("");
        }





        // A non-empty seckill or groupon real price takes priority over the sku's own price.
        if (productdata.getSeckill_or_groupon() != null && productdata.getSeckill_or_groupon().getReal_price() != null && productdata.getSeckill_or_groupon().getReal_price().length() > 0) {
            mView.setPrice(productdata.getSeckill_or_groupon().getReal_price());
        } else {

            mView.setPrice(productdata.getSku().getPrice());
        }

        // The label is first set from the sku attributes; setSKUNorm may replace it once the spec
        // list arrives.
        normStr = this.productdata.getSku().getAttributes();
        mView.setNorm(this.productdata.getSku().getAttributes() + "，" + goods_count + " 件");
        // The price just set on the view is read back for the spec panel.
        mView.setPrice_tv(mView.getPrice());
        mView.setPic_iv(mModel.getProductImgUrl());
        loadProductNorm(ProductDetailActivity.spuid);
        mView.setSkuContent(productdata.getSku().getSku_content());
        mView.setTxtNumber(productdata.getSku().getGoods_SKU_code());
        // With promotions the adapter gets the list and setVisibilityHD is called with GONE then
        // VISIBLE; without them the two are swapped.
        if (productdata.getGoodPromotion() != null && productdata.getGoodPromotion().size() > 0) {
            mView.getAdapterHD().setData(productdata.getGoodPromotion());
            mView.getAdapterHD().notifyDataSetChanged();
            mView.setVisibilityHD(View.GONE, View.VISIBLE);
        } else {
            mView.setVisibilityHD(View.VISIBLE, View.GONE);
        }


        mView.setTxtfw("安禾健康平台直送到家");
        mView.setTxthd("暂无活动，敬请期待");
        // An empty, null or "0" validity shows a dash; any other value is shown as is.
        if (productdata.getSku().getValidity() != null && productdata.getSku().getValidity().length() > 0) {
            mView.setTxtbzq(productdata.getSku().getValidity());
            if (productdata.getSku().getValidity().equals("0")) {
                mView.setTxtbzq("—");
            }
        } else {
            mView.setTxtbzq("—");
        }
        mView.setVisibilityPrice(View.VISIBLE);
        // Status 0 hides the timed panel. Any other status needs getSeckill_or_groupon to be
        // non-null and its begin, end and current times to be numeric strings, or Long.parseLong
        // throws.
        if (productdata.getSku().getStatus() == 0) {
            mView.setVisibilityLl_mt(View.GONE);

        } else {//秒杀或拼团


            mView.setVisibilityLl_mt(View.VISIBLE);
            mView.setTxtMPrice(productdata.getSku().getM_price());
            mView.setTxtRealPrice(productdata.getSeckill_or_groupon().getReal_price());

            long beginTime = Long.parseLong(productdata.getSeckill_or_groupon().getBegin_time());
            long endTime = Long.parseLong(productdata.getSeckill_or_groupon().getEnd_time());
            long currentTime = Long.parseLong(productdata.getSku().getCurrent_time());
            // With begin 100 and end 200: current 250 hides the panel, current 50 counts down to
            // 100, and current 150 counts down to 200 with setCount(50). Current 200 gives a
            // difference of 0 and hides the panel.
            if (currentTime > endTime) {
                mView.setVisibilityPrice(View.VISIBLE);
                mView.setVisibilityLl_mt(View.GONE);
            } else if (currentTime < beginTime) {
                mView.setTxtTimerTitle("距开始时间：");

                mView.StartTimer(currentTime, beginTime);
            } else {
                long mDifferValue = endTime - currentTime;
                if (mDifferValue > 0) {


                    // During a running sale the first promotion's rule name replaces the default
                    // activity text.
                    if (productdata.getGoodPromotion() != null && productdata.getGoodPromotion().size() > 0) {
                        mView.setTxthd(productdata.getGoodPromotion().get(0).getRule_name());
                    }
                    mView.setTxtfw("秒杀活动结束，安禾健康平台直送");
                    mView.setTxtTimerTitle("距结束还剩：");

                    mView.StartTimer(currentTime, endTime);
                    mView.setCount(mDifferValue);


                } else {
                    mView.setVisibilityPrice(View.VISIBLE);
                    mView.setVisibilityLl_mt(View.GONE);
                }

            }

        }

        // getIs_collection must not be null. "1" means the product is already a favourite, so the
        // next loadColletion removes it.
        if (productdata.getSku().getIs_collection().equals("1")) {
            mView.setIsCollection(true);
            isCollection = false;
        } else {
            mView.setIsCollection(false);
            isCollection = true;
        }

        // The first one or two coupon names are shown; any further coupons appear only in the list
        // from getCouponListData.
        if (productdata.getCouponAry() != null && productdata.getCouponAry().size() > 0) {
            mView.setVisibilityCoupont(View.VISIBLE);
            if (productdata.getCouponAry().size() > 1) {
                mView.setTxtcoupon(productdata.getCouponAry().get(0).getName(), productdata.getCouponAry().get(1).getName());

            } else {
                String str = productdata.getCouponAry().get(0).getName();

                mView.setTxtcoupon(str, "");
            }
        } else {
            mView.setVisibilityCoupont(View.GONE);
        }
        // The posted OrderObject carries goods_count and the skuid set above, and the detail
        // itself is posted too. History is recorded first.
        OrderObject cartDetail = new OrderObject();
        cartDetail.setObject_count(goods_count + "");
        cartDetail.setObject_id(ProductDetailActivity.skuid);
        addHistory();
        EventBus.getDefault().post(cartDetail);
        EventBus.getDefault().post(productdata);
        
    }

    /**
     * Returns null rather than an empty list when there is no detail or it has no coupons.
     */
    public List<CoupondataModel> getCouponListData() {
        if (productdata != null) {
            if (productdata.getCouponAry() != null && productdata.getCouponAry().size() > 0) {
                return productdata.getCouponAry();
            }
        }
        return null;
    }

    /**
     * Each value whose skuid matches the current one adds "  <value>" to the label, its group and
     * value go into nowNorm, and the skus sharing that value go into ProductFragment.idNorm. For
     * example, Color red and Size L both on sku 5 with skuid 5 give "  red  L，1 件".
     */
    @Override
    public void setSKUNorm(List<NormList> list) {
        this.normdata = list;

        if (list != null && list.size() > 0) {
            String norm = "";
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getContent().size(); j++) {
                    if (ProductDetailActivity.skuid.equals(list.get(i).getContent().get(j).getSkuid())) {
                        norm += "  " + list.get(i).getContent().get(j).getAvalue();
                        nowNorm.put(list.get(i).getName(), list.get(i).getContent().get(j).getAvalue());
                        List<String> id = mModel.getNormList(normdata, list.get(i).getName(), list.get(i).getContent().get(j).getAvalue());
                        ProductFragment.idNorm.put(list.get(i).getName(), id);


                    }
                }
            }

            // normStr and the static normString change only when some value matched the current
            // skuid.
            if (norm != null && norm.length() > 0) {
                normStr = norm;
                mView.setNorm(norm + "，" + goods_count + " 件");


                ProductDetailActivity.normString = norm;
            }
        }
    }

    @Override
    public void onAddCartSuccesss() {
        mView.onShow("加入购物车成功");
    }

    @Override
    public void onAddCartError() {
        mView.onShow("加入购物车失败");
    }

    /**
     * The adapter is refreshed before setListHeight so the height is measured with the new rows.
     */
    private void initlistView() {
        mView.getAdapter().setdata(listdata);
        mView.getAdapter().notifyDataSetChanged();
        mView.setListHeight();
    }

    /**
     * The count shown is the size of the list returned, not a server total.
     */
    @Override
    public void onSuccessComent(List<Evaluation> list) {
        listdata = list;
        initlistView();
        if (listdata != null && listdata.size() > 0) {
            mView.setTxtMore("查看更多评论");
            mView.setCount_comment(listdata.size() + "");
        } else {
            mView.setCount_comment("0");
            mView.setTxtMore("暂无评论");
        }
    }

    @Override
    public void onErrorComent(String notcommentList_error) {
        mView.setTxtMore("暂无评论");
    }

    @Override
    public void history() {
        isAddHistory = false;
    }

    @Override
    public void setTxtPraise(String str) {
        mView.setTxtPraise(str);
    }

    /**
     * Both prices are parsed with Double.parseDouble and shown with two decimals, so "12.5"
     * becomes "12.50"; a null or non-numeric value throws. setSKUDetail then replaces productdata
     * and runs the full view setup again.
     */
    @Override
    public void onSuccessMT(ProductDetail prodetail) {
        productdataMT = prodetail;
        if (productdataMT != null && productdataMT.getSku() != null) {

            DecimalFormat df = new DecimalFormat("######0.00");
            double m_price = Double.parseDouble(productdataMT.getSku().getMark_price());
            String results = df.format(m_price);
            mView.setTxtMPrice(results);
            m_price = Double.parseDouble(productdataMT.getSku().getReal_price());
            results = df.format(m_price);
            mView.setTxtRealPrice(results);
            normStr = this.productdataMT.getSku().getAttributes();
            mView.setNorm(productdataMT.getSku().getAttributes() + "，" + goods_count + " 件");
            setSKUDetail(productdataMT);
            long endTime = Long.parseLong(productdataMT.getSku().getEnd_time());


        }

    }

    @Override
    public void onErrorMT(String s) {
        mView.onShow(s);
    }

    @Override
    public void finish() {
        mView.finish();
    }

    /**
     * Marks the coupon picked in Receive_coupon as received, so a second claim of it is refused
     * without a request.
     */
    @Override
    public void onSuccessCoupon() {
        productdata.getCouponAry().get(position).setIs_have_received("1");
    }

    @Override
    public void onCollectionSuccess(String msg) {
        isCollection = false;
        mView.setIsCollection(true);
        mView.onShow("收藏成功");
    }

    @Override
    public void onCollectionError(String msg) {
        mView.onShow("收藏失败！");
    }

    @Override
    public void onDeleteCollectionSuccess() {

        isCollection = true;
        mView.setIsCollection(false);
        mView.onShow("取消收藏成功");
    }

    @Override
    public void onDeleteCollectionError(String msg) {
        mView.onShow("取消收藏失败！");
    }

    /**
     * nowNorm goes to the shopping view only when it holds a choice; the skuid, spec groups, price
     * and picture are always passed.
     */
    public void setNormData() {
        if (nowNorm != null && nowNorm.size() > 0) {
            mView.getShoppingView().setDataList(nowNorm);
        }

        mView.getShoppingView().setSkuId(ProductDetailActivity.skuid);


        mView.getShoppingView().setListData(normdata);
        mView.setPrice_tv(mView.getPrice());
        mView.setPic_iv(mModel.getProductImgUrl());

    }

    /**
     * Updates the label and posts a OrderObject with the new count and current skuid. The price is
     * left unchanged.
     */
    public void onChangeCount(int count) {

        goods_count = count;

        // Uses normStr as last set by setSKUDetail, setSKUNorm, setInitNorm or onSuccessMT.
        // productdata must be loaded, since the next line reads it.
        mView.setNorm(normStr + "，" + goods_count + " 件");

        if (productdata.getSeckill_or_groupon() != null && productdata.getSeckill_or_groupon().getReal_price() != null) {
            if (productdata.getSeckill_or_groupon().getReal_price().length() > 0) {
            }
        }


        OrderObject cartDetail = new OrderObject();
        cartDetail.setObject_count("" + count);
        cartDetail.setObject_id(ProductDetailActivity.skuid);
        EventBus.getDefault().post(cartDetail);
    }

    /**
     * key is the group name and id the chosen value. The choice is stored and the label rebuilt
     * first, and then the skus carrying that value replace the group's entry in
     * ProductFragment.idNorm.
     */
    public void isStock(String key, String petid, String id) {
        nowNorm.put(key, id);
        setInitNorm();
        List<String> normIDList = mModel.getNormList(normdata, key, id);
        ProductFragment.idNorm.put(key, normIDList);

        boolean a = false;
        // Each group's sku list is checked for any sku in common with the tapped value's list. The
        // first group with none ends the method as out of stock, and no detail is reloaded. An
        // empty list for the tapped value fails at its own group.
        for (String keyAdd : ProductFragment.idNorm.keySet()) {
            a = false;
            for (int i = 0; i < ProductFragment.idNorm.get(keyAdd).size(); i++) {
                for (int j = 0; j < normIDList.size(); j++) {
                    if (ProductFragment.idNorm.get(keyAdd).get(i).equals(normIDList.get(j))) {
                        a = true;
                    }

                }


            }
            if (!a) {
                isStock = false;
                mView.setCommit_btn(false);
                EventBus.getDefault().post("WH");


                // For status 1 or 2 the timed panel is hidden and the normal price shown while no
                // sku matches; isStock reverses this once a match is found.
                if (productdata.getSku().getStatus() == 1 || productdata.getSku().getStatus() == 2) {
                    mView.setVisibilityLl_mt(View.GONE);

                    mView.setVisibilityPrice(View.VISIBLE);
                }
                normCount = ProductFragment.idNorm.size();
                return;
            }


        }
      
        // The page's sku is the one every chosen value's sku list holds (the tapped value's own
        // sku, petid, may differ in the other values).
        for (String sku : normIDList) {
            // For example, with idNorm {Color:[5,6], Size:[6,7]} and Size tapped with [6,7], sku 6
            // is in every list and becomes the skuid. If several skus qualify, the last one in
            // normIDList wins.
            boolean all = true;
            for (List<String> ids : ProductFragment.idNorm.values()) {
                if (!ids.contains(sku)) all = false;
            }
            if (all) ProductDetailActivity.skuid = sku;
        }
        isStock = true;
        mView.setCommit_btn(true);
        EventBus.getDefault().post("YH");
        if (productdata.getSku().getStatus() == 1 || productdata.getSku().getStatus() == 2) {
            mView.setVisibilityLl_mt(View.VISIBLE);

            mView.setVisibilityPrice(View.GONE);
        }


            Log.d("assssss", "wwwwwwww");
            // The detail for the chosen sku is reloaded, and setSKUDetail then refreshes the whole
            // page and posts the new OrderObject.
            loadProducDetail();


        normCount = ProductFragment.idNorm.size();

    }

    private boolean JudgmentNorm() {
        List<Boolean> listA = new ArrayList<>();

        for (String key : ProductFragment.idNorm.keySet()) {
            boolean a = true;

            for (int i = 0; i < ProductFragment.idNorm.get(key).size(); i++) {
                a = true;

                for (int j = 0; j < ProductFragment.idNorm.get(key).size(); j++) {

                    if (!ProductFragment.idNorm.get(key).get(i).equals(ProductFragment.idNorm.get(key).get(j)))
                        a = false;
                }
                listA.add(a);
            }
        }

        for (Boolean aBoolean : listA) {
            if (aBoolean) return true;
        }
        return false;
    }


    /**
     * Values are joined each followed by a space, in HashMap order, and also stored in the static
     * normString for other screens.
     */
    private void setInitNorm() {
        String str = "";
        for (String key : nowNorm.keySet()) {
            str += nowNorm.get(key) + " ";
        }
        normStr = str;
        mView.setNorm(normStr + "，" + goods_count + " 件");
        ProductDetailActivity.normString = str;
    }

    /**
     * An empty CommentDetail is posted only when comments have loaded; with none the click does
     * nothing.
     */
    public void commentClick() {
        if (listdata != null && listdata.size() > 0) {
            CommentDetail commentDetail = new CommentDetail();
            EventBus.getDefault().post(commentDetail);
        }
    }

    public String getSkuid() {
        return ProductDetailActivity.skuid;
    }

    /**
     * Returns true when normdata holds at least one group, and false when it is null or empty.
     */
    public boolean isNormNull() {
        if (normdata != null && normdata.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isLogin() {
        return SharedPredUtils.getIsLogin(context);
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setUrlName(String url,String name) {
        this.mView.setUrlName(url,name);
    }

    /**
     * Shows msg through the view's toast path.
     */
    public void onlingqu(String msg) {
        this.mView.onShow(msg);
    }

    @Override
    public void historyError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }
}
