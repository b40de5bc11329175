package com.ixbefen.kangxu.view.home;

import android.content.Intent;
import android.widget.ListView;

import com.ixbefen.kangxu.adapter.OrderListFragmentAdapter;

/**
 * Order list contract. The cancel confirmation and the nickname popup take the order number
 * together with the row position in the list.
 */
public interface OrderListView {

    Intent getOrderIntent();  //获取 跳转 后穿传过来的 用户对象

    String getPage();  //获取当前 页数

    void showPopWindowNickname(String orderNo, String consigneeName, int position);  //弹出浮层

    void onShow(String message);  //显示 报错信息

    void onShowConfirm(String orderNo, int position);  //显示 确认取消订单

    void onError(String message);   //显示报错信息

    void onError();

    OrderListFragmentAdapter GetAdapter();  // 获取 listview  适配器

    void releasRefreshView();   //关闭刷新  加载更多

    void loadNull();   //显示空状态

    /**
     * Colour calls come in pairs for each order status, one plain and one with the NO suffix.
     */
    void setTitleColorALL();   //全部变色
    void setTitleColorALLNO();   //全部变色

    void setTitleColorDsh();   //待审核 变色
    void setTitleColorDshNO();   //待审核 变色

    void setTitleColorDfh();   //待发货 变色
    void setTitleColorDfhNO();   //待发货 变色

    void setTitleColorPaying();   //代付款 变色
    void setTitleColorPayingNO();   //代付款 变色

    void setTitleColorDpj();   //代评价 变色
    void setTitleColorDpjNO();   //代评价 变色

    void setTotalCount(int count);  //同步 总页数

    ListView GetListView();    //获取listview

    void onSuccess();  //修改成功并提示   是 修改确认收货成功
}
