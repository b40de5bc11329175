package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;

/*
 *
 * 投诉建议事件
 * */
public interface ComplaintsListener extends BaseCallBackListener {
}
