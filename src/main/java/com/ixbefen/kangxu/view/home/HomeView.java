package com.ixbefen.kangxu.view.home;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.adapter.AdvertsAdapter;
import com.ixbefen.kangxu.adapter.KillAdapter;
import com.ixbefen.kangxu.adapter.ThemeAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.AdvertsDetail;

import java.util.List;

/**
 * Home screen contract; presenters drive it only through these calls and the adapters it hands
 * out.
 */
public interface HomeView extends BaseCallBackListener {
    AdvertsAdapter getAdapter();   //获取主页资讯适配器

    KillAdapter getKillAdapter();  //获取秒杀适配器

    ThemeAdapter getThemesAdapter();   //获取主题适配器

    void pointLeft();   //控制左边小点

    void pointRight();  //控制右边小点

    void setPagerHeight(int height);  //设置适配器图片高度

    void setListViewHeight();    //设置listview 高度

    TextView getLine();   //获取下划线

    LinearLayout getLlcenter();   //获取月牙浮层

    LinearLayout getll_model();  //获取主页模块 存放布局

    int getVersion();   //获取当前版本号

    /**
     * Both paging values come back as Strings, while setTotalCount takes an int, so callers
     * convert between them.
     */
    String getPage();   //获取页数

    String getPageNo();  //获取页码


    void ShowCoupon(String count);    // 显示 浮层

    void setVisibilityLl_kills(int v);     //设置秒杀出现

    void initDate(String[] imgPath);   //初始化

    void initViewPage(int position);   //初始化小点

    void initViewPageBtn();  //绑定pageview

    void adverts();   //立即查看商品跳转

    void setVisibilityll_center(int v);  //浮层是否隐藏

    void releasRefreshView();   //关闭刷新  加载更多

    void setTxtData(List<AdvertsDetail> list);   //设置 动态描述

    void loadNull();  //显示空数据

    void stoptbView();   //藏方案 隐藏模块

    void setTxtHot(String hot);   //设置 绑点个数

    /**
     * Bundle is varargs; a call may pass none, so implementations must handle an empty array.
     */
    void jumpNewActivityImpl(Class<?> clazz, Bundle... bundle);  //跳转 另一活动

    void setImgPhb_one(String components);  //设置 排行榜图片一

    void setImgPhb_two(String components);  //设置 排行榜图片二

    void setImgFxhh(String components);  //设置 小拉近期会话

    void setImgXpsf(String components);  //设置 小拉新品首发

    void setImgAsh(String components);   //设置 阿斯汉

    void setCenterImg(String s);     //设置 浮层 图片

    /**
     * The image and the name come as two separate AdvertsDetail entries rather than one.
     */
    void setRecommended(AdvertsDetail img, AdvertsDetail name);   //设置 推荐模块产品

    void setHome_line(String height);  //设置 划线适配

    void setTotalCount(int count);  //总页码

    void setTl_titleVisibility(int i);   //设置 顶部 不可见

}
