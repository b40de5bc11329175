package com.ixbefen.kangxu.view.home;

import com.ixbefen.kangxu.adapter.ShoppingListAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ShoppingCartView extends BaseCallBackListener {
    void setBottomVisibility(int v);     //底部提交不可见

    /**
     * The view holds the submit label and the total; callers read them back as text.
     */
    String getCommit_tv();  //获取提交按钮的值

    void setCommit_tv(String v);     //设置 提交按钮的值

    void setChk(boolean v);  // 设置购物车 中每条商品 结算选择框 的值

    void setTxt_now_price(String v); //设置合计

    String getTxt_now_price();  //获取合计

    void setLLNULLVisibility(int v);   //购物车列表为空  布局可见

    void setListVisibility(int i);  //购物车列表不可见

    void setTextVisibility(int i);   //头部选择商品列表 txt设置为不可见

    void onShowConfirm(int position);  //清除购物车商品

    ShoppingListAdapter getAdapter();   //获取 适配器
}
