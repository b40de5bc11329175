/*
 * Has the same members as MyCollectionView but returns a MyHistoryAdapter; a screen implementing
 * it supplies paging values, empty and refresh states, confirmation by product id, and select-all
 * state.
 */
package com.ixbefen.kangxu.view.home;

import android.widget.ListView;

import com.ixbefen.kangxu.adapter.MyHistoryAdapter;

public interface MyhistoryView {

    void onSuccess();

    void onShow(String message);

    void onShowConfirm(String productId);

    void onError(String message);   //显示报错信息

    void onError();

    void releasRefreshView();

    void loadNull();

    String getPage();

    String getPageNo();

    void setTotalCount(int count);

    MyHistoryAdapter GetAdapter();

    void ToastMessage();

    ListView GetListView();

    void setAll(boolean all);

    boolean isCbAllChecked();
}
