/*
 * Runs a point-redemption order screen: loading the SKU and the user's addresses, picking the
 * delivery address, and submitting the order. load(skuid) first requests the stored user's address
 * list (final argument 1) and then the SKU details (final argument 0). onAddress passes the list
 * to the model's GetAddr and shows the returned address through initAddress, which also records
 * addrID. submint sends addrID with the SKU, count and point values read from the view (final
 * argument 2); if no address with a positive id has been set, addrID is still 0. A successful
 * order opens PayResultActivity.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbefen.kangxu.activity.products.PayResultActivity;
import com.ixbefen.kangxu.callback.PointOrderListener;
import com.ixbefen.kangxu.impl.mclass.product.PointOrderModelImpl;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.PointOrder;

import java.util.List;

import okhttp3.FormBody;

public class PointOrderPersenterImpl implements PointOrderListener {
    private Context context;
    private PointOrderModelImpl mModel;
    private PointOrder mView;
    private List<AdderssDetail> adderssDetailList;
    /**
     * Only initAddress changes this, and only for an address whose id is above 0; 0 means no
     * address has been chosen yet.
     */
    private int addrID=0;

    public PointOrderPersenterImpl(Context context, PointOrder mView) {
        this.context = context;
        this.mView = mView;
        mModel=new PointOrderModelImpl(context,this);
    }

    public void load(String skuid){
        // The address request is sent before the product request, and both use the same custom_id
        // from SharedPredUtils.GetUser.
        loadAddree();
        FormBody body=new FormBody.Builder()
                .add("skuid",skuid)
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .build();
        mModel.load(context, Const.GETSKU+StrUtil.GetEncryption(),body,0);
    }
    public void loadAddree(){
        FormBody body=new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()+"")
                .build();
        mModel.load(context, Const.GETADDRLIST+StrUtil.GetEncryption(),body,1);
    }
    public void submint(){
        // Each value gets +"" so numbers become strings; a null from the view would be sent as the
        // text "null".
        FormBody body=new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()+"")
                .add("goods_id",mView.getSkuid()+"")
                .add("count",mView.getCount()+"")
                .add("addrid",addrID+"")
                .add("point",mView.getPoint()+"")
                .build();
        mModel.load(context, Const.POINTGOODS+StrUtil.GetEncryption(),body,2);
    }
    @Override
    public void onSuccess(ProductDetail data) {
        // The small image is optional: the icon is set only when both the image object and its URL
        // are non-null. Name and price expect getSku() to be present.
        if(data.getSamllimg()!=null&&data.getSamllimg().getGoods_samllimg_url()!=null){
            mView.setImg_icon(data.getSamllimg().getGoods_samllimg_url());
        }
        mView.setTxt_name(data.getSku().getName());
        mView.setTxt_price(data.getSku().getPrice());
    }

    @Override
    public void onError(String error) {
        mView.onShow(error);
    }

    @Override
    public void onSuccessOrder(OrderDetail data) {
        // The toast is shown before PayResultActivity starts, and the screen receives the order
        // number from the response.
        mView.onShowToast();
        Intent intent=new Intent(context, PayResultActivity.class);
        intent.putExtra("orderno",data.getOrderno());
        // The result screen is told the cash price is "0.00" and the pay type is "point".
        intent.putExtra("price","0.00");
        intent.putExtra("paytype","point");
        context.startActivity(intent);
    }

    @Override
    public void onErrorOrder(String error) {
        mView.onShow(error);
    }

    public void initAddress(AdderssDetail adderssDetail){
        // Example: id 7 stores addrID 7, fills the address panel and hides the empty-address
        // panel. Id 0 shows the empty-address panel and leaves addrID at its previous value.
        if(adderssDetail.getId()>0){
            addrID=adderssDetail.getId();
            // The province, city, area and street are joined with no separators.
            mView.setTv_address(adderssDetail.getRec_province()+""+adderssDetail.getRec_city()+adderssDetail.getRec_area()+adderssDetail.getRec_addr());
            mView.setTv_tel(adderssDetail.getRec_mobile());
            mView.setTv_receiver(adderssDetail.getRec_name());
            mView.setAddrNullVisibility(View.GONE);
            mView.setAddrVisibility(View.VISIBLE);
        }else{
            mView.setAddrNullVisibility(View.VISIBLE);
            mView.setAddrVisibility(View.GONE);
        }
    }
    @Override
    public void onAddress(List<AdderssDetail> data) {
        adderssDetailList=data;
        // The full list is kept in adderssDetailList, and only the single address returned by
        // GetAddr is displayed.
        initAddress(mModel.GetAddr(adderssDetailList));
    }

    @Override
    public void onErrorAdderss(String error) {
        // A failed address load shows the empty-address panel but leaves addrID unchanged.
        mView.setAddrNullVisibility(View.VISIBLE);
        mView.setAddrVisibility(View.GONE);
    }

    public int getaddrID(){
        return addrID;
    }

    /**
     * The address panel is made visible before the intent is checked. A null intent or a missing
     * "detail" extra leaves the panel showing its previous contents. A returned address's id is
     * saved through SharedPredUtils.saveAddressId before initAddress displays it, and initAddress
     * switches back to the empty panel if that id is 0 or less.
     */
    public void onChangeAddr(Intent intent){
        mView.setAddrNullVisibility(View.GONE);
        mView.setAddrVisibility(View.VISIBLE);
        if(intent!=null){
            AdderssDetail adderssDetail=(AdderssDetail)intent.getSerializableExtra("detail");
            if(adderssDetail!=null){
                SharedPredUtils.saveAddressId(context,adderssDetail.getId());
                initAddress(adderssDetail);
            }
        }
    }
}
