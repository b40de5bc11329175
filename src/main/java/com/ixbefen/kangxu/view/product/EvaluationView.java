/*
 * Paged evaluation list contract: page values come back as strings while the total count goes in
 * as an int. Empty and refresh-release states are signaled by separate calls.
 */
package com.ixbefen.kangxu.view.product;

import com.ixbefen.kangxu.adapter.EvaluationAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface EvaluationView extends BaseCallBackListener{
    void setTotalCount(int totalCount);

    EvaluationAdapter getAdapter();
    String getPageNo();
    String getPage();
    void loadNull();
    void releasRefreshView();
}
