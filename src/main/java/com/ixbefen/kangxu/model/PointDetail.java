package com.ixbefen.kangxu.model;

/**
 * A product in the points mall.
 */
public class PointDetail {

    private String integralvalue;
    private Goodsimg goodsimg;

    public String getIntegralvalue() {
        return integralvalue;
    }

    public Goodsimg getGoodsimg() {
        return goodsimg;
    }

    /**
     * The product id and its small image.
     */
    public static class Goodsimg {

        private String goods_id;
        private String goods_samllimg_url;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_samllimg_url() {
            return goods_samllimg_url;
        }
    }
}
