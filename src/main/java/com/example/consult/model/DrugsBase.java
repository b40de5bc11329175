/*
 * Serializable item holding a drpId, a count and an onsellId; it is built from drpId and count
 * only.
 */
package com.example.consult.model;

import java.io.Serializable;

public class DrugsBase implements Serializable {
    private Long onsellId;
    private String drpId;
    private int count;

    /**
     * There is no no-argument constructor, and onsellId stays null until setOnsellId is called.
     */
    public DrugsBase(String drpId, int count){
        this.drpId = drpId;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getOnsellId() {
        return onsellId;
    }

    public void setOnsellId(Long onsellId) {
        this.onsellId = onsellId;
    }

    public String getDrpId() {
        return drpId;
    }

    public void setDrpId(String drpId) {
        this.drpId = drpId;
    }
}
