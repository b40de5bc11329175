/*
 * onSuccess is overloaded for a String and for a List of ServiceRespon, so a call with a bare null
 * argument fails to compile as ambiguous and needs a cast. getbusinessurl and getcompanyurl let
 * the caller read strings back from the implementer.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.ServiceRespon;

import java.util.List;

public interface IntroductionListener extends BaseCallBackListener {
    //商家链接
    void onSuccess(String info);

    //联系电话
    void onSuccessPhone(String info);

    //服务列表
    void onSuccess(List<ServiceRespon> detail);

    String getbusinessurl();

    String getcompanyurl();

}
