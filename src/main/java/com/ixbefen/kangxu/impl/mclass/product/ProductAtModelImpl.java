/*
 * Turns the server replies for one product screen into ProductAtListener callbacks. The integer
 * JSerril sent with each reply picks the parser: 0 for the contact phone, 1 to add a favourite, 2
 * to remove it, 3 to add to the cart and 4 to count cart items. Each parser decodes the JSON with
 * Gson into a ResponBean of the expected payload type and calls either the matching success
 * callback or the matching error callback. The progress dialog is dismissed on every success and
 * every error, before any parsing.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ProductAtListener;
import com.ixbefen.kangxu.model.BuycarListModel;
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class ProductAtModelImpl extends BaseModeImpl {

    private Context context;
    private ProductAtListener listener;

    public ProductAtModelImpl(Context context, ProductAtListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onSuccess(String json, String tag, int JSerril) {
        // The base class sees the reply first; an index outside 0 to 4 then falls through the
        // switch and produces no listener callback.
        super.onSuccess(json, tag, JSerril);
        RoleDialog.dismissDialog();
        switch (JSerril) {
            case 0:
                TelPhone(json);
                break;

            case 1:
                collection(json);
                break;

            case 2:
                deletecollection(json);
                break;

            case 3:
                addcart(json);
                break;

            case 4:
                loadlist(json);
                break;
        }
    }

    @Override
    public void onErrors(String json, String tag, int JSerril) {
        // A failed request only closes the dialog after the base handling; no ProductAtListener
        // method is called from here.
        super.onErrors(json, tag, JSerril);
        RoleDialog.dismissDialog();
    }

    /**
     * 是否获取联系电话
     *
     * @param json
     */
    private void TelPhone(String json) {
        RoleDialog.dismissDialog();
        // The payload is a plain String carried in data.message and passed on as the phone text,
        // while resultNote becomes the error text. Any exception inside the try, including a null
        // data object or one thrown by the listener itself, is reported as the fixed network-error
        // text.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                listener.onTelPhoneSuccess(model.getData().getMessage());
            } else {
                listener.onTelPhoneError(model.getResultNote());
            }

        } catch (Exception c) {
            listener.onTelPhoneError("网络异常！");
        }
    }

    /**
     * 收藏商品
     * @param json
     */
    private void collection(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<CollectionDetail>>() {
            }.getType();
            ResponBean<CollectionDetail> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                // The new favourite's id is turned into text by concatenating an empty string, so
                // an id of 42 reaches the listener as "42".
                listener.onCollectionSuccess(model.getData().getMessage().getId()+"");
            } else {
                listener.onCollectionError(model.getResultNote());
            }

        } catch (Exception c) {
            listener.onCollectionError("网络异常！");
        }
    }

    /**
     * 取消收藏
     * @param json
     */
    private void deletecollection(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            // Success carries no payload, so only the flag is checked.
            if (model.isSuccess()) {
                listener.onDeleteCollectionSuccess();
            } else {
                listener.onDeleteCollectionError(model.getResultNote());
            }

        } catch (Exception c) {
            listener.onDeleteCollectionError("网络异常！");
        }
    }

    /**
     * 添加购物车
     *
     * @param json
     */
    private void addcart(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                listener.onAddCartSuccess();
            } else {
                listener.onAddCartError(model.getData().getMessage());
            }

        } catch (Exception c) {
            listener.onAddCartError("网络异常！");
        }
    }

    /**
     * 获取购物车商品数量
     *
     * @param json
     */
    public void loadlist(String json) {
        // Unlike the other parsers this one is public, and index 4 also dispatches to it.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<BuycarListModel>>>() {
            }.getType();
            ResponBean<List<BuycarListModel>> model = gson.fromJson(json, type);
            // Needs a set success flag and a non-empty list. A missing or empty list is reported
            // through numError rather than as a count of 0.
            if (model.isSuccess() && model.getData().getMessage() != null && model.getData().getMessage().size() > 0) {
                int count = 0;
                // Each BuycarListModel holds its own item list, so the count is the sum of those
                // sizes: groups holding 2 and 3 items give "5".
                for (int k = 0; k < model.getData().getMessage().size(); k++) {
                    count += model.getData().getMessage().get(k).getData().size();
                }
                listener.setcartNum(count + "");
            } else {
                listener.numError();
            }
        } catch (Exception e) {
            listener.numError();
        }
    }
}
