/*
 * Adds to BaseCallBackListener what a points screen supplies: the points text, its grid and
 * adapter, and whether to show an empty-record notice.
 */
package com.ixbefen.kangxu.view.home;

import android.widget.GridView;

import com.ixbefen.kangxu.adapter.PointGridAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface PointView extends BaseCallBackListener {
    void setPoint(String point);  //绑定积分

    GridView GetGrid();  //获取 gridView

    PointGridAdapter GetAdapter();  //获取 适配器

    void setIsNull(boolean isNull);  //设置 无记录是否显示
}
