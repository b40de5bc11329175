/*
 * Mixes result callbacks for the phone, collection and cart requests with no-argument triggers:
 * loadTelPhone, loadColletion, loadAddcart, loadBuyNow, numError and onDestroy.
 * onDeleteCollectionSuccess and onAddCartSuccess also take nothing.
 */
package com.ixbefen.kangxu.callback;

public interface ProductAtListener {

    //购物车数量
    void setcartNum(String info);

    void loadTelPhone();

    //电话
    void onTelPhoneSuccess(String info);

    void onTelPhoneError( String info);

    //收藏
    void loadColletion();

    void onCollectionSuccess(String info);
    void onCollectionError(String info);

    void onDeleteCollectionSuccess();
    void onDeleteCollectionError(String info);

    void onAddCartSuccess();
    void onAddCartError(String info);

    void loadAddcart();

    void loadBuyNow();

    void numError();

    void onDestroy();
}
