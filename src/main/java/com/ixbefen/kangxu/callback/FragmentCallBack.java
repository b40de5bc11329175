/*
 * One-method callback that hands two strings, data and info, to its implementer.
 */
package com.ixbefen.kangxu.callback;

public interface FragmentCallBack {

    void setData(String data, String info);

}
