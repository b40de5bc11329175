/*
 * Comment list screen contract giving the caller an adapter, the launching intent and a message
 * string, plus a call to recompute list height.
 */
package com.ixbefen.kangxu.view.product;

import android.content.Intent;

import com.ixbefen.kangxu.adapter.CommentAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface CommentView extends BaseCallBackListener {
    CommentAdapter getAdapter();
    Intent getIntentComment();
    void setListHeight();
    String getMessage();
}
