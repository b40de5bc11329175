/*
 * onSuccessdate receives a list of TrueinfosModel, while onYcsf and onErrorYcsf each carry one
 * string. All three sit on top of BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.TrueinfosModel;

import java.util.List;

public interface ConsultationUserDetailListener extends BaseCallBackListener {

    void onSuccessdate(List<TrueinfosModel> detail);

    //医生
    void onYcsf(String message);

    void onErrorYcsf(String info);
}
