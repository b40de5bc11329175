/*
 * Two callbacks, success and errer, each receiving an int Code.
 */
package com.ixbefen.kangxu.callback;

/*
 *申请权限应答接口
 * */

public interface permissionInterface {
    public void success(int Code);
    public void errer(int Code);
}
