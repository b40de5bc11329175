/*
 * Extends the base callback with a single success case that carries a list of ArticleDetail items.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.ArticleDetail;

import java.util.List;

public interface MissionModelListener extends BaseCallBackListener {
    void onSuccessData(List<ArticleDetail> data);
}
