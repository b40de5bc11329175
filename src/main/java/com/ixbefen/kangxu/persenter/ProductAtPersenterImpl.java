/*
 * Backs a product page with four actions: a phone lookup, a favorite toggle, adding to the cart,
 * and reading the cart count. Each request goes through ProductAtModelImpl with its own final
 * integer: 0 phone, 1 add favorite, 2 remove favorite, 3 add to cart, 4 cart list. The model
 * answers through the ProductAtListener callbacks here. isCollection holds the toggle state and
 * changes only in the success callbacks. The constructor registers with EventBus, and onDestroy
 * unregisters. While registered, OrderObject events replace the view's SKU and count, and String
 * events enable or disable the cart and buy-now buttons.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.callback.ProductAtListener;
import com.ixbefen.kangxu.impl.mclass.product.ProductAtModelImpl;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.ProductAtView;
import com.ixbefen.kangxu.widget.RoleDialog;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductAtPersenterImpl implements ProductAtListener {
    /**
     * When true, the next loadColletion adds a favorite; when false, it removes one. It starts
     * true.
     */
    public boolean isCollection=true;
    /**
     * Holds the string returned by a successful add-favorite call.
     */
    private String collectionId="";
    /**
     * Filled through setShopUrl, which also shows or hides the shop entry in the view.
     */
    private String shopUrl="";
    private String shopName="";
    private Context context;
    private ProductAtView mView;
    private ProductAtModelImpl mModel;

    public ProductAtPersenterImpl(Context context, ProductAtView mView) {
        this.context = context;
        this.mView = mView;
        mModel=new ProductAtModelImpl(context,this);
        // EventBus keeps a reference to registered subscribers, so onDestroy must run for this
        // presenter to be unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadTelPhone(){
        FormBody body = new FormBody.Builder()
                .add("flag", "0")
                .build();
        mModel.load(context,Const.GETPHONE+StrUtil.GetEncryption(),body,0);
    }

    @Override
    public void onTelPhoneSuccess(String phone) {
        mView.onPhone(phone);
    }

    @Override
    public void onTelPhoneError(String error) {
        mView.onShow(error);
    }

    @Override
    public void loadColletion() {
        // The dialog is shown for both add and remove, before the branch is taken.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        if(isCollection){
            // The add request sends the user id, the SKU from the view, the nickname, the current
            // time from DataUtil.getTimeSHI() and type "0". browse_ip and remarks are sent empty.
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("goods_id", mView.GetSkuID())
                    .add("custom_name",SharedPredUtils.GetUser(context).getNickname())
                    .add("browse_ip", "")
                    .add("browse_time", DataUtil.getTimeSHI())
                    .add("remarks","")
                    .add("type","0")
                    .build();
            mModel.load(context,Const.ADDCOLLECTION+StrUtil.GetEncryption(),body,1);
        }else {
        // The remove request identifies the favorite by user id and SKU only.
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("goods_id", mView.GetSkuID())
                .build();
        mModel.load(context, Const.DELETECOLLECTION + StrUtil.GetEncryption(), body, 2);
        }
    }
    @Override
    public void loadAddcart(){
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        // The SKU and count are read from the view at call time, and onEvent(OrderObject) may have
        // replaced them.
        FormBody body = new FormBody.Builder()
                .add("custom_id", "" + SharedPredUtils.GetUser(context).getCustom_id())
                .add("sku_id", mView.GetSkuID())
                .add("num", "" + mView.GetCount())
                .add("type", "addbuycar")
                .build();
        mModel.load(context,Const.BUYCARIADD+StrUtil.GetEncryption(),body,3);
    }

    /**
     * Asks for the user's cart with the stored location. Its result reaches the view through
     * setcartNum, or numError when the count cannot be shown.
     */
    public void loadCartData(){
        FormBody requestBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.load(context,Const.BUYCARINDEX+StrUtil.GetEncryption(),requestBody,4);
    }

    @Override
    public void loadBuyNow() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCollectionSuccess(String data) {
        // State flips only on success, so after a failure isCollection is unchanged and the next
        // tap retries the same action.
        isCollection=false;
        collectionId=data;
        mView.setImgCollection(R.mipmap.ic_c_s);
        mView.setTxtCollection("取消收藏");
        mView.onShow("收藏成功");
    }

    @Override
    public void onCollectionError(String error) {
        mView.onShow("收藏失败！");
    }

    @Override
    public void onDeleteCollectionSuccess() {
        // Resetting to true makes the next tap add the favorite again and restores the plain icon
        // and label.
        isCollection=true;
        mView.setImgCollection(R.mipmap.ic_c_n);
        mView.setTxtCollection("收藏");
        mView.onShow("取消收藏成功");
    }

    @Override
    public void onDeleteCollectionError(String error) {
        mView.onShow("取消收藏失败！");
    }

    @Override
    public void onAddCartSuccess() {
        // A successful add re-reads the cart (final argument 4) so the count badge follows the new
        // contents.
        loadCartData();
        mView.onShow("加入购物车成功");
    }

    @Override
    public void onAddCartError(String error) {
        mView.onShow(error);
    }

    @Override
    public void setcartNum(String data) {
        // Shows the count text and makes the badge visible; numError hides it again.
        mView.setTv_num(data);
        mView.setVisibilityNum(View.VISIBLE);
    }

    @Override
    public void numError() {
        mView.setVisibilityNum(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderObject data) {
        // object_count must be a decimal integer string; for example "2" sets count 2, while a
        // non-numeric value makes Integer.parseInt throw.
        if (data != null) {
            mView.setSkuID(data.getObject_id());
            mView.setCount(Integer.parseInt(data.getObject_count()));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String data) {
        // "YH" enables both buttons and "WH" disables both; any other string leaves them
        // unchanged.
        if(data.equals("YH")){
            mView.setCartClick(true);
            mView.setBuyNowClick(true);
        }else if(data.equals("WH")){
            mView.setCartClick(false);
            mView.setBuyNowClick(false);
        }
    }
    public boolean isLogin(){
        return SharedPredUtils.getIsLogin(context);
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
        // A null or empty URL hides the shop entry; for example, "" gives GONE, and any non-empty
        // text gives VISIBLE.
        if(shopUrl==null||shopUrl.length()==0){
            mView.setVisibilityShop(View.GONE);
        }else{
            mView.setVisibilityShop(View.VISIBLE);
        }
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
