/*
 * Listens on EventBus for ProductDetail events and, on the main thread, passes the SKU's content
 * text to the view. The constructor registers the presenter and onDestroy unregisters it, so
 * onDestroy must run to release the EventBus reference. The model is built with this presenter as
 * its listener.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;

import com.ixbefen.kangxu.callback.ProductDetailListener;
import com.ixbefen.kangxu.impl.mclass.product.ProductDetailModelImpl;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.view.product.ProductDetailView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailPersenterImpl implements ProductDetailListener {
    private Context context;
    private ProductDetailView mView;
    private ProductDetailModelImpl mModel;

    public ProductDetailPersenterImpl(Context context, ProductDetailView mView) {
        this.context = context;
        this.mView = mView;
        mModel=new ProductDetailModelImpl(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductDetail data) {
        // Expects every posted ProductDetail to carry a non-null sku.
        mView.setSkuContent(data.getSku().getSku_content());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
