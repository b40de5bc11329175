/*
 * Product page contract: the caller pushes titles, prices, descriptions, coupon texts, a picture
 * URL array and int visibility values, drives a timer with two long values, and obtains a
 * selection view plus evaluation and promotion adapters. Title, price_tv, price and norm also have
 * String getters. It extends BaseCallBackListener.
 */
package com.ixbefen.kangxu.view.product;

import android.view.View;

import com.ixbefen.kangxu.adapter.EvaluationAdapter;
import com.ixbefen.kangxu.adapter.PromotionAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.widget.ShoppingSelectView;

public interface ProductView extends BaseCallBackListener{
    void setLl_companyVisibility(int i);
    void setLl_disVisibility(int i);
    void setTitel(String s);
    void setPrice_tv(String s);
    void setPrice(String s);
    String getTitle();
    String getPrice_tv();
    String getPrice();
    /**
     * Takes a long, which is wider than the int returned by getNum.
     */
    void setCount(long count);
    void setTv_rx(String s);
    void setTxtfw(String s);
    void setTxt_indications(String s);
    void setTxthd(String s);
    void setUrlName(String url , String name);
    void setTv_company(String s);
    void setGoods_SKU_code(String s);
    void setNorm(String s);
    /**
     * Takes two strings in one call, so both coupon texts are set together.
     */
    void setTxtcoupon(String s, String d);
    void setTxtbzq(String s);
    String getNorm();
    void setNormData(View view);
    void setCommit_btn(boolean isclrck);
    void setCount_comment(String s);
    void dismissWindow();
    void setPic_iv(String url);
    void setIsCollection(boolean isCollection);

    void setTxtMPrice(String s);

    void setTxtTimerTitle(String s);

    void setTxtRealPrice(String s);

    /**
     * Both time values are longs. The name starts with a capital S, and since Java is
     * case-sensitive, callers must match it.
     */
    void StartTimer(long time,long totaltime);

    void setVisibilityImgIcon(int i);
    void setVisibilityPrice(int i);
    int getNum();
    void setVisibilityTv_rx(int i);
    void setVisibilityDoctor(int i);
    void setVisibilityUsage(int i);
    void setVisibilityIndications(int i);
    void setVisibilityLines(int i);
    void setVisibilitySummary(int i);
    void setVisibilityLl_mt(int i);
    void setTxtNumber(String s);
    void setTxtMore(String s);
    void setTxtPraise(String s);
    void setTxt_usage(String s);
    void setTxt_summary(String s);
    void setTxt_licensenumber(String s);
    void setTxt_enterprise(String s);
    void setVisibilityCoupont(int i);
    void setVisibilityTv_company(int i);
    void setSkuContent(String s);
    void initViewPage(int i);

    ShoppingSelectView getShoppingView();
    EvaluationAdapter getAdapter();
    void setListHeight();

    void initDate(String[] picurls);
    /**
     * An Activity implementing this interface already satisfies finish() through its own public
     * void finish().
     */
    void finish();
    PromotionAdapter getAdapterHD();
    /**
     * Takes an int visibility value together with an int count in one call.
     */
    void setVisibilityHD(int isHD,int hdCount);
    /**
     * The final modifier on an interface parameter does not bind implementations, which may
     * declare the parameter without final.
     */
    void setTitelLeftIcon(final boolean isLeft);

}
