/*
 * Callbacks an address-list screen offers: a flag and adapter to read, opening an editor,
 * confirming deletion by position, and showing results.
 */
package com.ixbefen.kangxu.view.home;

import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.adapter.AddressAdapter;

public interface AddressView {

    String getFlag();  //获取标志

    AddressAdapter GetAdapter();    //获取 地址适配器

    void toUpdate(Bundle bundle);  // 编辑地址

    void onShowConfirm(int position);    // 删除地址

    void onShow(String message);   //显示信息

    void onError();   //错误

    void endfinish(Intent intent);  //直接跳转

}
