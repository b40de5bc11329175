/*
 * Callbacks built around ProductDetail: MT and SKU results, a list of NormList, evaluations,
 * praise text, collection add and delete, a coupon result, history outcomes, cart outcomes and a
 * finish hook.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.ProductDetail;

import java.util.List;

public interface ProductListener extends BaseCallBackListener {

    void onSuccessMT(ProductDetail detail);

    void onErrorMT(String info);

    void setSKUNorm(List<NormList> detail);

    /**
     * Takes the same ProductDetail type as onSuccessMT but is a separate entry point.
     */
    void setSKUDetail(ProductDetail detail);

    void onSuccessComent(List<Evaluation> detail);

    void onErrorComent(String info);

    void setTxtPraise(String txtPraise);//用于显示评论

    //收藏
    void onCollectionSuccess(String info);

    void onCollectionError(String info);

    void onDeleteCollectionSuccess();

    //优惠券
    void onSuccessCoupon();

    void onDeleteCollectionError(String info);

    /**
     * history, historyError, onSuccessCoupon, onAddCartSuccesss and onAddCartError take no
     * arguments, unlike the string-taking error hooks above them.
     */
    void history();

    void historyError();

    void onAddCartSuccesss();

    void onAddCartError();

    void finish();
}
