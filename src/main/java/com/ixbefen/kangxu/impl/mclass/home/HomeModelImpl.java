/*
 * Parses the home screen's replies and fans them out to a HomeListener, and also stores three
 * advert lists through plain getters and setters. onSuccess dismisses the RoleDialog and routes by
 * method code 0 to 9: the home payload, a paged advert list, a user info record, two string calls
 * sharing the onKangxu callbacks, add-to-cart, version, menu and coupon, with code 2 going to a
 * handler whose body is empty. Handlers report failure differently: some call onError, some a
 * dedicated error callback, and version, menu and coupon call nothing when a reply fails or cannot
 * be parsed.
 */
package com.ixbefen.kangxu.impl.mclass.home;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.HomeListener;
import com.ixbefen.kangxu.impl.minterface.home.HomeModel;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.model.HomeAdverts;
import com.ixbefen.kangxu.model.MeunModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.model.VersionModel;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.lang.reflect.Type;
import java.util.List;

public class HomeModelImpl extends BaseModeImpl implements HomeModel {


    public HomeListener listener;

    public HomeModelImpl(HomeListener listener) {
        this.listener = listener;
    }

    //接口请求返回结果数据
    public void data(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<HomeAdverts>>() {
            }.getType();
            ResponBean<HomeAdverts> home = gson.fromJson(response, type);
            // One home payload feeds four callbacks in a fixed order: the whole object first, then
            // its categorys, adverts and seckills lists, each passed as is.
            if (home.isSuccess()) {
                HomeAdverts datas = home.getData().getMessage();
                if (datas != null) {
                    listener.onSuccessDate(datas);
                    listener.onThemesList(datas.getCategorys());
                    listener.setAdvertsNew(datas.getAdverts());
                    listener.setKill(datas.getSeckills());

                } else {
                    listener.onError();
                }
            } else {
                listener.onError();
            }

        } catch (Exception e) {
            listener.onError();
        }

    }


    private void themes(String response) {

    }

    //接口请求返回结果数据
    private void Adverts(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<AdvertsDetail>>>() {
            }.getType();
            ResponBean<List<AdvertsDetail>> adverts = gson.fromJson(response, type);
            if (adverts.isSuccess()) {
                // Null and empty lists are treated alike through onnull; only a non-empty list
                // reaches setAdverts, followed by the reply's top-level totalRecordNum.
                if (adverts.getData().getMessage() != null) {
                    if (adverts.getData().getMessage().size() > 0) {
                        listener.setAdverts(adverts.getData().getMessage());
                        listener.setTotalCount(adverts.getTotalRecordNum());
                    } else {
                        listener.onnull();
                    }
                } else {
                    listener.onnull();
                }
            } else {
                listener.onErrorAdverts(adverts.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorAdverts("接口异常");
        }
        // adverts() runs after every outcome, success, empty, failure or exception, because it
        // sits outside the try.
        listener.adverts();
    }

    //解析数据
    private void ycsf(String response) {
        Log.d("assssss", response);
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<TrueinfosModel>>() {
            }.getType();
            ResponBean<TrueinfosModel> ycsf = gson.fromJson(response, type);
            if (ycsf.isSuccess()) {
                TrueinfosModel data = ycsf.getData().getMessage();
                listener.onYcsf(data);
            } else {
                listener.onErrorYcsf(ycsf.getResultNote());
            }
        } catch (Exception e) {
            // When the reply cannot be read with a TrueinfosModel payload, it is parsed again with
            // a string payload just to get resultNote; only if that also fails is the fixed
            // message used.
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponBean<String>>() {
                }.getType();
                ResponBean<String> ycsfs = gson.fromJson(response, type);
                listener.onErrorYcsf(ycsfs.getResultNote());
            } catch (Exception ex) {
                listener.onErrorYcsf("接口异常");
            }
        }
    }

    //解析数据
    private void kangxu(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> kangxu = gson.fromJson(response, type);
            if (kangxu.isSuccess()) {
                String data = kangxu.getData().getMessage();

                listener.onKangxu(data);
            } else {
                listener.onErrorKangxu(kangxu.getResultNote());
            }
        } catch (Exception e) {
            // Parse errors for kangxu go to onErrorKangxu.
            listener.onErrorKangxu("接口异常");
        }
    }


    //解析数据
    private void kangxuguanl(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> kangxu = gson.fromJson(response, type);
            // Same parsing and callbacks as kangxu, so from the callback alone the listener cannot
            // tell codes 4 and 6 apart.
            if (kangxu.isSuccess()) {
                String data = kangxu.getData().getMessage();

                listener.onKangxu(data);
            } else {
                listener.onErrorKangxu(kangxu.getResultNote());
            }
        } catch (Exception e) {
            listener.onErrorKangxu("接口异常");
        }


    }

    private void addcart(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> addcart = gson.fromJson(response, type);
            if (addcart.isSuccess()) {
                // The payload is not read; only the success flag decides which callback runs.
                listener.onAddCartSuccess();
            } else {
                listener.onAddCartError(addcart.getResultNote());
            }

        } catch (Exception e) {
            listener.onAddCartError("网络异常！");
        }
    }

    /**
     * 版本号
     * **/
    private void version(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<VersionModel>>() {
            }.getType();
            ResponBean<VersionModel> md = gson.fromJson(response, type);
            if (md.isSuccess()) {
                // A failure flag or a parse error calls nothing, so the listener only ever hears
                // of a successful version reply.
                listener.onSuccessVersion(md.getData().getMessage());
            }
        } catch (Exception e) {

        }
    }

    private void meun(String response) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<MeunModel>>>() {
            }.getType();
            ResponBean<List<MeunModel>> md = gson.fromJson(response, type);
            if (md.isSuccess()) {
                listener.onSuccessMeun(md.getData().getMessage());
            }
        } catch (Exception e) {

        }
    }


//获取领券中心数据

    private void coupon(String response) {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<AdvertsDetail>>>() {
            }.getType();
            ResponBean<List<AdvertsDetail>> couponlist = gson.fromJson(response, type);
            if (couponlist.isSuccess()) {
                List<AdvertsDetail> message = couponlist.getData().getMessage();
                // Only the first entry's imgurl is passed on; an empty or null list throws inside
                // the try and is only logged.
                String code = message.get(0).getImgurl();

                listener.onSuccessCoupon(code);
            }
        } catch (Exception e) {
            Log.d("wererewe", e.toString());
        }
    }

    @Override
    public void onSuccess(String response, final String url, int method) {
        super.onSuccess(response, url, method);
        RoleDialog.dismissDialog();
        // Codes without a case, and code 2, leave nothing to do after the dialog is dismissed.
        switch (method) {
            case 0:
                data(response);
                break;
            case 1:
                Adverts(response);
                break;
            case 2:
                themes(response);
                break;

            case 3:
                ycsf(response);
                break;

            case 4:
                kangxu(response);
                break;

            case 5:
                addcart(response);
                break;

            case 6:
                kangxuguanl(response);
                break;
            case 7:
                version(response);
                break;
            case 8:
                meun(response);
                break;
            case 9:
                coupon(response);
                break;

        }
    }

    @Override
    public void onErrors(String response, String url, int type) {
        super.onErrors(response, url, type);
        RoleDialog.dismissDialog();
        // Every network failure reaches onError, whichever request failed.
        listener.onError();
    }


    /**
     * 通过广告mvp实现
     **/
    //滚动的广告
    public List<AdvertsDetail> scrolls;
    //主题梯子
    public List<AdvertsDetail> categorys;
    //广告
    public List<AdvertsDetail> adverts;

    /**
     * These accessors only store and return references; no parsing handler in this class sets
     * them.
     */
    @Override
    public List<AdvertsDetail> GetScrolls() {
        return scrolls;
    }

    @Override
    public List<AdvertsDetail> GetCategorys() {
        return categorys;
    }

    @Override
    public List<AdvertsDetail> GetAdverts() {
        return adverts;
    }

    @Override
    public void SetScrolls(List<AdvertsDetail> scrolls) {
        this.scrolls = scrolls;
    }

    @Override
    public void SetCategorys(List<AdvertsDetail> categorys) {
        this.categorys = categorys;
    }

    @Override
    public void SetAdverts(List<AdvertsDetail> adverts) {
        this.adverts = adverts;
    }
}
