/*
 * Serializable record with int ids, a long order number and three strings, kept by plain
 * accessors.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

public class RecipeBaseModel implements Serializable {
    private int id;
    private int userID;
    /**
     * orderNO is a long, so order numbers beyond the int range fit without overflow, while id and
     * userID are int.
     */
    private long orderNO;
    /**
     * prescriptionList and recipelData are raw strings; any structure inside them must be parsed
     * by the caller.
     */
    private String prescriptionList;
    private String recipelData;
    private String creatAt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public long getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(long orderNO) {
		this.orderNO = orderNO;
	}

	public String getPrescriptionList() {
		return prescriptionList;
	}

	public void setPrescriptionList(String prescriptionList) {
		this.prescriptionList = prescriptionList;
	}

	public String getRecipelData() {
		return recipelData;
	}

	public void setRecipelData(String recipelData) {
		this.recipelData = recipelData;
	}

	public String getCreatAt() {
		return creatAt;
	}

	public void setCreatAt(String creatAt) {
		this.creatAt = creatAt;
	}
}
