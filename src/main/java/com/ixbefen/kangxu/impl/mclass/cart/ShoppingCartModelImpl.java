/*
 * Turns JSON replies from the base model's network callbacks into shopping-cart events for a
 * ShoppingCartListener, and offers helpers for the cart's selection state. onSuccess dismisses the
 * RoleDialog, calls listener.onSuccess, then routes the reply by method code: 0 parses the cart
 * list, 1 a delete, 2 a change and 3 a clear-all. getDataList flattens grouped cart items into one
 * list and adjusts price and count for multi-buy items. GetIsSelet builds a position-to-checked
 * map in its own field, while isAll and getSeletGoods read the static map held by
 * ShoppingListAdapter instead.
 */
package com.ixbefen.kangxu.impl.mclass.cart;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.adapter.ShoppingListAdapter;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ShoppingCartListener;
import com.ixbefen.kangxu.impl.minterface.cart.ShoppingCartModel;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.model.BuycarListModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车实现类
 * */
public class ShoppingCartModelImpl extends BaseModeImpl implements ShoppingCartModel {

    private Context context;
    private ShoppingCartListener listener;

    public ShoppingCartModelImpl(Context context, ShoppingCartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //解析数据
    public void loadlist(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<BuycarListModel>>>() {
            }.getType();
            // A parse failure, or a null reached through getData(), throws into the catch and is
            // reported exactly like a server-side failure: onError only, with no data.
            ResponBean<List<BuycarListModel>> buylist = gson.fromJson(response, type);
            if (buylist.isSuccess()) {
                List<BuycarListModel> data2 = buylist.getData().getMessage();
                // The listener receives the flattened, price-adjusted list built by getDataList,
                // not the grouped reply.
                listener.setData(getDataList(data2));
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    /**
     * Items are appended group by group in reply order; within a group only the first item gets
     * show=true, marking where each group starts. Groups whose data is null or empty add nothing.
     */
    public List<BuyCatDetail> getDataList(List<BuycarListModel> data2) {
        List<BuyCatDetail> list = new ArrayList<>();
        for (int i = 0; i < data2.size(); i++) {
            List<BuyCatDetail> data = data2.get(i).getData();
            if (data != null && data.size() > 0) {
                for (int j = 0; j < data.size(); j++) {
                    if (j == 0) {
                        data.get(j).setShow(true);
                    } else {
                        data.get(j).setShow(false);
                    }
                    list.add(data.get(j));
                    // Only items whose is_muchsell is exactly "1" are adjusted; all others keep
                    // price and count from the reply. The item is already in the result list, so
                    // the changes below apply to that same object.
                    if (data.get(j).getIs_muchsell() != null && data.get(j).getIs_muchsell().equals("1")) {
                        // A positive unit price wins outright, e.g. "12.5" sets price to "12.5";
                        // the text is read with 0 as its default, so a missing value falls through
                        // to the derived price.
                        double muchsell_unitprice = StrUtil.convertToDouble(data.get(j).getMuchsell_unitprice(), 0);
                        if (muchsell_unitprice > 0) {
                            data.get(j).setPrice(muchsell_unitprice + "");
                        } else {
                            //算出梯度区价格
                            double muchsell_price = StrUtil.convertToDouble(data.get(j).getMuchsell_price(), 0);
                            int muchsell_num = StrUtil.convertToInt(data.get(j).getMuchsell_num(), 0);
                            if (muchsell_price != 0 && muchsell_num != 0) {
                                // Derived unit price is bundle price divided by bundle size,
                                // formatted to two places: price "100" and num "3" give "33.33".
                                // If either is zero the price is left as it came.
                                data.get(j).setPrice(String.format("%.2f", muchsell_price / muchsell_num));
                            }
                        }

                        // Raises the quantity up to the bundle size: count "1" with muchsell_num
                        // "3" becomes "3". The count is read with default 1 and the size with
                        // default 0, so a missing size never changes the count.
                        if (StrUtil.convertToInt(data.get(j).getCount(), 1) < StrUtil.convertToInt(data.get(j).getMuchsell_num(), 0)) {
                            data.get(j).setCount(data.get(j).getMuchsell_num());
                        }
                    }
                }
            }
        }
        return list;
    }

    //删除回调
    public void delete(String response) {
        // The reply is parsed and only a successful reply is reported as a successful delete.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<Object>>() {
            }.getType();
            ResponBean<Object> deletedata = gson.fromJson(response, type);
            if (deletedata.isSuccess()) {
                listener.deletesuccess("");
            } else {
                listener.onShow(deletedata.getResultNote());
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    //修改回调
    public void change(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> changedata = gson.fromJson(response, type);
            if (changedata.isSuccess()) {
                // On success the string message is handed to changesuccess as is.
                String data = changedata.getData().getMessage();
                listener.changesuccess(data);
            } else {
                listener.onShow(changedata.getResultNote());
                listener.onError();
            }
        } catch (Exception e) {
            listener.onError();
        }
    }

    //删除全部回调
    public void deleteall(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<Boolean>>() {
            }.getType();
            ResponBean<Boolean> deleteall = gson.fromJson(response, type);
            // Success here comes from the Boolean message, not isSuccess; a missing data or
            // message fails inside the try and ends in the same fixed failure message and onError
            // as a false value.
            Boolean isSuccess = deleteall.getData().getMessage();

            if (isSuccess) {
                listener.DeleteALlSuccess();
            } else {
                listener.onShow("清空失败");
                listener.onError();
            }


        } catch (Exception e) {
            listener.onShow("清空失败");
            listener.onError();
        }


    }


    @Override
    public void onSuccess(String response, String url, int method) {
        super.onSuccess(response, url, method);
        // Dialog dismissal and listener.onSuccess happen for every reply before routing, even one
        // later reported through onError; unknown method codes stop after that.
        RoleDialog.dismissDialog();
        listener.onSuccess();
        switch (method) {
            case 0:
                loadlist(response);
                break;
            case 1:
                delete(response);
                break;
            case 2:
                change(response);
                break;
            case 3:
                deleteall(response);
                break;
        }

    }

    @Override
    public void onErrors(String response, String url, int type) {
        super.onErrors(response, url, type);
        RoleDialog.dismissDialog();
        // Every network-level failure reaches the listener as one onError, whatever the method
        // code.
        listener.onError();
    }


    /**
     * Position-to-checked map rebuilt by GetIsSelet; no method in this class reads it back.
     */
    private HashMap<Integer, Boolean> isSelected;

    /**
     * 初始化isSelected的数据
     */

    public HashMap<Integer, Boolean> GetIsSelet(List<BuyCatDetail> list, boolean ischeck) {
        // A new map on each call, so entries from an older list never remain; keys are indexes 0
        // to size-1, and a null list yields an empty map.
        isSelected = new HashMap<Integer, Boolean>();
        // 遍历list的长度，将isSelected中的值全设置成ischeck
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                isSelected.put(i, ischeck);
            }
        }
        return isSelected;
    }


    public boolean isAll() {
        // Reads the adapter's static selection map, not the isSelected field of this class.
        HashMap<Integer, Boolean> isSelect = ShoppingListAdapter.getIsSelected();
        if (isSelect == null) {
            return false;
        }
        int i = 0;
        Iterator<Integer> iterator = isSelect.keySet().iterator();
        while (iterator.hasNext()) {
            if (isSelect.get(iterator.next())) {
                i += 1;
            }
        }
        // True only when every entry is checked: three entries with two checked give 2 != 3 and
        // false, while an empty map gives 0 == 0 and true.
        if (i == isSelect.size()) {
            return true;
        } else {
            return false;
        }
    }


    public List<BuyCatDetail> getSeletGoods(List<BuyCatDetail> data) {
        List<BuyCatDetail> mlist = new ArrayList<>();
        // Map keys are used as positions into data, so the map must have been built for this same
        // list; the result follows the HashMap's key iteration order.
        HashMap<Integer, Boolean> isSelect = ShoppingListAdapter.getIsSelected();
        Iterator<Integer> iterator = isSelect.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (isSelect.get(next)) {
                mlist.add(data.get(next));
            }
        }
        return mlist;
    }


}
