/*
 * ListInit receives a ResponBean wrapping a list of OrderDetail, and ChangOrderSuccesss receives
 * an info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.ResponBean;

import java.util.List;

public interface OrderListListener extends BaseCallBackListener {
    void ListInit(ResponBean<List<OrderDetail>> detail);
    void ChangOrderSuccesss(String info);

}
