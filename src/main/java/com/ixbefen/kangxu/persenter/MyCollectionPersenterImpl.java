/*
 * Runs the favorites screen: paged fetch, add-to-cart, single and batch deletion, select-all, and
 * opening a product. GetCollection posts the customer, paging and stored location fields, and
 * ListInit replaces the cached list on page "1" and appends to it otherwise, then rebinds the
 * adapter. Deletion has two steps. delete or deleteicon first fill the shared id and count fields,
 * either from their arguments or from the adapter's selection map. deleteone then sends id to the
 * server, and onDeleteSuccess clears the cache and fetches again. Row positions from clicks and
 * selection index straight into collectionDetails.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.adapter.MyCollectionAdapter;
import com.ixbefen.kangxu.callback.MyCollectionListener;
import com.ixbefen.kangxu.impl.mclass.account.MyCollectionModelImpl;
import com.ixbefen.kangxu.impl.minterface.account.MyCollectionModel;
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.MyCollectionView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionPersenterImpl implements MyCollectionListener
{

    private MyCollectionModel mModel;
    private MyCollectionView mView;
    private Context context;

    /**
     * Rows in the order the adapter shows them; positions from clicks and the selection map index
     * into this list.
     */
    private List<CollectionDetail> collectionDetails;

    /**
     * Comma-joined row positions that match the entries in id.
     */
    private String count = "";
    /**
     * Comma-joined record ids that deleteone sends; an empty value means nothing is chosen.
     */
    private String id = "";

    public MyCollectionPersenterImpl(Context context, MyCollectionView mView)
    {
        this.context = context;
        this.mView = mView;
        this.mModel = new MyCollectionModelImpl();
    }

    public void GetCollection()
    {
        FormBody body = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("pages",mView.getPage())
                .add("pageNo",mView.getPageNo())
                .add("province",SharedPredUtils.GetLocation(context).getRec_province())
                .add("city",SharedPredUtils.GetLocation(context).getRec_city())
                .add("area",SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.GetCollectionList(context,Const.GETCOLLECTIONLIST+StrUtil.GetEncryption(),body,this);
    }

    @Override
    public void ListInit(ResponBean<List<CollectionDetail>> bean)
    {
        mView.setTotalCount(bean.getTotalRecordNum());
        // Page "1" starts a fresh list, and later pages append to it, so an earlier page "1"
        // response must already have set collectionDetails.
        if (mView.getPage().equals("1")){
            collectionDetails = bean.getData().getMessage();
        }else {
            collectionDetails.addAll(bean.getData().getMessage());
        }
        // A zero total shows the empty state, yet the adapter is still rebound and the refresh
        // view released.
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
        mView.onShow("加入购物车成功");
        // Posts the plain string "CARTSUCCESS" on the default EventBus, so any String subscriber
        // can react to the cart change.
        EventBus.getDefault().post("CARTSUCCESS");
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
        // Clearing before the refetch means the append path in ListInit starts from an empty list
        // if the view's page is not "1".
        collectionDetails.clear();
        GetCollection();
    }

    /**
     * Deletes without a confirmation prompt. "DL" takes the ids from the current selection, any
     * other value stores the given ids and count, and deleteone then sends at once.
     */
    public void deleteicon(String ids,String count)
    {
        if (mView.GetAdapter().getCount() == 0){
            mView.onShow("没有可删除的收藏记录记录");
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
     * Only prepares the deletion and asks the view to confirm; the request itself goes out later
     * through deleteone, using the fields set here.
     */
    public void delete(String ids,String count)
    {
        String msg = "";
        if (mView.GetAdapter().getCount() == 0){
            mView.onShow("没有可删除的收藏记录");
            return;
        }
        if (count.equals("DL")){
            // The prompt wording depends on the select-all checkbox, but either way the ids come
            // from the selection map.
            if (mView.isCbAllChecked()){
                msg = "确定清空所有收藏记录？";
            }else {
                msg = "确定清空所选收藏记录？";
            }
            GetKeyValue();
        }else if (count.equals("ALL")){
            msg = "确定清空收藏记录？";
            this.count = count;
            this.id = ids;
        }else {
            msg = "确定要删除收藏记录？";
            this.count = count;
            this.id = ids;
        }
        mView.onShowConfirm(msg);
    }

    /**
     * Rebuilds id and count from the adapter's static selection map, prepending each selected
     * entry. For example, if keys 0 then 2 are visited with ids 5 and 9, id ends as "9,5" and
     * count as "2,0".
     */
    private void GetKeyValue()
    {
        id = "";
        count = "";
        HashMap<Integer, Boolean> isSelected = MyCollectionAdapter.getIsSelected();
        for (int i: isSelected.keySet())
        {
            if (isSelected.get(i)){
                // The first id is appended to the emptied string, so no leading comma appears.
                if (id != null && id.length() != 0){
                    id = collectionDetails.get(i).getId()+","+id;
                }else {
                    id += collectionDetails.get(i).getId();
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
        // An empty id, as when nothing is ticked, shows a "select first" message and sends
        // nothing.
        if (id != null && id.length() != 0){
            RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
            FormBody body = new FormBody.Builder()
                    .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                    .add("id", id + "")
                    .build();
            mModel.Delete(context, Const.DELETECOLLECTION + StrUtil.GetEncryption(), body, this);
        }else {
            mView.onShow("请选择需要删除的收藏记录");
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
        // Any model error shows the empty-list state.
        mView.loadNull();
    }

    @Override
    public void onSuccess()
    {

    }

    private void initlistView()
    {
        mView.GetAdapter().setdata(collectionDetails);
        mView.GetAdapter().notifyDataSetChanged();
    }

    public void onItemClick(int position)
    {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // Opens the product detail screen, passing the favorite's goods id as "skuid".
        intent.putExtra("skuid", collectionDetails.get(position).getGoods_id());
        context.startActivity(intent);
    }

    /**
     * Keeps the view's checkbox and the adapter's selection state in step, then redraws the list.
     */
    public void isAll(boolean isAll)
    {
        mView.setAll(isAll);
        mView.GetAdapter().setAllSelected(isAll);
        mView.GetAdapter().notifyDataSetChanged();
    }
}
