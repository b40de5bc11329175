/*
 * Two result/error pairs: onSueccessY takes a list of CategorysDetail, onTwo takes a list of
 * SecondLevelList, and each error takes an info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CategorysDetail;
import com.ixbefen.kangxu.model.SecondLevelList;

import java.util.List;

public interface SortListener extends BaseCallBackListener {

    void onSueccessY(List<CategorysDetail> detail);

    void onErrorY(String info);

    void onTwo(List<SecondLevelList> detail);
    void onErrorTwo(String info);

}
