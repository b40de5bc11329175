/*
 * Callback contract that adds two success cases to the base listener. One carries a
 * SubordinateResult, and the other carries an updated UserModel.
 */
package com.ixbefen.kangxu.impl.minterface.account;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.SubordinateResult;
import com.ixbefen.kangxu.model.UserModel;

public interface MySubordinateModelListener extends BaseCallBackListener {
    void onSuccessData(SubordinateResult data);
    void onSuccessUpdate(UserModel data);
}
