/*
 * Synchronous getter and setter pairs for three lists: scrolls, adverts and categories. All three
 * use AdvertsDetail elements, and none of the methods takes a URL or a listener.
 */
package com.ixbefen.kangxu.impl.minterface.home;

import com.ixbefen.kangxu.model.AdvertsDetail;

import java.util.List;

public interface HomeModel {
    List<AdvertsDetail> GetScrolls();
    List<AdvertsDetail> GetAdverts();

    List<AdvertsDetail> GetCategorys();

    void SetAdverts(List<AdvertsDetail> data);

    void SetScrolls(List<AdvertsDetail> data);

    void SetCategorys(List<AdvertsDetail> data);
}
