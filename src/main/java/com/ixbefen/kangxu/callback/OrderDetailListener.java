/*
 * Stand-alone callbacks that mostly pair a success method with an error method: ProductDetail,
 * OrderRespon, RspayModel and a list of AdderssDetail each have a string-taking error twin.
 * setData and onALC have no error counterpart.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.model.OrderDetailALC;
import com.ixbefen.kangxu.model.OrderRespon;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.RspayModel;

import java.util.List;

public interface OrderDetailListener {

    /**
     * The only product-level result here; onProductError is its failure counterpart.
     */
    void onProductSuccess(ProductDetail detail);

    void onProductError(String info);

    //数据
    void setData(List<BuyCatDetail> detail);

    //生成订单成功

    void onGenerateOrderSuccess(OrderRespon detail);

    void onGenerateOrderError(String info);

    //数据
    void onSuccess(RspayModel detail);

    void onRspayError(String info);

    //地址
    void onAddress(List<AdderssDetail> detail);
    void onErrorAdderss(String info);

    /**
     * onALC receives an OrderDetailALC and is the only method in this interface that uses that
     * type.
     */
    void onALC(OrderDetailALC detail);
}
