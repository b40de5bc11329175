/*
 * Callbacks a paged, checkable collection list screen exposes: messages and errors, page and
 * page-number values, total count, refresh release, empty state, its adapter and list view, and
 * select-all state.
 */
package com.ixbefen.kangxu.view.home;

import android.widget.ListView;

import com.ixbefen.kangxu.adapter.MyCollectionAdapter;

public interface MyCollectionView {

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

    MyCollectionAdapter GetAdapter();

    void ToastMessage();

    ListView GetListView();

    void setAll(boolean all);

    boolean isCbAllChecked();
}
