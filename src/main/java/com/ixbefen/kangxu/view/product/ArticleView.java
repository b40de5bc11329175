/*
 * Paged list screen contract: the caller reads page values and a category as strings, reports an
 * int total count, and asks the view to release refresh or show empty and confirm states.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;
import android.widget.ListView;

import com.ixbefen.kangxu.adapter.ArticleAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ArticleView extends BaseCallBackListener{
    ArticleAdapter GetAdapter();
    ListView GetListView();
    String getPageNo();
    String getPage();
    String getCategory();
    @Override
    void onSuccess();
    void setTotalCount(int totalCount);
    void releasRefreshView();
    /**
     * An Activity implementing this interface already satisfies getIntent through its own public
     * Intent getIntent().
     */
    Intent getIntent();
    void loadNull();
    void onShowConfirm();
}
