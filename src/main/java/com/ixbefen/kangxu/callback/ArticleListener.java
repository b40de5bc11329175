/*
 * Callbacks delivering a list of ArticleDetail, a total count as an int, or an error info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.ArticleDetail;

import java.util.List;

public interface ArticleListener extends BaseCallBackListener {
    void onSuccessData(List<ArticleDetail> detail);

    void setTotalCount(int count);

    void onErrorArticle(String info);
}
