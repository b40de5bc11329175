/*
 * Callbacks for a list of SpuProductDetail, a total count, a list of NormList, and several
 * no-argument signals for search and add outcomes; the interface extends BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.SpuProductDetail;

import java.util.List;

public interface SearchProductListener extends BaseCallBackListener {

    void onData(List<SpuProductDetail> detail);

    void searchEorro();

    void searchSuccess();

    void setTotalCount(int count);

    void onErrorAdd();

    void onSuccessAdd();

    void isShowBottom();//判断数据是否加载完成，来显示隐藏底部提示
    //获取规格成功
    void onNormSuccess(List<NormList> detail);

}
