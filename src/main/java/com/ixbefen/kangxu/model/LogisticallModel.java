/*
 * Plain serializable holder for shipping data: each field is read and written only through its
 * matching getter and setter, with no checks, conversion or defaults, so unset fields stay null or
 * 0. Because it implements Serializable, a whole instance can go through Java serialization.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * 物流信息
 */

public class LogisticallModel implements Serializable {
    /*
    * {"id":"4","name":"默认","add_weight":"26.00","first_weight":"5.00"}
    * */
    private int id;
    private String name;
    /**
     * Weights are kept as text such as "5.00" and "26.00" in the sample record, so callers must
     * parse them before doing any arithmetic.
     */
    private String first_weight;
    private String add_weight;
    private String logisticPrice;
    private int logis_id;
    private String logis_name;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_weight() {
        return first_weight;
    }

    public void setFirst_weight(String first_weight) {
        this.first_weight = first_weight;
    }

    public String getAdd_weight() {
        return add_weight;
    }

    public void setAdd_weight(String add_weight) {
        this.add_weight = add_weight;
    }

    public String getLogisticPrice() {
        return logisticPrice;
    }

    public void setLogisticPrice(String logisticPrice) {
        this.logisticPrice = logisticPrice;
    }

    public int getLogis_id() {
        return logis_id;
    }

    public void setLogis_id(int logis_id) {
        this.logis_id = logis_id;
    }

    public String getLogis_name() {
        return logis_name;
    }

    public void setLogis_name(String logis_name) {
        this.logis_name = logis_name;
    }
}
