/*
 * Reads an order-submit screen's launch intent and, for a single-SKU purchase, asks
 * OrderDetailModelImpl to fetch that SKU. The intent may carry a serialized "list" of BuyCatDetail
 * and a "skuid" string. A non-empty skuid marks the order as a buy-now and starts the product
 * request; otherwise the order is taken to come from the cart list. The presenter is the model's
 * OrderDetailListener, so results come back through the callback methods below, and a product-load
 * error is shown as a short toast.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.widget.Toast;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.callback.OrderDetailListener;
import com.ixbefen.kangxu.impl.mclass.product.OrderDetailModelImpl;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.model.OrderDetailALC;
import com.ixbefen.kangxu.model.OrderRespon;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.RspayModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.product.OrderSubmitView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class OrderSubmitPersenterImpl implements OrderDetailListener {
    private Context context;
    private OrderSubmitView mView;
    private OrderDetailModelImpl mModel;
    /**
     * Starts empty, and initData replaces it with the intent's "skuid" extra, which is null when
     * the extra is absent.
     */
    private String skuID="";
    private boolean isNowBuy;
    private List<BuyCatDetail> buyCatDetails;

    /**
     * The model is built with this presenter as its listener, so every model result returns to the
     * callbacks in this class.
     */
    public OrderSubmitPersenterImpl(Context context, OrderSubmitView mView) {
        this.context = context;
        this.mView = mView;
        mModel=new OrderDetailModelImpl(context,this);

    }

    public void initData(){
        // The cast is unchecked; when the intent has no "list" extra, buyCatDetails is null.
        buyCatDetails= (List<BuyCatDetail>) mView.getIntentData().getSerializableExtra("list");
        skuID=mView.getIntentData().getStringExtra("skuid");
        // Both null and "" count as no SKU. For example, "123" starts loadProduct and sets
        // isNowBuy to true, while a missing extra sets isNowBuy to false.
        if(skuID!=null&&skuID.length()>0){
            loadProduct();
            isNowBuy=true;
        }else{
            isNowBuy=false;
        }
    }
    private void loadProduct(){
        // The loading dialog is shown before the request is built, so it is up before the model is
        // called.
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label,true);
        // spuid is sent empty, so only skuid identifies the product in this request.
        FormBody body=new FormBody.Builder()
                .add("spuid","")
                .add("skuid",skuID)
                .build();
        // The URL is Const.GETSKU joined with StrUtil.GetEncryption(), and 3 is passed as the
        // model's final integer argument.
        mModel.load(context, Const.GETSKU+ StrUtil.GetEncryption(),body,3);
    }
    @Override
    public void onErrorAdderss(String error) {

    }

    @Override
    public void onAddress(List<AdderssDetail> data) {

    }

    @Override
    public void setData(List<BuyCatDetail> data) {

    }

    @Override
    public void onGenerateOrderSuccess(OrderRespon data) {

    }

    @Override
    public void onGenerateOrderError(String error) {

    }

    @Override
    public void onRspayError(String error) {

    }

    @Override
    public void onSuccess(RspayModel model) {

    }

    @Override
    public void onALC(OrderDetailALC data) {

    }

    @Override
    public void onProductSuccess(ProductDetail data) {

    }

    @Override
    public void onProductError(String error) {
        // The error text from the model is shown as-is in a short toast.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
