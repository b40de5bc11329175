/*
 * Presenter for an order list screen that turns tab clicks and row actions into form requests or
 * screen launches. Each request carries the stored user's custom id and goes to OrderListModelImpl
 * with this presenter as its listener, so results come back through ListInit, ChangOrderSuccesss,
 * onShow, onSuccess and onError. Loaded pages fill orderDetailList, which is then handed to the
 * view's adapter. Status changes first store the row position in a field that the success callback
 * reads before reloading. Row actions index orderDetailList by position, so a page must have
 * loaded first.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.consult.model.DrugSkuListModel;
import com.example.consult.model.DrugsBase;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.account.CustomServiceActivity;
import com.ixbefen.kangxu.activity.account.PDFDatabaseActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.activity.products.CommentActivity;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.callback.OrderListListener;
import com.ixbefen.kangxu.impl.mclass.home.OrderListModelImpl;
import com.ixbefen.kangxu.impl.minterface.home.OrderListModel;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.OrderListView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class OrderListPersenterImpl implements OrderListListener {

    private Context context;

    private OrderListView mView;

    private OrderListModel mModel;

    /**
     * Stays null until the first ListInit; page 1 replaces it and later pages append to it.
     */
    public List<OrderDetail> orderDetailList;

    /**
     * Both are read once from the view's intent extras; onClick then overwrites order_status, and
     * "" means the all-orders tab.
     */
    public String order_status,shipping;

    /**
     * Message shown after a status change other than "14"; it stays "" unless qrsh has set it.
     */
    private String txtshow = "";

    public OrderListPersenterImpl(Context context, OrderListView mView){
        this.context = context;
        this.mView = mView;
        this.mModel = new OrderListModelImpl();
        order_status = this.mView.getOrderIntent().getStringExtra("order_status");
        shipping = this.mView.getOrderIntent().getStringExtra("shipping");
    }

    /**
     * @Title: GetOrderList
     * @Description: 得到订单列表
     */
    public void GetOrderList() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // order_status+"" sends the text "null" when no extra was given; the page number comes
        // from the view and pageNo is always "10".
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("order_status",order_status+"")
                .add("pages",mView.getPage()+"")
                .add("pageNo","10")
                .build();
        mModel.GetUserOrderList(context, Const.GETORDERLIST,body,this);
    }

    /**
     * @Title: ChangeOrderStatus
     * @Description: 修改订单状态
     */
    public void ChangeOrderStatus(String status,int position) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("order_status", status)
                .add("orderno",orderDetailList.get(position).getOrderno())
                .build();
        // The endpoint is the constant with the StrUtil.GetEncryption() result appended.
        mModel.ChangeOrderStatus(context, Const.ORDERSTATUS + StrUtil.GetEncryption(), body,this);
    }

    /**
     * Row index shared between deleteOrder/qrsh and ChangOrderSuccesss; it must be set before the
     * status request returns, or the wrong row is updated.
     */
    private int position;

    /**
     * No request is sent here; the view only shows a confirmation for this status and row.
     */
    public void ChangeOrderStatusOf(String status,int position){
        mView.onShowConfirm(status,position);
    }

    @Override
    public void onSuccess() {
        mView.releasRefreshView();
    }

    @Override
    public void onError() {
        mView.releasRefreshView();
    }

    @Override
    public void onShow(String msg) {
        // The refresh view is released as well, so a message also ends the pull-to-refresh state.
        mView.onShow(msg);
        mView.releasRefreshView();
    }

    @Override
    public void ListInit(ResponBean<List<OrderDetail>> listResponBean) {
        mView.setTotalCount(listResponBean.getTotalRecordNum());
        // Page "1" replaces the list and any other page appends to it. For example, page 1 holds
        // 10 rows and page 2 adds 10 more, giving 20. Appending needs a list that already exists.
        if(mView.getPage().equals("1")){
            orderDetailList = (List<OrderDetail>)listResponBean.getData().getMessage();
        }else{
            orderDetailList.addAll((List<OrderDetail>)listResponBean.getData().getMessage());
        }
        // With zero records the empty view is shown, but the adapter is still refreshed with the
        // (empty) list.
        if(listResponBean.getTotalRecordNum() == 0){//为空时候的显示
            mView.loadNull();
        }
        initlistView();
        mView.releasRefreshView();
    }

    @Override
    public void ChangOrderSuccesss(String order_status) {
        // The status comes from the listener; "14" shows a fixed deletion message, and every other
        // status shows txtshow.
        if(order_status.equals("14")){
            mView.onShow("删除成功");
        }else{
            mView.onShow(txtshow);
        }
        // The row is updated locally, and then the current tab and page are fetched again.
        orderDetailList.get(position).setOrder_status(order_status);
        GetOrderList();
    }

    private void initlistView() {
        // The adapter gets the same list reference, so later appends change the adapter's data
        // directly.
        mView.GetAdapter().setOrderDetailList(orderDetailList);
        mView.GetAdapter().notifyDataSetChanged();
    }

    /**
     * The reason text is sent as the order_status form field in ChangeOrderStatus.
     */
    public void deleteOrder(String reason,int position){
        this.position =position;
        ChangeOrderStatus(reason,position);
    }

    public void delete(String type,int position){
        // This only asks the view for a confirmation popup; nothing is deleted here.
        mView.showPopWindowNickname("确认要删除订单吗？",type,position);
    }

    /**
     * position is unused; this always opens the customer service screen with the extra "KHFW".
     */
    public void returngoods(int position){//退货跳转在线客服
        Intent intent = new Intent(context, CustomServiceActivity.class);
        intent.putExtra("count","KHFW");
        context.startActivity(intent);
    }

    public void generaterxd(int type,int position){
        // Type 1 opens the prescription PDF if the row has a non-empty pdfurl, and otherwise shows
        // a message. Any other type starts a consultation with strategy 1, the order number and
        // the sku model.
        if(type == 1){//查看处方单
            if(orderDetailList.get(position).getPdfurl() != null && orderDetailList.get(position).getPdfurl().length() > 0 ){
                Intent intent = new Intent(context, PDFDatabaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pdfurl", orderDetailList.get(position).getPdfurl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else{
                mView.onShow("处方单不存在");
            }
        }else{
            Intent intent = new Intent(context, ConsultationNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("strategy",1);
            bundle.putString("orderno",orderDetailList.get(position).getOrderno());
            bundle.putSerializable("skucode",getSkuCode(orderDetailList.get(position).getOrderno(),orderDetailList.get(position).getOrder_object()));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when the order has no items, so the consultation screen can receive a null
     * skucode. Otherwise each item becomes one DrugsBase; for example, counts "2" and "1" give
     * entries with counts 2 and 1. A count that is not numeric makes Integer.parseInt throw.
     */
    public DrugSkuListModel getSkuCode(String orderno,List<OrderObject> orderObject) {
        DrugSkuListModel model = new DrugSkuListModel();
        model.setOrderno(orderno);
        List<DrugsBase> drugsBases;
        if (orderObject != null && orderObject.size() > 0) {
            drugsBases = new ArrayList<>();
            for (int i = 0; i < orderObject.size(); i++) {
                drugsBases.add(new DrugsBase(orderObject.get(i).getSkucode(), Integer.parseInt(orderObject.get(i).getObject_count())));
            }
            model.setSkucode(drugsBases);
        } else {//没有商品时不返回模型
            return null;
        }
        return model;
    }

    public void init(){
        // Maps the initial status to its tab; any other value, including "", selects the all tab.
        // onClick then loads the list.
        switch (order_status){
            case "5" ://待评价
                onClick(R.id.txt_dpj);
                break;
            case "4" ://待收货
                onClick(R.id.txt_dsh);
                break;
            case "3" ://待发货
                onClick(R.id.txt_dfh);
                break;
            case "0":
                onClick(R.id.txt_paying);
                break;
            default:
                onClick(R.id.txt_all);
                break;
        }
    }

    public void onClick(int id){
        // Each of the five tabs is either highlighted or dimmed. An id matching none of them dims
        // all five, leaves order_status unchanged and still reloads.
        if(id == R.id.txt_dpj){//待评价
            order_status = "5";
            mView.setTitleColorDpj();
        }else{
            mView.setTitleColorDpjNO();
        }
        if(id == R.id.txt_dsh){//待收货
            order_status = "4";
            mView.setTitleColorDsh();
        }else{
            mView.setTitleColorDshNO();
        }
        if(id == R.id.txt_dfh){//待发货
            order_status = "3";
            mView.setTitleColorDfh();
        }else{
            mView.setTitleColorDfhNO();
        }
        if(id == R.id.txt_paying){//待支付
            order_status = "0";
            mView.setTitleColorPaying();
        }else{
            mView.setTitleColorPayingNO();
        }
        if(id == R.id.txt_all){//全部
            order_status = "";
            mView.setTitleColorALL();
        }else{
            mView.setTitleColorALLNO();
        }
        GetOrderList();
    }

    public void pay(int position){//去支付
        Bundle bundle = new Bundle();
        // pay and jumpActivity both open OrderActivity with the whole serialized row.
        bundle.putSerializable("ORDER", orderDetailList.get(position));
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void tcfh(int position){//提醒发货
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("orderno",orderDetailList.get(position).getOrderno())
                .build();
        // Reminder request for the row's order; its result arrives through the listener callbacks.
        mModel.txfh(context,Const.REMINDSHIPMENT + StrUtil.GetEncryption(), body,this);
    }

    public void qrsh(int position){
        // The position and message are stored before confirming, because ChangOrderSuccesss reads
        // both once the request for status "5" succeeds.
        this.position =position;
        txtshow = "确认收货";
        ChangeOrderStatusOf("5",position);
    }

    public void ljpj(int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER", orderDetailList.get(position));
        Intent intent = new Intent(context, CommentActivity.class);
        // This is the only launch in this class that adds FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void jumpActivity(int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER", orderDetailList.get(position));
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
