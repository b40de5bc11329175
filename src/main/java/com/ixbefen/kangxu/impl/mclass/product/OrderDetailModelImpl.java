/*
 * Turns raw JSON replies for placing an order into OrderDetailListener callbacks, and holds the
 * helpers that shape cart, address, point and promotion data for it. The base class calls
 * onSuccess with a numeric note, and the note picks one parser. Each parser reads the reply with
 * Gson into a ResponBean. It forwards getData().getMessage() when isSuccess() holds, forwards
 * getResultNote() when it does not, and sends a fixed message when parsing throws. The helpers
 * keep no state of their own; GetAddr uses the Context only to read the saved address id.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.OrderDetailListener;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.LogisticallModel;
import com.ixbefen.kangxu.model.OrderDetailALC;
import com.ixbefen.kangxu.model.OrderRespon;
import com.ixbefen.kangxu.model.PointList;
import com.ixbefen.kangxu.model.ProductDetail;
import com.ixbefen.kangxu.model.PromotionModel;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.model.RspayModel;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailModelImpl extends BaseModeImpl {
    public Context context;
    public OrderDetailListener listener;
    public OrderDetailModelImpl(Context context,OrderDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Parses a list of addresses. A failed reply goes to onErrorAdderss with the server's note,
     * and a parse failure goes there with a fixed message.
     */
    private void onAddress(String response){
        try {
            ResponBean<List<AdderssDetail>> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<List<AdderssDetail>>>(){}.getType());
            if (detailList.isSuccess()){
                    listener.onAddress(detailList.getData().getMessage());
            }else {
                listener.onErrorAdderss(detailList.getResultNote());
            }
        }catch (Exception e){
            listener.onErrorAdderss("接口异常");
            e.printStackTrace();
        }

    }

    /**
     * Parses the order calculation reply into OrderDetailALC. Its failures are reported through
     * onErrorAdderss, the same callback the address reply uses.
     */
    public void onData(String response) {
        try {
            ResponBean<OrderDetailALC> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<OrderDetailALC>>(){}.getType());
            if (detailList.isSuccess()){
                listener.onALC(detailList.getData().getMessage());
            }else {
                listener.onErrorAdderss(detailList.getResultNote());
            }
        }catch (Exception e){
            listener.onErrorAdderss("接口异常");
            e.printStackTrace();

        }

    }

    /**
     * Payment counts as successful only when isSuccess() holds and the payload status is 200. Any
     * other reply, and any parse failure, gives onRspayError with the same fixed message.
     */
    public void rspay(String response) {
        try {
            ResponBean<RspayModel> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<RspayModel>>(){}.getType());
            if (detailList.isSuccess() && detailList.getData().getStatus() == 200){
                listener.onSuccess(detailList.getData().getMessage());
            }else {
                listener.onRspayError("支付失败");
            }
        }catch (Exception e){
            try {
                listener.onRspayError("支付失败");
                e.printStackTrace();
            }catch (Exception ex){
                listener.onRspayError("支付失败");
                ex.printStackTrace();
            }

        }

    }
    /**
     * Parses cart items. On success it runs them through getDataList, which fixes limited-sale
     * prices and counts, before handing them to setData.
     */
    public void adds(String response) {
        try {
            ResponBean<List<BuyCatDetail>> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<List<BuyCatDetail>>>(){}.getType());
                if (detailList.isSuccess()){
                    listener.setData(getDataList(detailList.getData().getMessage()));
                }else {
                    listener.onRspayError(detailList.getResultNote());

                }

        }catch (Exception e){
            listener.onRspayError("数据异常");
            e.printStackTrace();
        }


    }

    public void pay(String response) {

    }
    //处理购物车页面，限购商品数量和价格展示
    public List<BuyCatDetail> getDataList(List<BuyCatDetail> payList0) {
        // Edits each item in place and returns the same list. Only items with is_muchsell "1"
        // change. A positive muchsell_unitprice becomes the price, e.g. 12.5 gives "12.5".
        // Otherwise the price is muchsell_price divided by muchsell_num, e.g. 30 and 4 give
        // "7.50". A zero or unparsable value in either leaves the price as it was.
        for(int i=0;i<payList0.size();i++){
            if(payList0.get(i).getIs_muchsell() != null && payList0.get(i).getIs_muchsell().equals("1")) {
                //限购商品
                //优先取单价
                double unitPrice = StrUtil.convertToDouble(payList0.get(i).getMuchsell_unitprice(),0);
                if(unitPrice > 0) {
                    payList0.get(i).setPrice(""+unitPrice);
                } else {
                    double price = StrUtil.convertToDouble(payList0.get(i).getMuchsell_price(),0);
                    int num = StrUtil.convertToInt(payList0.get(i).getMuchsell_num(),0);
                    if(price != 0 && num != 0){
                        payList0.get(i).setPrice(String.format("%.2f",price/num));
                    }
                }
                // The count is raised to muchsell_num only when it is smaller, so a larger count
                // stays. An unparsable count reads as 1 and an unparsable muchsell_num reads as 0,
                // which never raises the count.
                if(StrUtil.convertToInt(payList0.get(i).getCount(),1) < StrUtil.convertToInt(payList0.get(i).getMuchsell_num(),0)) {
                    payList0.get(i).setCount(payList0.get(i).getMuchsell_num());
                }
            }
        }
        return payList0;
    }
    /**
     * Chooses the address to show. With a saved id above zero, only the entry with that id is
     * taken and the default flag is never checked. With no saved id, the first entry whose
     * is_default is 1 is taken. If neither rule finds one, the first entry is used, e.g. saved id
     * 7 absent from ids 3 and 5 yields id 3.
     */
    public AdderssDetail GetAddr(List<AdderssDetail> addressDetails) {
        AdderssDetail _adderssDetail=null;
        int address_id= SharedPredUtils.getAddressId(context);
        for (AdderssDetail _detailList:addressDetails
             ) {
            if (address_id>0){
                if (_detailList.getId()==address_id){
                    _adderssDetail=_detailList;
                    break;
                }else {
                    continue;
                }
            }
            if (_detailList.getIs_default()==1){
                _adderssDetail=_detailList;
                break;
            }

        }
        if (_adderssDetail==null){
            _adderssDetail=addressDetails.get(0);

        }
        return _adderssDetail;
    }

    /**
     * Joins sku ids with commas in list order, e.g. "a" and "b" give "a,b". A null or empty list
     * gives an empty string.
     */
    public String getGoodsId(List<BuyCatDetail> detailList) {
        String gooodsId="";
        if (detailList!=null){
            for (int j=0;j<detailList.size();j++){
                if (j==0){
                    gooodsId=detailList.get(j).getSkuid();
                }else {
                    gooodsId+=","+detailList.get(j).getSkuid();
                }
            }
        }else {
            return "";
        }


        return gooodsId;
    }

    /**
     * Returns true as soon as one item has is_rx equal to 1. A null or empty list gives false.
     */
    public boolean isPrescription(List<BuyCatDetail> getBuyCatDetails) {
      if (getBuyCatDetails!=null){
          for (int j=0;j<getBuyCatDetails.size();j++){
              if (getBuyCatDetails.get(j).getIs_rx()==1){
                  return true;
              }
          }

      }else {
          return false;
      }

        return false;
    }
    /**
     * Returns null rather than an empty list when there are no entries, so callers must check for
     * null.
     */
    public  List<String> getListLogistName(List<LogisticallModel> detailList){
        if (detailList!=null&&detailList.size()>0){
            List<String> _expressList=new ArrayList<>();
            for (LogisticallModel _logisticallModel:detailList
                    ) {
                _expressList.add(_logisticallModel.getName());
            }
            return _expressList;
        }else {
            return null;
        }

    }
    /**
     * Works the same way for coupon names: a null or empty input gives null, not an empty list.
     */
    public  List<String> getListCouponName(List<CoupondataModel> detailList){
        if (detailList!=null&&detailList.size()>0){
            List<String> _expressList=new ArrayList<>();
            for (CoupondataModel _logisticallModel:detailList
                    ) {
                _expressList.add(_logisticallModel.getName());
            }
            return _expressList;
        }else {
            return null;
        }
    }
    // 商品信息
    public void product(String response) {
        // Parses a single product. A failed reply goes to onProductError, but a parse failure goes
        // to onErrorAdderss.
        try {
            ResponBean<ProductDetail> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<ProductDetail>>(){}.getType());
                if (detailList.isSuccess()){
                    listener.onProductSuccess((detailList.getData().getMessage()));
                }else {
                    listener.onProductError(detailList.getResultNote());
                }
        }catch (Exception e){
            listener.onErrorAdderss("接口异常");
            e.printStackTrace();

        }
    }
    /**
     * Builds a one-item cart list from a product. The count starts at "1", and a missing small
     * image gives an empty URL. Prices follow the status and limited-sale rules below.
     */
    public List<BuyCatDetail> getdata(ProductDetail detail) {
        List<BuyCatDetail> data = new ArrayList<>();
        BuyCatDetail buyCat = new BuyCatDetail();
        buyCat.setSkuid(detail.getSku().getSkuid());
        buyCat.setSkucode(detail.getSku().getGoods_SKU_code());
        buyCat.setCount("1");
        buyCat.setName(detail.getSku().getName());
        buyCat.setAttributes(detail.getSku().getSummary());
        buyCat.setIs_rx(detail.getSku().getIs_rx());
        if (detail.getSamllimg()!=null&&detail.getSamllimg().getGoods_samllimg_url()!=null){
            buyCat.setImgurl(detail.getSamllimg().getGoods_samllimg_url());
        }else {
            buyCat.setImgurl("");
        }
        buyCat.setM_price(detail.getSku().getM_price());
        // Status 0 uses the plain sku price. Any other status looks at seckill_or_groupon and uses
        // real_price only while current_time lies in [begin_time, end_time). For example, begin
        // 100, end 200 and current 200 falls back to the sku price. The three times go through
        // Long.parseLong, so a non-numeric value throws NumberFormatException out of this method.
        if (detail.getSku().getStatus()==0){
            buyCat.setPrice(detail.getSku().getPrice());
        }else {
            long start_time = Long.parseLong(detail.getSeckill_or_groupon().getBegin_time());
            long end_time =  Long.parseLong(detail.getSeckill_or_groupon().getEnd_time());
            long current_time = Long.parseLong(detail.getSku().getCurrent_time());
            if (current_time>=start_time&&current_time<end_time){
                buyCat.setPrice(detail.getSeckill_or_groupon().getReal_price());
            }else {
                buyCat.setPrice(detail.getSku().getPrice());
            }
        }
        // Limited-sale fields are copied only when they are non-null.
        if(detail.getSku().getIs_muchsell() != null) {
            buyCat.setIs_muchsell(detail.getSku().getIs_muchsell());
        }
        if(detail.getSku().getMuchsell_num() != null) {
            buyCat.setMuchsell_num(detail.getSku().getMuchsell_num());
        }
        if(detail.getSku().getMuchsell_price() != null) {
            buyCat.setMuchsell_price(detail.getSku().getMuchsell_price());
        }
        if(detail.getSku().getMuchsell_unitprice() != null) {
            buyCat.setMuchsell_unitprice(detail.getSku().getMuchsell_unitprice());
        }

        //处理限购商品
        if(buyCat.getIs_muchsell() != null && buyCat.getIs_muchsell().equals("1")) {
                //限购商品
                buyCat.setCount(buyCat.getMuchsell_num());
                //优先取单价
                double unitPrice = StrUtil.convertToDouble(buyCat.getMuchsell_unitprice(),0);
                // Unlike getDataList, the count above is set to muchsell_num unconditionally,
                // replacing the initial "1". The price rule is the same as in getDataList.
                if(unitPrice > 0) {
                    buyCat.setPrice(""+unitPrice);
                } else {
                    double price = StrUtil.convertToDouble(buyCat.getMuchsell_price(),0);
                    int num = StrUtil.convertToInt(buyCat.getMuchsell_num(),0);
                    if(price != 0 && num != 0){
                        buyCat.setPrice(String.format("%.2f",price/num));
                    }
                }
        }

        data.add(buyCat);
        return data;
    }
    /**
     * On success the created order goes to onGenerateOrderSuccess. When the reply does not fit
     * OrderRespon, it is read again as ResponBean<String> and that message becomes the error. The
     * fixed message is sent only if the second read also throws.
     */
    public void generateorder(String response) {
        try {
            ResponBean<OrderRespon> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<OrderRespon>>(){}.getType());
            if (detailList.isSuccess()){
                listener.onGenerateOrderSuccess(detailList.getData().getMessage());
            }else {
                listener.onGenerateOrderError(detailList.getResultNote());

            }
        }catch (Exception e){
            try {
                ResponBean<String> detailList = new Gson().fromJson(response,new TypeToken<ResponBean<String>>(){}.getType());
                listener.onGenerateOrderError(detailList.getData().getMessage());
            }catch (Exception ex){
                listener.onGenerateOrderError("接口异常");
                ex.printStackTrace();
            }
            e.printStackTrace();
        }


    }
    /**
     * Closes RoleDialog's dialog first, then routes by note: 0 addresses, 1 calculation, 2 order
     * creation, 3 product, 4 payment, 5 cart items, 6 pay. Other notes reach only the base class.
     */
    @Override
    public void onSuccess(String response, String tag, int note) {
        RoleDialog.dismissDialog();
        super.onSuccess(response, tag, note);
        switch (note) {
            case 0:
                onAddress(response);
                break;
            case 1:
                onData(response);
                break;
            case 2:
                generateorder(response);
                break;
            case 3:
                product(response);//商品单品数据
                break;
            case 4:
                rspay(response);
                break;
            case 5:
                adds(response);
                break;
            case 6:
                pay(response);
                break;
        }
    }

    /**
     * Only closes the dialog; the listener is not told about the failed request.
     */
    @Override
    public void onErrors(String response, String tag, int note) {
        super.onErrors(response, tag, note);
        RoleDialog.dismissDialog();
    }
    //获取全部积分
    public int getPointTotal(List<PointList> list){
        // Sums integralvalue over all entries; an empty list gives 0.
        int total = 0;
        for(PointList p:list){
            total+=p.getIntegralvalue();
        }
        return total;
    }
    //获取最小可使用积分
    public int getPointMin(List<PointList> list){
        // An empty list gives 0. Otherwise the result is the smallest integralvalue, e.g. 30, 10
        // and 20 give 10.
        int min = list.isEmpty() ? 0 : list.get(0).getIntegralvalue();
        for(PointList p:list){
            if (min>p.getIntegralvalue()){
                min = p.getIntegralvalue();
            }
        }
        return min;
    }
    //获取当前能使用积分
    public Object[] getUsePoint(List<BuyCatDetail> data,List<PointList> pointdata){
        // Returns three values by position: index 0 is the Integer point sum, index 1 is the List
        // of goods ids in point-list order, and index 2 is the Float sum of prices of cart items
        // whose skuid equals a point entry's goods id. For example, points for goods "11" worth 5
        // and "12" worth 3, with only "11" priced "9.9" in the cart, give 8, ["11","12"] and 9.9.
        Object[] obj = new Object[3];
        List<String> sku_ids = new ArrayList<>();
        int sum = 0;
        float goodsamount = 0;
        for(PointList p:pointdata){
            for(int i = 0;i<data.size();i++){
                if(data.get(i).getSkuid().equals(p.getGoods_id())){
                    // The price goes through Float.parseFloat, so a non-numeric price throws out
                    // of the method.
                    goodsamount+=Float.parseFloat(data.get(i).getPrice());//总金额

                }
            }
            sku_ids.add(p.getGoods_id());//商品ID
            sum+=p.getIntegralvalue();//总积分

        }
        obj[0] = sum;
        obj[1] = sku_ids;
        obj[2] = goodsamount;

        return obj;
    }
    //获取优惠信息
    public String getCoupon(OrderDetailALC calculationData) {
        // Builds a JSON object keyed by object_id whose values map conditionid to discount_price,
        // both as strings. For example, two promotions on object A with conditions 5 and 7 give
        // {"A":{"5":"10","7":"3"}}. Promotions without a conditionid are skipped, and a repeated
        // conditionid under one object keeps the last discount. An empty result, a null or empty
        // promotion list, or a JSON failure returns an empty string.
        List<PromotionModel>  promotionModels=calculationData.getPromotion();
        if (promotionModels!=null&&promotionModels.size()>0){
            Map<String,HashMap<String,String>> object_id_arr_map=new HashMap<>();
            for (int i=0;i<promotionModels.size();i++){
                if (promotionModels.get(i).getConditionid()!=null){
                    if (object_id_arr_map.get(promotionModels.get(i).getObject_id())!=null){
                        object_id_arr_map.get(promotionModels.get(i).getObject_id()).put(
                                promotionModels.get(i).getConditionid()+"",
                                promotionModels.get(i).getDiscount_price()+""
                        );
                    }else {
                        Map<String,String> obj_map=new HashMap<>();
                        obj_map.put(promotionModels.get(i).getConditionid()+"",
                                promotionModels.get(i).getDiscount_price()+"");
                        object_id_arr_map.put(promotionModels.get(i).getObject_id(),
                                (HashMap<String, String>) obj_map);
                    }
                }

            }
            try {
                if(object_id_arr_map.size() > 0) {
                    return new JSONObject(object_id_arr_map).toString();
                }

            }catch (Exception E){
                E.printStackTrace();
            }
        }

        return "";
    }
}
