/*
 * Handles the replies for product listing and search and forwards them to SearchProductListener,
 * picking the parser by the JSerril index. Indices 0 and 2 both load a product page, 1 loads
 * specifications, 3 adds an item and 4 runs a search. Every reply, success or failure, first
 * closes the progress dialog. Every success then calls listener.onSuccess() before parsing. Page
 * and search loads report the total record count before the product list, and both end with
 * isShowBottom whatever the outcome.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.SearchProductListener;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.SpuProductDetail;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class SearchProductModelImpl extends BaseModeImpl {
    private Context context;
    private SearchProductListener listener;

    public SearchProductModelImpl(Context context, SearchProductListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String json, String tag, int JSerril) {
        super.onSuccess(json, tag, JSerril);
        RoleDialog.dismissDialog();
        // Called before the JSON is parsed, so it fires even when the parser then reports an
        // error.
        listener.onSuccess();
        switch (JSerril) {
            case 0:
                onSuccessData(json);
                break;
            case 1:
                normData(json);
                break;
            case 2:
                onSuccessData(json);
                break;
            case 3:
                onSuccessDataAdd(json);
                break;
            case 4:
                onSuccessSearch(json);
                break;
        }
    }

    @Override
    public void onErrors(String json, String tag, int httpCode) {
        super.onErrors(json, tag, httpCode);
        RoleDialog.dismissDialog();
        // This runs for every failure except index 0, which calls onError through
        // onErrorData.
        if (httpCode != 0) {
            listener.onError();
        }
        // For index 4 the listener receives both onError, from the check above, and searchEorro.
        // Other non-zero indices receive only onError.
        switch (httpCode) {
            case 0:
                onErrorData(json);
                break;
            case 4:
                listener.searchEorro();
                break;
        }
    }

    /**
     * 解析数据
     * @param json
     */
    private void onSuccessData(String json) {
        // setTotalCount is called before onData. A failed flag or any exception becomes onError,
        // and that includes an exception thrown by those two callbacks.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<SpuProductDetail>>>() {
            }.getType();
            ResponBean<List<SpuProductDetail>> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                listener.setTotalCount(model.getTotalRecordNum());
                listener.onData(model.getData().getMessage());
            } else {
                listener.onError();
            }

        } catch (Exception c) {
            listener.onError();
        }
        // Placed after the try block, so isShowBottom is called after success and after error
        // alike.
        listener.isShowBottom();
    }

    /**
     * 网络异常，请检查网路
     * @param json
     */
    private void onErrorData(String json) {
        // The reply body is not read; an index 0 failure ends in a plain onError.
        listener.onError();
    }

    /**
     * 解析规格
     * @param json
     */
    private void normData(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<NormList>>>() {
            }.getType();
            ResponBean<List<NormList>> model = gson.fromJson(json, type);
            // A null or empty specification list still counts as success and is passed to
            // onNormSuccess unchanged.
            if (model.isSuccess()) {
                listener.onNormSuccess(model.getData().getMessage());
            } else {
                listener.onError();
            }
        } catch (Exception c) {
            listener.onError();
        }
    }

    private void onSuccessDataAdd(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            // Only the success flag is checked, and any exception becomes onErrorAdd.
            if (model.isSuccess()) {
                listener.onSuccessAdd();
            } else {
                listener.onErrorAdd();
            }
        } catch (Exception c) {
            listener.onErrorAdd();
        }
    }

    /**
     * 搜索商品
     * @param json
     */
    private void onSuccessSearch(String json) {
        // Decodes the same list type as onSuccessData and makes the same two calls, then adds
        // searchSuccess. Failures go to searchEorro rather than onError, and isShowBottom still
        // runs at the end.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<SpuProductDetail>>>() {
            }.getType();
            ResponBean<List<SpuProductDetail>> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                listener.setTotalCount(model.getTotalRecordNum());
                listener.onData(model.getData().getMessage());
                listener.searchSuccess();
            } else {
                listener.searchEorro();
            }

        } catch (Exception c) {
            listener.searchEorro();
        }
        listener.isShowBottom();
    }
}
