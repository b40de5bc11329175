/*
 * Runs the shopping cart screen: it builds form requests from the stored user id and saved
 * location and sends them through ShoppingCartModelImpl with a request code (0 load, 1 delete one,
 * 2 change quantity, 3 clear all). Results come back through the ShoppingCartListener callbacks.
 * The cart list buyCatDetails and the position field are shared between each request and its
 * callback, so delete and onAmountChange record position before deletesuccess or changesuccess
 * read it. Selection is kept in ShoppingListAdapter's static map, keyed by list index. After each
 * change, onChange recomputes the total price, the item count and the select-all box from that
 * map.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.OrderDetailActivity;
import com.ixbefen.kangxu.adapter.ShoppingListAdapter;
import com.ixbefen.kangxu.callback.ShoppingCartListener;
import com.ixbefen.kangxu.impl.mclass.cart.ShoppingCartModelImpl;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.home.ShoppingCartView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

public class ShoppingCartPersenterImpl implements ShoppingCartListener {
    private Context context;
    private ShoppingCartModelImpl mModel;
    private ShoppingCartView mView;
    /**
     * Holds the last list received in setData, and its indexes match the keys of the adapter's
     * selection map. It is null before the first load and after DeleteALlSuccess.
     */
    private List<BuyCatDetail> buyCatDetails;

    public ShoppingCartPersenterImpl(Context context, ShoppingCartView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new ShoppingCartModelImpl(context, this);
    }

    /**
     * 加载购物车信息
     */
    @Override
    public void load() {

        // The cart is requested for the stored user and the saved province, city and area. Each
        // URL is an endpoint constant followed by StrUtil.GetEncryption().
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.load(context, Const.BUYCARINDEX + StrUtil.GetEncryption(), formBody, 0);
    }

    /**
     * Index of the row being deleted or changed. A second delete or amount change sent before the
     * first callback arrives overwrites it, and the callback then acts on the newer index.
     */
    private int position;

    /**
     * Needs buyCatDetails loaded and position in range, because the cart id is read from that row.
     */
    public void delete(int position) {
        this.position = position;
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("buycar_id", buyCatDetails.get(position).getCarid())
                .build();
        mModel.load(context, Const.BUYCARREMO + StrUtil.GetEncryption(), formBody, 1);
    }

    /**
     * Uses request code 3 and sends the literal ALL in place of a single cart id.
     */
    public void deleteAll() {
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("buycar_id", "ALL")
                .build();
        mModel.load(context, Const.BUYCARREMO + StrUtil.GetEncryption(), formBody, 3);
    }

    @Override
    public void setData(List<BuyCatDetail> buyCatDetails) {
        this.buyCatDetails = buyCatDetails;
        if (this.buyCatDetails != null && this.buyCatDetails.size() > 0) {
            initAdapter(this.buyCatDetails, 0);
            mView.setLLNULLVisibility(View.GONE);
            mView.setListVisibility(View.VISIBLE);
        } else {
            mView.setLLNULLVisibility(View.VISIBLE);
            mView.setListVisibility(View.GONE);
        }
    }

    @Override
    public void deletesuccess(String message) {
        // The removed row's show flag and supplier are read before removal. The next row then
        // slides into this index, and if it has the same supplier it inherits the flag, so the
        // flag stays within the supplier group.
        boolean isShow = buyCatDetails.get(position).getShow();
        String id = buyCatDetails.get(position).getSupplierid();
        buyCatDetails.remove(position);
        if (position < buyCatDetails.size()) {
            if (id.equals(buyCatDetails.get(position).getSupplierid())) {
                buyCatDetails.get(position).setShow(isShow);
            }
        }
        if (buyCatDetails.size() == 0) {
            initAdapter(buyCatDetails, 0);
        } else {
            // Selection keys are list indexes, so after removing index p every key above p moves
            // down by one. For example, removing index 1 from {0:true, 1:false, 2:true} gives
            // {0:true, 1:true}.
            HashMap<Integer, Boolean> integerBooleanHashMap = ShoppingListAdapter.getIsSelected();
            HashMap<Integer, Boolean> is = new HashMap<Integer, Boolean>();
            for (int i = 0; i < buyCatDetails.size(); i++) {
                if (i < position) {
                    is.put(i, integerBooleanHashMap.get(i));
                } else {
                    try {
                        is.put(i, integerBooleanHashMap.get(i + 1));
                    } catch (Exception e) {
                        mView.onShow("错误代码409");
                    }
                }
            }
            ShoppingListAdapter.setIsSelected(is);
            initAdapter(buyCatDetails, 1);
        }
        // Totals are recomputed from the rebuilt selection map before the empty layout is
        // considered.
        onChange();
        if (buyCatDetails.size() == 0) {
            mView.setLLNULLVisibility(View.VISIBLE);
            mView.setListVisibility(View.GONE);
        }
    }

    @Override
    public void DeleteALlSuccess() {
        // With the list set to null, onChange, isNullData and isAll all treat the cart as empty.
        buyCatDetails = null;
        mView.onShow("清空成功");
        mView.setLLNULLVisibility(View.VISIBLE);
        mView.setListVisibility(View.GONE);
    }

    @Override
    public void changesuccess(String num) {
        // Writes the quantity returned by the server into the row whose index onAmountChange
        // stored.
        buyCatDetails.get(position).setCount("" + num);
        initAdapter(buyCatDetails, 1);
        onChange();
    }

    /**
     * 初始化adapger
     *
     * @param list
     */
    private void initAdapter(List<BuyCatDetail> list, int position) {
        // The second argument is passed to the adapter unchanged: setData uses 0, and later
        // updates use 1.
        mView.getAdapter().setData(list, position);
        mView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds price times count, and the counts, of every selected row, using the map keys as list
     * indexes. For example, selected rows of 2.5 x 2 and 10 x 1 give 15.00 and 3. A price or count
     * that is not numeric throws a NumberFormatException. If the adapter has no map yet, the view
     * is left untouched.
     */
    public void onChange() {
        float price = 0;
        int days = 0;
        int selectCount = 0;
        HashMap<Integer, Boolean> isSelected = ShoppingListAdapter.getIsSelected();
        if (isSelected == null) return;
        if (isSelected.size() > 0 && buyCatDetails != null) {
            for (Integer key : isSelected.keySet()) {
                if (isSelected.get(key)) {
                    selectCount += 1;
                    price += Float.parseFloat(buyCatDetails.get(key).getPrice()) * Float.parseFloat(buyCatDetails.get(key).getCount());
                    days += Integer.parseInt(buyCatDetails.get(key).getCount());
                }
            }
        }
        // The #0.00 pattern always gives two decimals and at least one integer digit, so 0 is
        // shown as 0.00.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        mView.setTxt_now_price("" + decimalFormat.format(price));
        mView.setCommit_tv("" + days);
        // The select-all box is checked only when every row is selected and the list is not empty.
        if (buyCatDetails != null && selectCount == buyCatDetails.size() && buyCatDetails.size() > 0) {
            mView.setChk(true);
        } else {
            mView.setChk(false);
        }
    }


    /**
     * Checking the box selects every row through the model's map builder. Unchecking it clears the
     * selection only when mModel.isAll() returns true; otherwise the map is left as it is.
     * onChange refreshes the totals in both cases.
     */
    public void Allselet(boolean isChecked) {
        if (isChecked) {
            ShoppingListAdapter.setIsSelected(mModel.GetIsSelet(buyCatDetails, true));
            initAdapter(buyCatDetails, 1);
        } else {
            if (mModel.isAll()) {
                ShoppingListAdapter.setIsSelected(mModel.GetIsSelet(buyCatDetails, false));
                initAdapter(buyCatDetails, 1);
            }
        }
        onChange();
    }


    /**
     * Rejects an amount above the row's stock number before any request is sent. If the stock
     * number is missing or not numeric, the exception is swallowed and the request goes ahead. The
     * loading dialog shown here is dismissed by onSuccess or onError.
     */
    public void onAmountChange(int amount, String carid, int position) {
        this.position = position;
        try {
            if (amount > Integer.parseInt(buyCatDetails.get(position).getStocknumber())) {
                mView.onShow("您选择的数量已经超过库存数量啦");
                return;
            }
        } catch (Exception e) {

        }
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody formBody = new FormBody.Builder()
                .add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
                .add("carid", carid)
                .add("num", "" + amount)
                .add("province", SharedPredUtils.GetLocation(context).getRec_province())
                .add("city", SharedPredUtils.GetLocation(context).getRec_city())
                .add("area", SharedPredUtils.GetLocation(context).getRec_area())
                .build();
        mModel.load(context, Const.CHANGECOUNT + StrUtil.GetEncryption(), formBody, 2);
    }

    /**
     * Passes the rows chosen by mModel.getSeletGoods to OrderDetailActivity as a Serializable
     * extra named list. When nothing is selected, it shows a prompt instead of starting the
     * screen.
     */
    public void junmActivity() {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle extras = new Bundle();
        List<BuyCatDetail> list = mModel.getSeletGoods(buyCatDetails);
        extras.putSerializable("list", (Serializable) list);
        intent.putExtras(extras);
        if (list != null && list.size() > 0) {
            context.startActivity(intent);
        } else {
            mView.onShow("请选择商品");
        }
    }

    @Override
    public void onSuccess() {
        mView.onSuccess();
        RoleDialog.dismissDialog();
    }

    @Override
    public void onError() {
        RoleDialog.dismissDialog();
        mView.onError();
    }

    @Override
    public void onShow(String message) {
        mView.onShow(message);
    }

    /**
     * A logged-out user sees the prompt text, with the list and the bottom bar hidden.
     */
    public void isLogin() {
        if (SharedPredUtils.getIsLogin(context)) {
            mView.setTextVisibility(View.GONE);
            mView.setListVisibility(View.VISIBLE);
            mView.setBottomVisibility(View.VISIBLE);
        } else {
            mView.setTextVisibility(View.VISIBLE);
            mView.setListVisibility(View.GONE);
            mView.setBottomVisibility(View.GONE);
        }

    }

    /**
     * Returns true when the cart holds at least one item.
     */
    public boolean isNullData() {
        if (buyCatDetails != null && buyCatDetails.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares each row's supplier id with the previous row's id and returns true at the first
     * difference. For example, [a, a, b] returns true at index 2, and [a, a] returns false. An
     * empty id skips the comparison for the row after it.
     */
    public boolean isAll() {
        //判断购物车中的商品是否来自不同商家
        if (buyCatDetails != null && buyCatDetails.size() > 0) {
            String supplierid = "";
            for (int i = 0; i < buyCatDetails.size(); i++) {
                if (supplierid.length() > 0) {
                    if (!supplierid.equals(buyCatDetails.get(i).getSupplierid())) {
                        return true;
                    }
                }
                supplierid = buyCatDetails.get(i).getSupplierid();
            }
        }
        return false;
    }
}
