/*
 * Runs the browsing-history screen: paged fetch, add-to-cart, single and batch deletion,
 * select-all, and opening a product. GetHistory posts the customer, paging and stored location
 * fields. ListInit replaces historyDetails on page "1" and appends to it on later pages, then
 * rebinds the adapter. delete and deleteicon store the ids to remove in the shared id and count
 * fields, and deleteone posts id. After a successful delete, the cache is cleared and the history
 * fetched again.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.adapter.MyHistoryAdapter;
import com.ixbefen.kangxu.callback.MyHistoryListener;
import com.ixbefen.kangxu.impl.mclass.account.MyHistoryModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.MyHistoryModel;
import com.ixbefen.kangxu.model.HistoryDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.MyhistoryView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

public class MyHistoryPersenterImpl implements MyHistoryListener
{

    private MyHistoryModel mModel;
    private MyhistoryView mView;
    private Context context;

    /**
     * Rows in adapter order; click positions and selection-map keys are used as indexes into this
     * list.
     */
    private List<HistoryDetail> historyDetails;

    /**
     * Comma-joined row positions kept alongside id.
     */
    private String count = "";
    /**
     * Comma-joined record ids posted by deleteone; an empty value means no record is chosen.
     */
    private String id = "";

    public MyHistoryPersenterImpl(Context context, MyhistoryView mView)
    {
        this.context = context;
        this.mView = mView;
        this.mModel = new MyHistoryModelImpl();
    }

    public void GetHistory()
    {
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("pages",mView.getPage())
                .add("pageNo",mView.getPageNo())
                .add("province",SharedPredUtils.GetLocation(context).getRec_province())
                .add("city",SharedPredUtils.GetLocation(context).getRec_city())
                .add("area",SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.GetHistory(context,Const.GETBROWSINGHISTORY+StrUtil.GetEncryption(),body,this);
    }

    @Override
    public void ListInit(ResponBean<List<HistoryDetail>> bean)
    {
        mView.setTotalCount(bean.getTotalRecordNum());
        // Only page "1" assigns a new list; any other page appends, so historyDetails must already
        // hold an earlier response.
        if (mView.getPage().equals("1")){
            historyDetails = bean.getData().getMessage();
        }else {
            historyDetails.addAll(bean.getData().getMessage());
        }
        // With zero records the empty view is shown, but the adapter is still refreshed and
        // pull-to-refresh released.
        if (bean.getTotalRecordNum() == 0)
            mView.loadNull();
        initlistView();
        mView.releasRefreshView();
    }

    public void Addcart(String skuid,String name)
    {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody body = new FormBody.Builder()
                .add("custom_id",SharedPredUtils.GetUser(context).getCustom_id())
                .add("object_id",skuid)
                .add("object_name",name)
                .add("object_type","0")
                .add("object_count","1")
                .build();
        mModel.addcart(context,Const.ADDCART+StrUtil.GetEncryption(),body,this);
    }

    @Override
    public void onSuccessAddCart()
    {
        // Unlike the favorites presenter, a successful add only shows a message and posts no
        // event.
        mView.onShow("加入购物车成功");
    }

    @Override
    public void onErrorAddCart()
    {
        mView.onShow("加入购物车失败");
    }

    @Override
    public void onDeleteSuccess(String msg)
    {
        mView.ToastMessage();
        // The list is emptied before the refetch, so a non-"1" page appends to an empty list.
        historyDetails.clear();
        GetHistory();
    }

    /**
     * Skips the confirm prompt. "DL" collects the ids from the selection map, while other values
     * store the passed ids, before sending immediately.
     */
    public void deleteicon(String ids,String count)
    {
        if (mView.GetAdapter().getCount() == 0){
            mView.onShow("没有可删除的浏览记录");
            return;
        }
        if (count.equals("DL")){
            GetKeyValue();
        }else {
            this.count = count;
            this.id = ids;
        }
        deleteone();
    }
    /**
     * Picks the confirm text from the mode, asks the view to confirm, and only then stores the ids
     * that deleteone will send.
     */
    public void delete(String ids,String count)
    {
        String msg = "";
        if (mView.GetAdapter().getCount() == 0){
            mView.onShow("没有可删除的浏览记录");
            return;
        }
        if (count.equals("DL")){
            // Whether the select-all box is ticked only changes the wording; the ids still come
            // from the selection map.
            if (mView.isCbAllChecked()){
                msg = "确定清空所有浏览记录？";
            }else {
                msg = "确定清空所选浏览记录？";
            }
        }else if (count.equals("ALL")){
            msg = "确定清空浏览记录？";
        }else {
            msg = "确定要删除浏览记录？";
        }
        mView.onShowConfirm(msg);
        if (count.equals("DL")){
            GetKeyValue();
        }else {
            this.count = count;
            this.id = ids;
        }
    }

    /**
     * Walks the adapter's static selection map and prepends every ticked entry's id and position.
     * For example, keys visited as 1 then 3 with ids 7 and 4 give id "4,7" and count "3,1".
     */
    private void GetKeyValue()
    {
        id = "";
        count = "";
        HashMap<Integer, Boolean> isSelected = MyHistoryAdapter.getIsSelected();
        for (int i: isSelected.keySet())
        {
            if (isSelected.get(i)){
                if (id != null && id.length() != 0){
                    id = historyDetails.get(i).getId()+","+id;
                }else {
                    // Appending to the just-cleared string keeps the first id free of a leading
                    // comma.
                    id += historyDetails.get(i).getId();
                }
                if (count != null && count.length() !=0){
                    count = i+","+count;
                }else {
                    count += i;
                }
            }
        }
    }

    public void deleteone()
    {
        // With no ids stored, the user is asked to select records and no request is made.
        if (id != null && id.length() != 0){
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("id", id + "")
                    .build();
            mModel.Delete(context, Const.DELETEBROWING + StrUtil.GetEncryption(), body, this);
        }else {
            mView.onShow("请选择需要删除的浏览记录");
        }
    }

    @Override
    public void onDeleteError()
    {

    }

    @Override
    public void onShow(String msg)
    {
        mView.onShow(msg);
    }

    @Override
    public void onError()
    {
        // Any load failure falls back to the empty-list view.
        mView.loadNull();
    }

    @Override
    public void onSuccess()
    {

    }

    private void initlistView()
    {
        mView.GetAdapter().setdata(historyDetails);
        mView.GetAdapter().notifyDataSetChanged();
    }

    public void onItemClick(int position)
    {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // Passes the viewed item's goods id as the "skuid" extra to the product detail screen.
        intent.putExtra("skuid", historyDetails.get(position).getGoods_id());
        context.startActivity(intent);
    }

    /**
     * Syncs the view's select-all state with the adapter's selection map and redraws.
     */
    public void isAll(boolean isAll)
    {
        mView.setAll(isAll);
        mView.GetAdapter().setAllSelected(isAll);
        mView.GetAdapter().notifyDataSetChanged();
    }
}
