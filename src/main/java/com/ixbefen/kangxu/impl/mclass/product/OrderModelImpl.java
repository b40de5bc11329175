/*
 * Turns JSON replies for viewing, cancelling and paying an existing order into OrderListener
 * callbacks, routed by the numeric note passed to onSuccess. Each parser reads a ResponBean with
 * Gson and reports a failed reply or a parse failure through the listener. getGoodsAmount is a
 * separate helper that totals order lines.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.OrderListener;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.RspayModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

public class OrderModelImpl extends BaseModeImpl {
    private OrderListener listener;
    private Context context;

    public OrderModelImpl(Context context, OrderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onData(String response) {
        try {
            ResponBean<OrderDetail> detailList = new Gson().fromJson(response, new TypeToken<ResponBean<OrderDetail>>() {
            }.getType());
            if (detailList.isSuccess()) {
                listener.onSuccess(detailList.getData().getMessage());
            } else {
                listener.onError(detailList.getResultNote());

            }
        } catch (Exception e) {
            listener.onError("数据异常");
            e.printStackTrace();
        }
    }

    /**
     * On success the payload is ignored and a fixed message goes to onCancelS.
     */
    public void onCancel(String response) {
        try {
            ResponBean<String> detailList = new Gson().fromJson(response, new TypeToken<ResponBean<String>>() {
            }.getType());
            if (detailList.isSuccess()) {
                listener.onCancelS("取消订单成功");
            } else {
                listener.onError(detailList.getResultNote());

            }
        } catch (Exception e) {
            try {
                listener.onError("接口异常");
                e.printStackTrace();
            }catch (Exception ex){
                listener.onError("数据异常");
                ex.printStackTrace();
            }
        }
    }

    /**
     * A reply counts as paid only if isSuccess() holds and the payload status is 200. A rejected
     * reply goes to onRspayError, but a parse failure goes to onError.
     */
    public void yuepay(String response) {
        try {
            ResponBean<RspayModel> detailList = new Gson().fromJson(response, new TypeToken<ResponBean<RspayModel>>() {
            }.getType());
            if (detailList.isSuccess() && detailList.getData().getStatus() == 200) {
                listener.onSuccess(detailList.getData().getMessage());
            } else {
                listener.onRspayError("支付失败");
            }

        } catch (Exception e) {
            try {
                listener.onError("支付失败");
                e.printStackTrace();
            }catch (Exception E){
                listener.onError("支付失败");
                E.printStackTrace();
            }
        }

    }
    /**
     * Sums price times count over all lines as a float and returns Float's string form, e.g.
     * "12.5" times "2" gives "25.0". A null or empty list gives "0". A non-numeric price or count
     * throws NumberFormatException.
     */
    public String getGoodsAmount(List<OrderObject> object_arr) {
        float price = 0;
        String price_strs;
        if(object_arr!=null&&object_arr.size()>0) {
            for (int i = 0; i < object_arr.size(); i++) {
                price = price + Float.parseFloat(object_arr.get(i).getObject_price()) * Float.parseFloat(object_arr.get(i).getObject_count());
            }
            price_strs = price + "";

        }else {
            price_strs="0";
        }
        return price_strs;

    }

    /**
     * Calls the base class first, then closes the dialog, then routes by note: 0 order detail, 1
     * cancel, 2 payment. Other notes reach only the base class.
     */
    @Override
    public void onSuccess(String response, String tag, int note) {
        super.onSuccess(response, tag, note);
        RoleDialog.dismissDialog();
        switch (note) {
            case 0:
                onData(response);
                break;
            case 1:
                onCancel(response);
                break;
            case 2:
                yuepay(response);
                break;

        }

    }

    @Override
    public void onErrors(String response, String tag, int note) {
        super.onErrors(response, tag, note);
        RoleDialog.dismissDialog();
        // Only a failure of note 0, the order detail request, reaches the listener; other failures
        // just close the dialog.
        if (note == 0) listener.onError("数据异常");
    }

}
