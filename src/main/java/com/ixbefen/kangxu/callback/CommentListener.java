/*
 * Extends BaseCallBackListener with a success callback that takes one CommentDetail and an error
 * callback that takes an info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CommentDetail;

public interface CommentListener extends BaseCallBackListener {
    void onSuccessComent(CommentDetail detail);

    void onErrorComent(String info);
}
