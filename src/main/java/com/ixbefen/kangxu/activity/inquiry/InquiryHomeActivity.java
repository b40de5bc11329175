/*
 * Home screen of the inquiry section: a banner filled once in onCreate, a two-tab doctor list, a
 * grid of items and shortcut images that open other inquiry screens. The list and grid adapters
 * are created empty here and handed to InquiryHomePersenterImpl through getAdapter() and
 * getGridMovingAdapter(). The presenter drives navigation and the grid's expand controls through
 * the view callbacks at the bottom. currentLoadType remembers the selected tab so that onResume
 * reloads the same list. onResume also performs the first load, because onCreate never calls
 * loadData.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.data.InquiryData;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.adapter.GridMovingAdapter;
import com.ixbefen.kangxu.adapter.InquiryHomeAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.model.ResponBean;
import com.ixbefen.kangxu.persenter.InquiryHomePersenterImpl;
import com.ixbefen.kangxu.view.inquiry.InquiryHomeView;
import com.ixbefen.kangxu.widget.RadiusImageBanner;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;
import com.xuexiang.xui.widget.tabbar.EasyIndicator;
import com.xuexiang.xui.widget.toast.XToast;

import java.util.ArrayList;
import java.util.List;

public class InquiryHomeActivity extends BaseActivity implements InquiryHomeView,View.OnClickListener {

    private EasyIndicator easy_indicator;
    private RadiusImageBanner rib_banner;
    private RecyclerView recyclerView;
    private InquiryHomeAdapter adapter;
    private ImageView img_jkxj;
    private ImageView img_wdwz;
    private ImageView img_jxwd;
    private ImageView img_gzys;
    private LinearLayout ll_all;
    private GridView grid_view;
    private GridMovingAdapter thememAdapter;
    private ImageView img_bottom;
    private InquiryHomePersenterImpl mPersenter;
    private LinearLayout ll_search_top;
    private LinearLayout ll_title;
    private EditText edit_search;
    /**
     * Load type passed to the presenter: 2 for the first tab, 1 for the second. Starting at 2
     * makes the first onResume load the first tab's list.
     */
    private int currentLoadType = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_home);
        XUI.initTheme(this);
        ll_title = findViewById(R.id.ll_title);
        setStatusBarColorView(ll_title);
        setLeft(0, R.mipmap.ic_exit_whtie);
        init();
        initBanner();
        initTab();
        // Nothing is loaded here; onResume always follows onCreate and issues the first loadData
        // and loadGrid.
        mPersenter=new InquiryHomePersenterImpl(this,this);


    }

    private void initTab() {
        // Tab order maps index 0 to load type 2 and index 1 to load type 1.
        easy_indicator.setTabTitles(new String[]{"名医推荐","按距离找医生"});
        easy_indicator.setOnTabClickListener(new EasyIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(String key, int index) {
                switch (index) {
                    case 0:
                        // The type is stored before loading so a later onResume repeats the same
                        // tab's request instead of resetting it.
                        currentLoadType = 2;
                        mPersenter.loadData(2);
                        break;
                    case 1:
                        currentLoadType = 1;
                        mPersenter.loadData(1);
                        break;
                }

            }
        });
    }

    /**
     * Fetches banner data once per creation. The JSON is parsed through a TypeToken so the generic
     * ResponBean<List<AdvertsDetail>> type survives erasure. Any parse or binding exception shows
     * an error toast instead of crashing.
     */
    @MainThread
    private void initBanner() {
        new InquiryData().getBannerData(this, new InquiryData.ResultListener() {
            @Override
            public void onSuccess(String message) {
                try {
                    Gson gson = new Gson();
                    ResponBean<List<AdvertsDetail>> responBean = gson.fromJson(message, new TypeToken<ResponBean<List<AdvertsDetail>>>() {}.getType());
                    List<AdvertsDetail> list = responBean.getData().getMessage();
                    List<BannerItem> listBanner = new ArrayList<>();
                    listBanner.clear();
                    // One BannerItem is added per AdvertsDetail, in order, so a banner position
                    // indexes the same entry in list inside the click handler.
                    for (AdvertsDetail detail : list) {
                        listBanner.add(new BannerItem().setImgUrl(detail.getImgurl())
                                .setTitle(detail.getGoods_SKU_name()));
                    }
                    rib_banner.setSource(listBanner).setOnItemClickListener(new BaseBanner.OnItemClickListener<BannerItem>() {
                        @Override
                        public void onItemClick(View view, BannerItem item, int position) {
                            // "img" and "article" open WebActivity with the link and advert name
                            // unless the link is "#"; "goods" opens ProductDetailActivity by SKU
                            // id; any other type does nothing.
                            switch (list.get(position).getType()) {
                                case "img":
                                case "article":
                                    if (!list.get(position).getLinkurl().equals("#")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", list.get(position).getLinkurl());
                                        bundle.putString("title", list.get(position).getAdvert_name());
                                        jumpNewActivityImpl(WebActivity.class,bundle);
                                    }
                                    break;
                                case "goods":
                                    Bundle bundle = new Bundle();
                                    bundle.putString("skuid", list.get(position).getGoods_SKU_ID());
                                    Intent intent1 = new Intent();
                                    intent1.setClass(context, ProductDetailActivity.class);
                                    intent1.putExtras(bundle);
                                    context.startActivity(intent1);
                                    break;
                            }

                        }
                    }).startScroll();

                } catch (Exception e) {
                    XToast.error(InquiryHomeActivity.this, "轮播数据异常").show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code) {
                XToast.error(InquiryHomeActivity.this, "网络异常").show();
            }
        });
    }

    private void init() {
        easy_indicator = findViewById(R.id.easy_indicator);
        rib_banner = findViewById(R.id.rib_banner);
        img_jkxj = findViewById(R.id.img_jkxj);
        img_wdwz = findViewById(R.id.img_wdwz);
        img_jxwd = findViewById(R.id.img_jxwd);
        img_gzys = findViewById(R.id.img_gzys);
        img_jkxj.setOnClickListener(this);
        img_wdwz.setOnClickListener(this);
        img_jxwd.setOnClickListener(this);
        img_gzys.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        // The adapter starts with no data; the presenter can fill it later through getAdapter().
        adapter = new InquiryHomeAdapter(this,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new InquiryHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The presenter receives the view and position and decides which screen to open.
                mPersenter.jump(view,position);
            }

            @Override
            public void onItemDeleteClick(View view, int position) {

            }

            @Override
            public void onItemUpdateClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onCheckedChangeListener(View view, int position, String checkStr) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_all = findViewById(R.id.ll_all);
        ll_all.setOnClickListener(this);
        grid_view = findViewById(R.id.grid_view);
        thememAdapter = new GridMovingAdapter(this);
        thememAdapter.setIsAll(false);
        grid_view.setAdapter(thememAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Grid clicks are forwarded by position only; the presenter owns the grid data.
                mPersenter.setonGridViewItemClick(position);
            }

        });
        img_bottom = findViewById(R.id.img_bottom);
        ll_search_top=findViewById(R.id.ll_search_top);
        ll_search_top.setOnClickListener(this);
        edit_search=findViewById(R.id.edit_search);
        // Both the search bar and the search field open DepartmentDoctorActivity with type 1
        // rather than searching on this screen.
        edit_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_jkxj:
                jumpNewActivity(MissionActivity.class);
                break;
            case R.id.img_gzys:
                jumpNewActivity(FollowDoctorActivity.class);

                break;
            case R.id.img_wdwz:
                jumpNewActivity(MyInquiryActivity.class);
                break;
            case R.id.img_jxwd:
                jumpNewActivity(QuestionsAnswersActivity.class);
                break;
            case R.id.ll_all:
                // Expanding or collapsing the grid is left to the presenter, which can report back
                // through setLlAllVisibility and setImgArrow.
                mPersenter.showAll();
                break;
            case R.id.ll_search_top:
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                jumpNewActivity(DepartmentDoctorActivity.class,bundle);
                break;
            case R.id.edit_search:
                Bundle bundle1=new Bundle();
                bundle1.putInt("type",1);
                jumpNewActivity(DepartmentDoctorActivity.class,bundle1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list for the remembered tab and the grid are
        // refreshed each time.
        mPersenter.loadData(currentLoadType);
        mPersenter.loadGrid();
    }

    @Override
    public InquiryHomeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onShow(String str) {
        tip(str);
    }

    @Override
    public void jumpNewActivityHome(Class clazz, Bundle... bundles) {
        jumpNewActivity(clazz,bundles);
    }

    @Override
    public void setLlAllVisibility(int visibility) {
        ll_all.setVisibility(visibility);
    }

    //    gridView数据
    @Override
    public GridMovingAdapter getGridMovingAdapter() {
        return thememAdapter;
    }

    @Override
    public void setImgArrow(int id) {
        //更换gridView箭头
        img_bottom.setImageResource(id);
    }

    @Override
    public void jumpNewActivityImpl(Class clazz, Bundle... bundles) {
        jumpNewActivity(clazz,bundles);
    }
}
