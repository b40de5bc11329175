/*
 * Callbacks delivering a list of Evaluation, a total count as an int, or an error info string, on
 * top of BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.Evaluation;

import java.util.List;

public interface EvaluationListener extends BaseCallBackListener {
    void onSuccessComent(List<Evaluation> detail);

    void setTotalCount(int count);

    void onErrorComent(String info);
}
