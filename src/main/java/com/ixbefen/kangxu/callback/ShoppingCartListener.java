/*
 * setData receives a list of BuyCatDetail, and changesuccess and deletesuccess carry info strings.
 * load and DeleteALlSuccess take no arguments.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.BuyCatDetail;

import java.util.List;

public interface ShoppingCartListener extends BaseCallBackListener {

    void load();

    void setData(List<BuyCatDetail> detail);

    void changesuccess(String info);

    void deletesuccess(String info);

    void DeleteALlSuccess();

}
