/*
 * Shows two featured products from the home adverts service and lets the user open each one or add
 * it to the cart. onCreateView binds the views, attaches the four clickable images to onClick,
 * then calls initStar. initStar posts the saved location and the type to the adverts endpoint and
 * passes the first one or two adverts to setRecommendedStar. setRecommendedStar stores each
 * product's SKU ID as the tag of its slot's cart image. onClick reads that tag for both images in
 * a slot and hands it to jumpProduct, which opens the detail screen, or to addCart, which posts a
 * one-item cart request.
 */
package com.ixbefen.kangxu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.model.HomeAdverts;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.example.consult.http.NetResultCallback;
import com.example.consult.http.OkHttpClientManager;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.List;

import okhttp3.FormBody;

public class StarProductFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_title_recommended;
    private TextView tv_subtitle_recommendede;
    private ImageView img_recommended_one;
    private TextView tv_amount_recommended;
    private ImageView img_cart_recommendede;

    private ImageView img_recommended_two;
    private TextView tv_title_two_recommended;
    private TextView tv_subtitle_two_recommended;
    private TextView tv_amount_two_recommended;
    private ImageView img_cart_two_recommended;
    private View view;
    /**
     * Sent as the "type" form field by initStar. onCreateView reloads it from the arguments, so
     * the value set by the one-argument constructor survives a rebuild.
     */
    private int type = 0;

    /**
     * For the system, which rebuilds a saved fragment with no arguments and restores its type from
     * the arguments.
     */
    public StarProductFragment() {
    }

    /**
     * The type value is sent as the "type" form field when the adverts are requested, so instances
     * built with different values can ask for different lists. It is kept in the arguments too.
     */
    public StarProductFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before initStar so the request carries the stored type. If the arguments lack the
        // "type" key, Bundle.getInt gives 0.
        type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.fragment_starproduct, container, false);
        tv_title_recommended = view.findViewById(R.id.tv_title_recommended);
        tv_subtitle_recommendede = view.findViewById(R.id.tv_subtitle_recommendede);
        img_recommended_one = view.findViewById(R.id.img_recommended_one);
        tv_amount_recommended = view.findViewById(R.id.tv_amount_recommended);
        img_cart_recommendede = view.findViewById(R.id.img_cart_recommendede);
        img_recommended_two = view.findViewById(R.id.img_recommended_two);
        tv_title_two_recommended = view.findViewById(R.id.tv_title_two_recommended);
        tv_subtitle_two_recommended = view.findViewById(R.id.tv_subtitle_two_recommended);
        tv_amount_two_recommended = view.findViewById(R.id.tv_amount_two_recommended);
        img_cart_two_recommended = view.findViewById(R.id.img_cart_two_recommended);
        // Only these four views respond to taps; the title, subtitle and price texts do not.
        img_recommended_one.setOnClickListener(this);
        img_cart_recommendede.setOnClickListener(this);
        img_recommended_two.setOnClickListener(this);
        img_cart_two_recommended.setOnClickListener(this);
        initStar();
        return view;
    }

    private void initStar() {
        // The three location fields come from the location saved in SharedPredUtils, which is read
        // once per field. The type is sent as decimal text, so 2 becomes "2".
        FormBody body = new FormBody.Builder().add("province", SharedPredUtils.GetLocation(getContext()).getRec_province())
                .add("city", SharedPredUtils.GetLocation(getContext()).getRec_city())
                .add("area", SharedPredUtils.GetLocation(getContext()).getRec_area())
                .add("type", "" + type)
                .build();
        // The URL is Const.HOMEINDEX followed by whatever StrUtil.GetEncryption() returns.
        OkHttpClientManager.getInstance(getContext())
                .postAsynHttp(Const.HOMEINDEX + StrUtil.GetEncryption(), body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            ResponBean<HomeAdverts> responBean = new Gson().fromJson(result, new TypeToken<ResponBean<HomeAdverts>>() {
                            }.getType());
                            // A false success flag, a null message and any exception, such as a
                            // null data object or malformed JSON, all end in the same data-error
                            // tip.
                            if (responBean.isSuccess()) {
                                HomeAdverts homeAdverts = responBean.getData().getMessage();
                                if (homeAdverts != null) {
                                    List<AdvertsDetail> advertsDetails = homeAdverts.getAdverts();
                                    // An empty or missing list shows no tip and leaves both slots
                                    // as laid out. Only the first two adverts are used: with
                                    // three, indexes 0 and 1 fill the slots and index 2 is
                                    // dropped.
                                    if (advertsDetails != null && advertsDetails.size() > 0) {
                                        if (advertsDetails.size() == 1) {
                                            // Slot two is left untouched, so its cart tag stays
                                            // unset and clicks on that slot pass null.
                                            setRecommendedStar(advertsDetails.get(0), null);
                                        } else {
                                            setRecommendedStar(advertsDetails.get(0), advertsDetails.get(1));
                                        }
                                    }

                                } else {
                                    tip("明星产品数据错误");
                                }
                            } else {
                                tip("明星产品数据错误");
                            }
                        } catch (Exception e) {
                            tip("明星产品数据错误");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Transport failures get a separate network tip and leave both slots
                        // unchanged.
                        tip("网络异常");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each slot's SKU ID lives on its cart image's tag, so the product image and the cart
        // image of a slot read the same tag. An unset tag gives null.
        switch (v.getId()) {
            case R.id.img_recommended_one:
                jumpProduct((String) img_cart_recommendede.getTag());
                break;
            case R.id.img_cart_recommendede:
                addCart((String) img_cart_recommendede.getTag());
                break;
            case R.id.img_recommended_two:
                jumpProduct((String) img_cart_two_recommended.getTag());
                break;
            case R.id.img_cart_two_recommended:
                addCart((String) img_cart_two_recommended.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * Opens ProductDetailActivity with the SKU ID under the "skuid" extra. The ID is passed as
     * given, null included.
     */
    public void jumpProduct(String skuID) {
        Bundle bundle = new Bundle();
        bundle.putString("skuid", skuID);
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void addCart(String skuid) {
        // No product in this slot yet (not loaded, or only one came back): nothing to add.
        if (skuid == null) {
            return;
        }
        // Both callbacks dismiss this dialog first, before showing any tip.
        RoleDialog.show(getContext(), R.string.pull_to_refresh_footer_refreshing_label, true);
        // Adds one unit of the SKU for the stored user's custom_id, with the fixed action type
        // "addbuycar".
        FormBody body = new FormBody.Builder().add("custom_id", "" + SharedPredUtils.GetUser(getContext()).getCustom_id())
                .add("sku_id", skuid)
                .add("num", "1")
                .add("type", "addbuycar")
                .build();
        OkHttpClientManager.getInstance(getContext())
                .postAsynHttp(Const.BUYCARIADD + StrUtil.GetEncryption(), body, new NetResultCallback() {
                    @Override
                    public void onResult(String result) {

                        RoleDialog.dismissDialog();
                        try {
                            ResponBean<String> responBean = new Gson().fromJson(result, new TypeToken<ResponBean<String>>() {
                            }.getType());
                            // The server's message is preferred as the tip; when data or its
                            // message is null, the result note is shown instead. The success flag
                            // is not read, so a refused add is reported through the same text
                            // path.
                            if (responBean.getData() != null && responBean.getData().getMessage() != null) {
                                tip((String) responBean.getData().getMessage());
                            } else {
                                tip(responBean.getResultNote());
                            }
                        } catch (Exception e) {
                            tip("数据错误");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        RoleDialog.dismissDialog();
                        tip("网络异常");
                    }
                });
    }

    /**
     * 明星产品设置数据
     */
    public void setRecommendedStar(AdvertsDetail one, AdvertsDetail two) {
        // Each slot is filled only when its advert is non-null, so passing null for two leaves
        // slot two as it was.
        if (one != null) {
            ImageUtil.fuz(one.getImgurl(), img_recommended_one, getActivity());
            // Prices get a "¥ " prefix, so a price of 39.9 shows as "¥ 39.9".
            tv_amount_recommended.setText("¥ " + one.getGood_price());
            tv_title_recommended.setText(one.getGoods_SKU_name());
            if (one.getAdvatr_advert_summary() != null) {
                // A null summary keeps whatever subtitle text the view already has rather than
                // clearing it.
                tv_subtitle_recommendede.setText(one.getAdvatr_advert_summary());
            }
            // onClick later reads this tag for both images in slot one.
            img_cart_recommendede.setTag(one.getGoods_SKU_ID());
        }
        if (two != null) {
            ImageUtil.fuz(two.getImgurl(), img_recommended_two, getActivity());
            // When the price is null, slot two clears its price text instead of showing the prefix
            // alone.
            if (two.getGood_price() != null) {
                tv_amount_two_recommended.setText("¥ " + two.getGood_price());
            } else {
                tv_amount_two_recommended.setText("");
            }
            tv_title_two_recommended.setText(two.getGoods_SKU_name());
            if (two.getAdvatr_advert_summary() != null) {
                tv_subtitle_two_recommended.setText(two.getAdvatr_advert_summary());
            }
            img_cart_two_recommended.setTag(two.getGoods_SKU_ID());
        }
    }
}
