/*
 * Adds no methods to BaseCallBackListener; it serves only as a separate named type.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface QuestionsAddListener extends BaseCallBackListener {

}
