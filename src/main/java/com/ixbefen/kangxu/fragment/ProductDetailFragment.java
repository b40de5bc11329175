/*
 * Shows a product's HTML description in a WebView, with a ProductDetailPersenterImpl created in
 * onCreateView and released in onDestroy. setSkuContent rewrites the HTML so images fit the
 * screen, then loads it as a string.
 */
package com.ixbefen.kangxu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.ProductDetailPersenterImpl;
import com.ixbefen.kangxu.view.product.ProductDetailView;

public class ProductDetailFragment extends BaseFragment implements ProductDetailView {

    private WebView web_view;
    private ProductDetailPersenterImpl mPersenter;
    /**
     * The given string is stored as a Serializable under the key "SKUID".
     */
    public static ProductDetailFragment newInstance(String url){
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SKUID",url);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_productdetail, container, false);
        web_view= view.findViewById(R.id.web_view);
        mPersenter=new ProductDetailPersenterImpl(getActivity(),this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super runs first, then the presenter is told the fragment is being destroyed.
        mPersenter.onDestroy();
    }

    @Override
    public void setSkuContent(String sku_content) {
        // Empty style attributes are blanked first. Then every <img gets an inline style, so <img
        // src="a.png"> becomes <img style='max-width:100%;height:auto;' src="a.png">, capping
        // image width at the page and keeping the aspect ratio. sku_content must not be null.
        String data = sku_content.replace("style=\"\"", " ");
        data= data.replace("<img", "<img style='max-width:100%;height:auto;'");
        String mimeType = "text/html";
        String encoding = "utf-8";
        // With a null base URL the WebView uses about:blank as the page's base.
        web_view.loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }
}
