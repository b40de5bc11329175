/*
 * Groups the home screen's advert sections, each a list of AdvertsDetail, into one Serializable
 * object with plain accessors. Every list starts null rather than empty, so callers must check for
 * null before iterating.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

public class HomeAdverts implements Serializable {

    /**
     * adverts, categorys and scrolls are public while the other lists are private; direct
     * assignment and the setters change the same field.
     */
    public List<AdvertsDetail> adverts;

    public List<AdvertsDetail> categorys;
    public List<AdvertsDetail> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<AdvertsDetail> categorys) {
        this.categorys = categorys;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is visible through this
     * object.
     */
    public List<AdvertsDetail> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<AdvertsDetail> adverts) {
        this.adverts = adverts;
    }

    public List<AdvertsDetail> scrolls;

    public List<AdvertsDetail> getScrolls() {
        return scrolls;
    }

    public void setScrolls(List<AdvertsDetail> scrolls) {
        this.scrolls = scrolls;
    }

    private List<AdvertsDetail> homeadvertstransversedate;

    public List<AdvertsDetail> getHomeadvertstransversedate() {
        return homeadvertstransversedate;
    }

    public void setHomeadvertstransversedate(List<AdvertsDetail> homeadvertstransversedate) {
        this.homeadvertstransversedate = homeadvertstransversedate;
    }

    private List<AdvertsDetail> homeacrolldverts;

    public List<AdvertsDetail> getHomeacrolldverts() {
        return homeacrolldverts;
    }

    public void setHomeacrolldverts(List<AdvertsDetail> homeacrolldverts) {
        this.homeacrolldverts = homeacrolldverts;
    }

    /**
     * Serializing this object also requires each stored list implementation to be Serializable;
     * otherwise writing it throws NotSerializableException.
     */
    private  List<AdvertsDetail>  seckills;

    public List<AdvertsDetail> getSeckills() {
        return seckills;
    }

    public void setSeckills(List<AdvertsDetail> seckills) {
        this.seckills = seckills;
    }


    private List<AdvertsDetail> hoemactive;

    public List<AdvertsDetail> getHoemactive() {
        return hoemactive;
    }

    public void setHoemactive(List<AdvertsDetail> hoemactive) {
        this.hoemactive = hoemactive;
    }
}
