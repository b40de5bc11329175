/*
 * Wide callback surface for one implementer fed by many requests. setAdverts, setAdvertsNew,
 * setKill and onThemesList all take a list of AdvertsDetail. Other callbacks deliver HomeAdverts,
 * VersionModel, TrueinfosModel or a list of MeunModel, and the rest are string-only success and
 * error hooks.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.model.HomeAdverts;
import com.ixbefen.kangxu.model.MeunModel;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.model.VersionModel;

import java.util.List;

public interface HomeListener extends BaseCallBackListener {



    void onSuccessDate(HomeAdverts detail);

    void setAdverts(List<AdvertsDetail> detail);

    void setAdvertsNew(List<AdvertsDetail> detail);

    void setKill(List<AdvertsDetail> detail);

    /**
     * Takes the count as a plain int.
     */
    void setTotalCount(int count);

    void onErrorAdverts(String info);

    //版本
    void onSuccessVersion(VersionModel detail);

    //优惠券
    void onSuccessCoupon(String info);

    void onErrorKangxu(String info);

    //加入购物车
    void onAddCartSuccess();

    void onAddCartError(String info);
    //医生

    void onYcsf(TrueinfosModel detail);

    void onErrorYcsf(String info);

    //康序
    void onKangxu(String info);

    /**
     * onnull, load and adverts take no arguments, unlike the result callbacks around them.
     */
    void onnull();

    void load();

    void adverts();

    /**
     * Takes an int type; nothing in this interface limits its range.
     */
    void initLR(int type);

    //底部菜单

    void onSuccessMeun(List<MeunModel> detail);

    //主题
    void onThemesList(List<AdvertsDetail> detail);
}
