/*
 * Extends BaseCallBackListener with a success callback that takes one CommentProduct and a failure
 * callback that takes an info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CommentProduct;

public interface CommentProductListener extends BaseCallBackListener {
    void onSuccessComent(CommentProduct detail);

    void onErrorComent(String info);
}
