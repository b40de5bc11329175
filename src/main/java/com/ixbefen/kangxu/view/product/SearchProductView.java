/*
 * Search screen contract: the caller reads the page, IDs, search text and flags as strings,
 * reports an int total count, and pushes history models and color toggles. It also signals
 * loading, empty, error and success states. It extends no other interface, so onSuccess and onShow
 * are declared here.
 */
package com.ixbefen.kangxu.view.product;

import android.view.View;

import com.ixbefen.kangxu.adapter.NormAdapter;
import com.ixbefen.kangxu.adapter.SearchListAdapter;
import com.ixbefen.kangxu.model.SearchHistoryModel;

import java.util.List;

public interface SearchProductView{
    NormAdapter GetNormAdapter();
    String getPageNo();

    void initList(String[] data);
    void nullList();

    int getTotalCount();
    void setTotalCount(int count);
    void setListViewHeight();

    SearchListAdapter GetAdapter();

    String getSanjiid();

    String getYijiid();

    void onShowPop(View view);
    void onShow(String sms);
    /**
     * onError is overloaded, so callers choose the message-free form or pass a message string.
     */
    void onError();
    void onError(String sms);
    void setTwoFlowLayout(List<SearchHistoryModel> model);
    void setHistoryVisibility(int i);

    void setTxtZhColor(boolean isCol);

    void setTxtXlColor(boolean isCol);
    String getPage();

    String getSearch();
    void setIsData(boolean data);
    String getEditName();
    int getTxtTag();
    String getFlag();
    void setListSelection();
    void loadNull();
    void setTxtDraw();
    void setTxtJgColor(boolean isCol);
    void setTxtSxColor(boolean isCol);
    void releasRefreshView();
    void onShowConfirm();
    void isShowBottom();
    /**
     * There are two success signals, onSuccess and onSuccesslist, and a caller must pick the one
     * that fits its result.
     */
    void onSuccess();
    void onSuccesslist();
}
