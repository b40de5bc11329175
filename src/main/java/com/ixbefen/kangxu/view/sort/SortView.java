package com.ixbefen.kangxu.view.sort;

import com.ixbefen.kangxu.adapter.SideAdapter;
import com.ixbefen.kangxu.adapter.SortContentAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

/**
 * The category screen: the first-level list on the side, the second levels in a grid, the
 * category's top picture and the "nothing here" text.
 */
public interface SortView extends BaseCallBackListener {

    SideAdapter GetAdapter();

    SortContentAdapter GetGridAdapter();

    void setTxtVisibility(int visibility);

    void setListVisibility(int visibility);

    void setImg_top(String url);

    void ImgTopOnClick();

    void setImgTopVisibility(int visibility);
}
