/*
 * Screen contract for commenting on one product: the caller fills price, name and image URL, then
 * reads the message text and the intent.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface CommentProductView extends BaseCallBackListener {
    void setTxtPrice(String price);
    void setTxtGoodsName(String name);
    void setImgGoods(String url);
    String getMessage();
    Intent getIntentComment();
}
