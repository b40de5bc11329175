/*
 * Serializable line item of a purchase. Every field, counts and prices included, is a String kept
 * by plain accessors with no parsing or checks.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * 实际购买商品对象
 */

public class OrderObject implements Serializable {


	/**
	 * object_id : 8113
	 * object_count : 1
	 * object_price : 23.80
	 * goods_title : null
	 * real_price : 23.80
	 * point : 1
	 */

	private String object_id;
	/**
	 * Count and prices are text such as "1" and "23.80"; a total needs parsing first, for example
	 * 2 × 23.80 = 47.60, and parsing null or non-numeric text throws.
	 */
	private String object_count;
	private String object_price;
	/**
	 * The sample shows goods_title can arrive as null, so readers must handle null.
	 */
	private String goods_title;
	private String real_price;
	private String point;
	private String img_url;
	private String attributes;

	/**
	 * is_comment is a string flag whose values are not checked here.
	 */
	private String is_comment;
	private String goods_SPU_ID;

	/**
	 * skucode is held apart from object_id and goods_SPU_ID; the accessors never relate or compare
	 * the three.
	 */
	private String skucode;

	public String getSkucode() {
		return skucode;
	}

	public void setSkucode(String skucode) {
		this.skucode = skucode;
	}

	public String getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}

	public String getGoods_SPU_ID() {
		return goods_SPU_ID;
	}

	public void setGoods_SPU_ID(String goods_SPU_ID) {
		this.goods_SPU_ID = goods_SPU_ID;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getObject_count() {
		return object_count;
	}

	public void setObject_count(String object_count) {
		this.object_count = object_count;
	}

	public String getObject_price() {
		return object_price;
	}

	public void setObject_price(String object_price) {
		this.object_price = object_price;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
