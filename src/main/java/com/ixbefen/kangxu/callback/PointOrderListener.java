/*
 * Three success/error pairs: ProductDetail, a list of AdderssDetail and OrderDetail, with each
 * error carrying an info string. The interface does not extend BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.ProductDetail;

import java.util.List;

public interface PointOrderListener {
    void onSuccess(ProductDetail maData);
    void onError(String info);
    void onAddress(List<AdderssDetail> detail);
    void onErrorAdderss(String info);
    void onSuccessOrder(OrderDetail maData);
    void onErrorOrder(String info);
}
