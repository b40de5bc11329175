/*
 * Drives the category screen. load fetches the first-level categories, and onSueccessY checks the
 * first one, shows one of its ads at random and requests its second-level categories. onTwo then
 * fills the grid with those categories, and onItenClick repeats the same steps for a tapped
 * category. The shown ad's SKU id and type are kept in fields so ImgTopOnClick can open the
 * product screen, and yijiID records the checked first-level category for callers.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.callback.SortListener;
import com.ixbefen.kangxu.impl.mclass.sort.SortModelImpl;
import com.ixbefen.kangxu.model.CategorysDetail;
import com.ixbefen.kangxu.model.SecondLevelList;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.sort.SortView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;
import java.util.Random;

import okhttp3.FormBody;

public class SortPersenterImpl implements SortListener {
    private Context context;
    private SortModelImpl mModel;
    private SortView mView;
    private Random rand;
    /**
     * Holds the first-level categories from the last load. onItenClick needs it to be non-null and
     * the position to be in range.
     */
    List<CategorysDetail> listdata;
    private List<SecondLevelList> secondLevelList;
    //顶部广告
    private String id = "";
    private int type;
    /**
     * Stores the cat id of the checked first-level category, and stays 0 until a load returns
     * data.
     */
    private int yijiID = 0;

    public SortPersenterImpl(Context context, SortView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new SortModelImpl(context, this);
        rand = new Random();
    }

    public void load() {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        // Request code 0 marks this as the first-level request, and its list arrives through
        // onSueccessY.
        mModel.loadGet(context, Const.CATEGORYSINDEX + StrUtil.GetEncryption(), 0);
    }

    private void initAdapter() {
        // Calls notifyDataSetInvalidated rather than notifyDataSetChanged, so every row is rebuilt
        // with its new checked state.
        mView.GetAdapter().setData(listdata);
        mView.GetAdapter().notifyDataSetInvalidated();
    }

    public void onItenClick(int position) {
        // Only the tapped row is marked checked. When the position is out of range, the inner
        // check leaves every flag unchanged.
        for (int i = 0; i < listdata.size(); i++) {
            if (position < listdata.size()) {
                if (i == position) {
                    listdata.get(i).setChecked(true);
                } else {
                    listdata.get(i).setChecked(false);
                }
            }

        }
        if (listdata.get(position).getAdvs() != null && listdata.get(position).getAdvs().size() > 0) {
            // A new random ad is picked on every tap. Its SKU and type are kept for ImgTopOnClick.
            int index = rand.nextInt(listdata.get(position).getAdvs().size());
            mView.setImg_top(listdata.get(position).getAdvs().get(index).getAdvertImage_url());
            id = listdata.get(position).getAdvs().get(index).getGoods_SKU_ID();
            type = listdata.get(position).getAdvs().get(index).getType();
            mView.setImgTopVisibility(View.VISIBLE);
        } else {
            mView.setImgTopVisibility(View.GONE);
        }
        initAdapter();
        // The second-level request is keyed by the tapped category's cat_id, sent as parent_id.
        loadEJ(listdata.get(position).getCat_id());
        yijiID = listdata.get(position).getCat_id();
    }

    /**
     * Sends the saved location together with the parent id. Request code 1 separates this request
     * from the first-level one.
     */
    private void loadEJ(int id) {
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .add("parent_id", id + "")
                .build();
        mModel.load(context, Const.SECONDLEVELCATEGORYSPOST + StrUtil.GetEncryption(), formBody, 1);
    }

    @Override
    public void onSueccessY(List<CategorysDetail> listdata) {
        this.listdata = listdata;
        if (this.listdata != null && this.listdata.size() > 0) {
            this.listdata.get(0).setChecked(true);
            initAdapter();
            loadEJ(this.listdata.get(0).getCat_id());
            mView.setTxtVisibility(View.GONE);
            mView.setListVisibility(View.VISIBLE);
            if (this.listdata.get(0).getAdvs() != null && this.listdata.get(0).getAdvs().size() > 0) {
                int index = rand.nextInt(this.listdata.get(0).getAdvs().size());
                mView.setImg_top(this.listdata.get(0).getAdvs().get(index).getAdvertImage_url());
                id = this.listdata.get(0).getAdvs().get(index).getGoods_SKU_ID();
                type = this.listdata.get(0).getAdvs().get(index).getType();
                mView.setImgTopVisibility(View.VISIBLE);
            } else {
                mView.setImgTopVisibility(View.GONE);
            }
            yijiID = this.listdata.get(0).getCat_id();
        } else {
            mView.setTxtVisibility(View.VISIBLE);
            mView.setListVisibility(View.GONE);
        }
    }

    public int getyijiID() {
        return yijiID;
    }

    @Override
    public void onSuccess() {
        mView.onSuccess();
    }

    @Override
    public void onError() {
        mView.onError();
    }

    /**
     * Messages from the model are not shown on this screen.
     */
    @Override
    public void onShow(String message) {

    }

    @Override
    public void onErrorY(String message) {

    }

    @Override
    public void onTwo(List<SecondLevelList> secondLevelList) {
        if (secondLevelList != null && secondLevelList.size() > 0) {
            this.secondLevelList = secondLevelList;
            mView.GetGridAdapter().setData(this.secondLevelList);
            mView.GetGridAdapter().notifyDataSetChanged();
            mView.setTxtVisibility(View.GONE);
            mView.setListVisibility(View.VISIBLE);
        } else {
            mView.setTxtVisibility(View.VISIBLE);
            mView.setListVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorTwo(String message) {
        RoleDialog.dismissDialog();
    }

    public boolean isLogin() {
        return SharedPredUtils.getIsLogin(context);
    }

    public void ImgTopOnClick() {
        // The product screen opens only when the ad on screen has type 2 and a SKU.
        if (type==2 && id.length() > 0) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("skuid",id);
            context.startActivity(intent);
        }
    }
}
