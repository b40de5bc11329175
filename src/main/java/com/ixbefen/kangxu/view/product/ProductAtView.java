/*
 * Product action contract covering buy and cart enabling, collection image and text, shop and
 * number visibility, SKU and SPU ID strings, an int count and a teardown call.
 */
package com.ixbefen.kangxu.view.product;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ProductAtView extends BaseCallBackListener{
    void onPhone(String data);
    void setBuyNowClick(boolean isClick);
    void setCartClick(boolean isClick);
    void setImgCollection(int resId);

    void setTxtCollection(String sms);
    void setVisibilityShop(int isShow);

    void setVisibilityNum(int isShow);

    void setTv_num(String sms);

    void setSkuID(String id);

    String GetSpuID();
    void setSpuID(String id);

    String GetSkuID();
    /**
     * Count is an int in both directions, unlike the String IDs around it.
     */
    void setCount(int count);
    int GetCount();
    void onDestroyView();
}
