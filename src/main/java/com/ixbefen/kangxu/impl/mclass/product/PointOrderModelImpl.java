/*
 * Turns JSON replies for an order flow into PointOrderListener callbacks: note 0 is product
 * detail, 1 the address list and 2 the created order. Each parser reads a ResponBean with Gson,
 * forwards the message on success and sends an error otherwise. GetAddr then picks the address to
 * use from the list, reading the saved id through the Context.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.PointOrderListener;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

public class PointOrderModelImpl extends BaseModeImpl {
    private Context context;
    private PointOrderListener listener;
    public PointOrderModelImpl(Context context, PointOrderListener listener) {
        this.context = context;
        this.listener = listener;

    }
    /**
     * Closes the dialog itself as well. A successful reply whose message is null is treated as an
     * error rather than passed on.
     */
    private void GoodsDetail(String response){
        RoleDialog.dismissDialog();
        try {
            ResponBean<ProductDetail> bean=new Gson().fromJson(response,new TypeToken<ResponBean<ProductDetail>>(){}.getType());
            if (bean.isSuccess()){
                if (bean.getData().getMessage()!=null){
                    listener.onSuccess(bean.getData().getMessage());
                }else {
                    listener.onError("数据为空");
                }
            }else {
                listener.onError(bean.getResultNote());

            }
        }catch (Exception e){
            listener.onError("数据异常");
        }
    }
    /**
     * A failed reply and a parse failure both go to onErrorAdderss.
     */
    private void onAddress(String response){
        try {
            ResponBean<List<AdderssDetail>> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<List<AdderssDetail>>>(){}.getType());
            if (detailList.isSuccess()){
                listener.onAddress(detailList.getData().getMessage());
            }else {
                listener.onErrorAdderss(detailList.getResultNote());
            }
        }catch (Exception e){
            listener.onErrorAdderss("接口异常");
            e.printStackTrace();
        }

    }

    /**
     * Follows the same rule as the order detail model. A saved id above zero takes only the
     * matching entry; otherwise the first default entry is taken; the first entry is used when
     * nothing matches. For example, no saved id and the default flag on the second of three
     * entries yields the second.
     */
    public AdderssDetail GetAddr(List<AdderssDetail> addressDetails) {
        AdderssDetail _adderssDetail=null;
        int address_id= SharedPredUtils.getAddressId(context);
        for (AdderssDetail _detailList:addressDetails
             ) {
            if (address_id>0){
                if (_detailList.getId()==address_id){
                    _adderssDetail=_detailList;
                    break;
                }else {
                    continue;
                }
            }
            if (_detailList.getIs_default()==1){
                _adderssDetail=_detailList;
                break;
            }

        }
        if (_adderssDetail==null){
            _adderssDetail=addressDetails.get(0);

        }
        return _adderssDetail;
    }
    /**
     * As in GoodsDetail, a null message on a successful reply is reported as an error. Parse
     * failures here are not printed.
     */
    public void onOrder(String response){
        try {
            ResponBean<OrderDetail> bean=new Gson().fromJson(response,new TypeToken<ResponBean<OrderDetail>>(){}.getType());
            if (bean.isSuccess()){
                if (bean.getData().getMessage()!=null){
                    listener.onSuccessOrder(bean.getData().getMessage());
                }else {
                    listener.onError("数据异常");
                }
            }else {
                listener.onError(bean.getResultNote());

            }
        }catch (Exception e){
            listener.onError("数据异常");
        }
    }


    /**
     * Calls the base class, closes the dialog and routes by note. Other notes reach only the base
     * class.
     */
    @Override
    public void onSuccess(String response, String tag, int note) {
        super.onSuccess(response, tag, note);
        RoleDialog.dismissDialog();
        switch (note) {
            case 0:
                GoodsDetail(response);
                break;
            case 1:
                onAddress(response);
                break;
            case 2:
                onOrder(response);
                break;
        }

    }

    @Override
    public void onErrors(String response, String tag, int note) {
        super.onErrors(response, tag, note);
        RoleDialog.dismissDialog();
        // Every failed request, whatever its note, sends the same fixed message to onError.
        listener.onError("接口异常");
    }
}
