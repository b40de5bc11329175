/*
 * Callbacks for a ResponBean wrapping a list of CollectionDetail, a delete outcome (an info string
 * on success, nothing on error) and a cart outcome whose success and error take no payload.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.model.ResponBean;

import java.util.List;

public interface MyCollectionListener extends BaseCallBackListener {
    void ListInit(ResponBean<List<CollectionDetail>> detail);

    void onDeleteSuccess(String info);
    void onDeleteError();
    void onSuccessAddCart();
    void onErrorAddCart();

}
