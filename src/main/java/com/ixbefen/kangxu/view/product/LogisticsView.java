/*
 * Screen contract in which the caller fills three text fields (a product ID, a company and a
 * state) and obtains the LogisticsAdapter for the list.
 */
package com.ixbefen.kangxu.view.product;

import com.ixbefen.kangxu.adapter.LogisticsAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface LogisticsView extends BaseCallBackListener {
    void setTv_product_id(String s);
    void setTv_company(String company);
    void setTv_state(String state);
    LogisticsAdapter getAdapter();
}
