/*
 * Parses the server replies for the product page and forwards them to ProductListener, picking the
 * parser by the integer JSerril. The parsers cover product detail, specifications, cart, reviews,
 * history, coupons and favourites. The product detail parsed for index 0 is kept in a field, so
 * getProductImgUrl can read its small image later; until that reply arrives it returns an empty
 * string. The public helpers work on a specification list the caller already holds. They group the
 * distinct values under each specification name and look up the SKU ids for a chosen value.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ProductListener;
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.model.HistoryDetail;
import com.ixbefen.kangxu.model.NormDetail;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.widget.RoleDialog;
import com.ixbefen.kangxu.widget.shoppingselect.BigClassification;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductModelImpl extends BaseModeImpl {
    private ProductListener listener;
    /**
     * Set only by a successful index 0 reply that has a non-null message. A later failed reply
     * leaves the earlier value in place.
     */
    private ProductDetail productDetail;

    public ProductModelImpl(ProductListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String json, String tag, int JSerril) {
        super.onSuccess(json, tag, JSerril);
        RoleDialog.dismissDialog();
        // Indices outside 0 to 8 produce no callback after the base class has seen the reply.
        switch (JSerril) {
            case 0:
                GoodsDetail(json);
                break;
            case 1:
                GoodsNrom(json);
                break;

            case 2:
                addcart(json);
                break;

            case 3:
                comment(json);
                break;

            case 4:
                history(json);
                break;

            case 5:
                mstg(json);
                break;
            case 6:
                coupons(json);
                break;
            case 7:
                collection(json);
                break;
            case 8:
                deletecollection(json);
                break;
        }
    }

    @Override
    public void onErrors(String json, String tag, int JSerril) {
        // Every failed request, whatever its index, ends in the same generic onError call; unlike
        // onSuccess, this method does not pass the failure to the base class.
        RoleDialog.dismissDialog();
        listener.onError();
    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void GoodsDetail(String json) {
        RoleDialog.dismissDialog();
        // Each failure path here, including success with a null product, shows a message and then
        // calls listener.finish().
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<ProductDetail>>() {
            }.getType();
            ResponBean<ProductDetail> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                if (model.getData().getMessage() != null) {
                    productDetail = model.getData().getMessage();
                    listener.setSKUDetail(model.getData().getMessage());
                } else {
                    listener.onShow("商品不存在");
                    listener.finish();
                }
            } else {
                listener.onShow("获取数据失败");
                listener.finish();
            }

        } catch (Exception c) {
            listener.onShow("数据异常，请重新获取");
            listener.finish();
        }
    }

    /**
     * 解析商品规格
     *
     * @param json
     */
    private void GoodsNrom(String json) {
        // A failed flag, a null list and an exception all produce onError followed by the same
        // message text. An empty list still counts as success.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<NormList>>>() {
            }.getType();
            ResponBean<List<NormList>> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                if (model.getData().getMessage() != null) {
                    listener.setSKUNorm(model.getData().getMessage());
                } else {
                    listener.onError();
                    listener.onShow("规格数据为空！");
                }
            } else {
                listener.onError();
                listener.onShow("规格数据为空！");
            }

        } catch (Exception c) {
            listener.onError();
            listener.onShow("规格数据为空！");
        }
    }

    /**
     * Builds one BigClassification per specification, titled with its name. Its small entries are
     * that specification's distinct avalue strings in first-seen order, so content values Red,
     * Red, Blue give the entries Red and Blue. A null input gives an empty list.
     */
    public List<BigClassification> getbiglist(List<NormList> normList) {
        List<BigClassification> list = new ArrayList<>();
        if (normList != null) {
            for (int i = 0; i < normList.size(); i++) {
                BigClassification model = new BigClassification();
                model.setTitle(normList.get(i).getName());
                List<BigClassification.SmallClassification> lists = new ArrayList<>();
                for (int k = 0; k < normList.get(i).getContent().size(); k++) {
                    if (asList(lists, normList.get(i).getContent().get(k).getAvalue())) {
                        BigClassification.SmallClassification model1 = new BigClassification.SmallClassification();
                        model1.setName(normList.get(i).getContent().get(k).getAvalue());
                        lists.add(model1);
                    }
                }
                model.setList(lists);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Collects the skuid of every content entry whose specification name equals name and whose
     * avalue equals value, across all specifications with that name. With a Color spec holding
     * (Red, sku1), (Blue, sku2) and (Red, sku3), asking for Color and Red returns sku1 and sku3;
     * no match gives an empty list.
     */
    public List<String> getNormList(List<NormList> normListList, String name, String value) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < normListList.size(); i++) {
            NormList model = normListList.get(i);
            if (model.getName().equals(name)) {
                for (int j = 0; j < model.getContent().size(); j++) {
                    if (model.getContent().get(j).getAvalue().equals(value)) {
                        list.add(model.getContent().get(j).getSkuid());
                    }
                }
            }
        }

        return list;
    }

    /**
     * Returns true when no entry in list already has the name value, so getbiglist adds each value
     * only the first time it appears. An empty list always gives true.
     */
    public boolean asList(List<BigClassification.SmallClassification> list, String value) {
        boolean is = true;
        for (BigClassification.SmallClassification model : list) {
            if (model.getName().equals(value)) {
                is = false;
                break;
            }
        }
        return is;
    }

    public String getProductImgUrl() {
        // Gives an empty string when no detail has been stored yet or when either level of the
        // image path is null.
        if (productDetail != null && productDetail.getSamllimg() != null && productDetail.getSamllimg().getGoods_samllimg_url() != null) {
            return productDetail.getSamllimg().getGoods_samllimg_url();
        }
        return "";
    }

    /**
     * 添加购物车
     *
     * @param json
     */
    private void addcart(String json) {
        // Only the success flag matters and the payload is ignored. Every failure, including an
        // exception, goes to onAddCartError with no text.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                if (model.isSuccess()) {
                    listener.onAddCartSuccesss();
                } else {
                    listener.onAddCartError();
                }
            } else {
                listener.onAddCartError();
            }

        } catch (Exception c) {
            listener.onAddCartError();
        }
    }

    /**
     * 评论
     *
     * @param json
     */

    private void comment(String json) {
        // The review list and the rating percentage come from the same reply: getCode() on the
        // data object is followed by "%", so a code of 98 is shown as "98%". A failed flag or an
        // exception produces no listener callback at all.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<List<Evaluation>>>() {
            }.getType();
            ResponBean<List<Evaluation>> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                listener.onSuccessComent(model.getData().getMessage());
                listener.setTxtPraise(model.getData().getCode() + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史足迹
     *
     * @param json
     */
    private void history(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<HistoryDetail>>() {
            }.getType();
            ResponBean<HistoryDetail> model = gson.fromJson(json, type);
            // Success calls listener.history() with no argument. A failed flag or an exception
            // produces no callback.
            if (model.isSuccess()) {
                listener.history();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析商品数据并回调 onSuccessMT
     *
     * @param json
     */

    private void mstg(String json) {
        // Decodes the same payload type as index 0 but reports it through onSuccessMT and stores
        // nothing in productDetail. A failed flag is silent, while a null message or an exception
        // gives onErrorMT.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<ProductDetail>>() {
            }.getType();
            ResponBean<ProductDetail> model = gson.fromJson(json, type);
            if (model.isSuccess()) {
                if (model.getData().getMessage() != null) {
                    listener.onSuccessMT(model.getData().getMessage());
                } else {
                    listener.onErrorMT("数据为空！");
                }
            }
        } catch (Exception e) {
            listener.onErrorMT("数据为空！");
            e.printStackTrace();
        }
    }

    /**
     * 优惠卷
     *
     * @param json
     */
    private void coupons(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            // When the server text in data.message is present it is always shown, whether the
            // claim worked or not. onSuccessCoupon fires before it, and only when the success flag
            // is set and result equals 200. A missing message or an exception shows the fixed
            // failure text instead.
            if (model.getData().getMessage() != null) {
                if (model.isSuccess() && model.getResult() == 200) {
                    listener.onSuccessCoupon();
                }
                listener.onShow(model.getData().getMessage());
            } else {
                listener.onShow("领取优惠券失败");
            }
        } catch (Exception e) {
            listener.onShow("领取优惠券失败");
            e.printStackTrace();
        }
    }

    /**
     * 收藏商品
     *
     * @param json
     */
    private void collection(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<CollectionDetail>>() {
            }.getType();
            ResponBean<CollectionDetail> model = gson.fromJson(json, type);
            // An exception here shows the network-error text through onShow rather than calling
            // onCollectionError. As above, an id of 42 is passed as "42".
            if (model.isSuccess()) {
                listener.onCollectionSuccess(model.getData().getMessage().getId() + "");
            } else {
                listener.onCollectionError(model.getResultNote());
            }

        } catch (Exception c) {
            listener.onShow("网络异常！");
        }
    }

    /**
     * 取消收藏
     *
     * @param json
     */
    private void deletecollection(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ResponBean<String>>() {
            }.getType();
            ResponBean<String> model = gson.fromJson(json, type);
            // Success carries no payload; on failure the server's resultNote becomes the error
            // text.
            if (model.isSuccess()) {
                listener.onDeleteCollectionSuccess();
            } else {
                listener.onDeleteCollectionError(model.getResultNote());
            }

        } catch (Exception c) {
            listener.onDeleteCollectionError("网络异常！");
        }
    }
}
