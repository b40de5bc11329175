/*
 * Drives the home screen: builds form requests from stored user and location data and hands them
 * to HomeModelImpl, tagging each with a small integer (0 to 9) that tells the requests apart. The
 * model reports back through the HomeListener callbacks in this class. Those callbacks cache the
 * home data and lists in fields and push them into HomeView. The click handlers then read those
 * cached fields, so a click handler only finds data after the matching load has returned.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.consultation.ConsultationActivity;
import com.ixbefen.kangxu.activity.consultation.ConsultationAddActivity;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.activity.products.ArticleActivity;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.WebActivity;
import com.ixbefen.kangxu.callback.HomeListener;
import com.ixbefen.kangxu.impl.mclass.home.HomeModelImpl;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.model.HomeAdverts;
import com.ixbefen.kangxu.model.MeunModel;
import com.ixbefen.kangxu.model.TrueinfosModel;
import com.ixbefen.kangxu.model.VersionModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.util.UpdateManger;
import com.ixbefen.kangxu.view.home.HomeView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.FormBody;

public class HomePersenterImpl implements HomeListener {
	
	public Context context;
	public HomeView mView;
	public HomeModelImpl mModel;
	
	private List<AdvertsDetail>   detailList;	//滚动中得广告信息，包含促销信息和自定义页面信息
	private List<MeunModel>   listsMeun;		//模块入口
	private List<AdvertsDetail>   listTheme;    //主题模块
	private List<AdvertsDetail>   cxList;		//特惠推荐数据
	private List<AdvertsDetail>   killlList;	//限时秒杀数据
	
	/**
	 * Set only in onSuccessDate. Most click handlers check it for null, but initDate, setOnclict
	 * and onclickHomeLine read it directly, so they must only run after the home load has
	 * succeeded.
	 */
	private  HomeAdverts homeAdvertsss;			//首页数据
	
	public HomePersenterImpl(Context context, HomeView mView) {
		super();
		this.context = context;
		this.mView = mView;
		// The model gets this presenter as its listener, so every request's result comes back
		// through the HomeListener methods below.
		mModel=new HomeModelImpl(this);
	}
	
	/**
	 * 加载首页数据
	 */
	@Override
	public void load(){
		//首页接口传地址信息
		FormBody formBody  = new FormBody.Builder()
				.add("province", SharedPredUtils.GetLocation(context).getRec_province())
				.add("city",SharedPredUtils.GetLocation(context).getRec_city())
				.add("area",SharedPredUtils.GetLocation(context).getRec_area())
				.build();
		// The trailing 0 is this request's tag. Every request in this class appends
		// StrUtil.GetEncryption() to its endpoint. The location object is read from
		// SharedPredUtils again for each field.
		mModel.load(context, Const.HOMEINDEX+StrUtil.GetEncryption(), formBody,0);
	}
	
	/** 
	 * 加载广告信息
	 */	
	public void loadAdverts(){
		FormBody formBody  = new FormBody.Builder()
				.add("pages", mView.getPage())
				.add("pageNo", mView.getPageNo())
				.build();
		// Paging values come from the view, so the view must hold the page it wants before this is
		// called.
		mModel.load(context, Const.ADVERTS+StrUtil.GetEncryption(), formBody,1);
	}
	
	/**
	 * 加载主题模块信息
	 */
	public void loadThemesList(){
		// A GET with no body, tagged 2; the result arrives in onThemesList.
		mModel.loadGet(context, Const.GETTHEMESLIST+StrUtil.GetEncryption(),2);
	}
	
	/**
	 * 加载咨询顾问信息
	 */
	public void loadYCSF(){
		FormBody formBody  = new FormBody.Builder()
				.add("custom_id", SharedPredUtils.GetUser(context).getId()+"")
				.build();
		// Logs the same id that goes into the form, from a separate GetUser read.
		Log.d("custom_id", SharedPredUtils.GetUser(context).getId()+"");
		mModel.load(context, Const.GETTRUEINFODEFAULT+StrUtil.GetEncryption(), formBody,3);
	}
	
	/**
	 * 请求连锁药店连接地址
	 */
	public void loadKX(){
		int sex = SharedPredUtils.GetUser(context).getSex();
		// A stored sex of 0 is sent as 1, so the server never receives 0 here; for example, 0
		// becomes "1", while 2 is sent as "2".
		if(sex==0){
			sex=1;
		}
		FormBody formBody  = new FormBody.Builder()
				.add("phone",SharedPredUtils.GetUser(context).getPhone())
				.add("sex", sex+"")
				.add("nickname", SharedPredUtils.GetUser(context).getNickname())
				.add("province", SharedPredUtils.GetLocation(context).getRec_province())
				.add("city", SharedPredUtils.GetLocation(context).getRec_city())
				.add("area", SharedPredUtils.GetLocation(context).getRec_area())
				.add("is_rt","")
				.build();
		mModel.load(context, Const.CONNECTOTHER+StrUtil.GetEncryption(), formBody,4);
	}
	
	
	/**
	 * 加入购物车
	 */
	public void loadAddcart(String skuId){
		// Opens a progress dialog before the request; nothing in this method closes it.
		RoleDialog.show(context,R.string.pull_to_refresh_footer_refreshing_label, true);
		FormBody formBody  = new FormBody.Builder()
				.add("custom_id", SharedPredUtils.GetUser(context).getCustom_id()+"")
				.add("sku_id", skuId)
				.add("num", "1")
				.add("type", "addbuycar")
				.build();
		mModel.load(context, Const.BUYCARIADD+StrUtil.GetEncryption(), formBody,5);
	}
	
	/**
	 * 请求连接地址（is_rt=1）
	 */
	public void loadKXGL(){
		int sex = SharedPredUtils.GetUser(context).getSex();
		if(sex==0){
			sex=1;
		}
		FormBody formBody  = new FormBody.Builder()
				.add("phone",SharedPredUtils.GetUser(context).getPhone())
			    .add("sex", sex+"")
				.add("nickname", SharedPredUtils.GetUser(context).getNickname())
				.add("province", SharedPredUtils.GetLocation(context).getRec_province())
				.add("city", SharedPredUtils.GetLocation(context).getRec_city())
				.add("area", SharedPredUtils.GetLocation(context).getRec_area())
				.add("is_rt","1")
				.build();
		mModel.load(context, Const.CONNECTOTHER+StrUtil.GetEncryption(), formBody,6);
	}
	
	public void loadVersion(){
		// Sends an empty form; the result goes to onSuccessVersion.
		FormBody formBody  = new FormBody.Builder()
				.build();
		mModel.load(context, Const.GETVERSION+StrUtil.GetEncryption(), formBody,7);
	}
	
	
	/**
	 * 加载导航信息
	 */
	public void loadmeun(){
		mModel.loadGet(context, Const.APPMODULE+StrUtil.GetEncryption(),8);
	}
	
	/**
	 * 加载优惠券信息
	 */
	public void loadCoupon(){
		FormBody formBody  = new FormBody.Builder()
				.add("custom_id",SharedPredUtils.GetUser(context).getCustom_id())				
				.build();
		mModel.load(context, Const.GETCOUPONS+StrUtil.GetEncryption(), formBody,9);
	}
	
	@Override
	public void onSuccessDate(HomeAdverts homeAdverts) {
		// Must be stored before initDate runs, because initDate reads only the field and not the
		// argument.
		homeAdvertsss=homeAdverts;
		 initDate();
		
	}
	
	public void initDate(){
		// The image URL array keeps the order of the scroll list, so the index the banner later
		// hands to setOnclict points at the same scroll entry. For example, three scrolls give an
		// array of length 3.
		String[] ss=new String[homeAdvertsss.getScrolls().size()];
		for (int i = 0; i < homeAdvertsss.getScrolls().size(); i++) {
		    ss[i]=homeAdvertsss.getScrolls().get(i).getImgurl();
		}
		mView.initDate(ss);//广告maap设置
		mView.releasRefreshView();
		// setAdverts also stores detailList, which onItemClick later reads by position.
		setAdverts(homeAdvertsss.getHomeadvertstransversedate());
		 // The home line image is set only when the active list is non-empty; otherwise the view
		 // keeps whatever it had.
		 if(homeAdvertsss.getHoemactive()!=null&&homeAdvertsss.getHoemactive().size()>0){
				mView.setHome_line(homeAdvertsss.getHoemactive().get(0).getImgurl());	   
		 }
	}
	
	public void setOnclict(int postion){
		// Dispatch by type: "goods" opens product detail, while "article" and "img" open the web
		// page unless the link is "#". Any other type does nothing.
		if(homeAdvertsss.getScrolls().get(postion).getType().equals("goods")){//跳转商品
			Bundle bundle = new Bundle();
			bundle.putString("skuid", homeAdvertsss.getScrolls().get(postion).getGoods_SKU_ID());
			Intent intent = new Intent();
	        intent.setClass(context, ProductDetailActivity.class); 
	        intent.putExtras(bundle); 
	        context.startActivity(intent); 
		}else if(homeAdvertsss.getScrolls().get(postion).getType().equals("article")){		
			if(!homeAdvertsss.getScrolls().get(postion).getLinkurl().equals("#")){
			    //跳转内部浏览器文章详情
			    Bundle bundle = new Bundle();
			    bundle.putString("url", homeAdvertsss.getScrolls().get(postion).getLinkurl());
			    bundle.putString("title",homeAdvertsss.getScrolls().get(postion).getAdvert_name());
				mView.jumpNewActivityImpl(WebActivity.class, bundle);
			}
			
		}else if(homeAdvertsss.getScrolls().get(postion).getType().equals("img")){
			if(!homeAdvertsss.getScrolls().get(postion).getLinkurl().equals("#")){
				//跳转内部浏览器文章详情
			    Bundle bundle = new Bundle();
			    bundle.putString("url", homeAdvertsss.getScrolls().get(postion).getLinkurl());
			    bundle.putString("title",homeAdvertsss.getScrolls().get(postion).getAdvert_name());
				mView.jumpNewActivityImpl(WebActivity.class, bundle); 
			}
	 
		    
		}
	}
	
	
	@Override
	public void initLR(int position) {
		// Position 0 moves the indicator left; every other position moves it right.
		if(position==0){
			mView.pointLeft();
		}else{
			mView.pointRight();
		}
	}

	@Override
	public void setAdverts(List<AdvertsDetail> list) {
		detailList=list;
		// The adapter data is replaced before the list height is recalculated, so the height
		// reflects the new rows.
		mView.getAdapter().setData(detailList);
		mView.setListViewHeight();
		mView.releasRefreshView();
		mView.getAdapter().notifyDataSetInvalidated();
	}

	@Override
	public void onErrorAdverts(String msg) {
		mView.loadNull();
	}
	@Override
	public void onnull() {
		mView.loadNull();
	}

	@Override
	public void setTotalCount(int TotalCount) {
		mView.setTotalCount(TotalCount);
	}
	
	@Override
	public void onThemesList(List<AdvertsDetail> listThemeDate) {
		listTheme=listThemeDate;	
		// More than five themes get height 150 and five or fewer get 75; for example, 6 themes
		// give 150 and 5 give 75.
		if(listThemeDate.size()>5){
			mView.setPagerHeight(150);
		}else{
			mView.setPagerHeight(75);
		}
		mView.getThemesAdapter().setData(listTheme);
		mView.getThemesAdapter().notifyDataSetInvalidated();
	}

	@Override
	public void adverts() {//调用广告列表接口
		mView.adverts();	
	}

	@Override
	public void onYcsf(TrueinfosModel trueinfosModel) {//已存在顾问信息
		// A non-null model is passed on for viewing. A null model means no adviser exists yet, so
		// the add screen opens with an empty bundle.
		if(trueinfosModel!=null){
		    Bundle bundle=new Bundle();
		    bundle.putSerializable("data", trueinfosModel);
			mView.jumpNewActivityImpl(ConsultationActivity.class,bundle);
		}else{//不存在顾问信息
			Bundle bundle=new Bundle();
			mView.jumpNewActivityImpl(ConsultationAddActivity.class,bundle);
		}
	}

	@Override
	public void onErrorYcsf(String msg) {
         mView.onShow(msg);
	}
	
	@Override
	public void setAdvertsNew(List<AdvertsDetail> cxList) {
		this.cxList=cxList;
		// At most the first two entries are shown; with one entry the second slot gets null, and
		// any extra entries are ignored.
		if(cxList!=null&&cxList.size()>0){
			if(cxList.size()==1){
				mView.setRecommended(cxList.get(0), null);
			}else{
				mView.setRecommended(cxList.get(0), cxList.get(1));		
			}
			mView.setTl_titleVisibility(View.VISIBLE);
		}else{
			mView.setTl_titleVisibility(View.GONE);
		}
	}

	@Override
	public void setKill(List<AdvertsDetail> list) {
		killlList=list;
		// The list is stored and the section's visibility updated even when the view has no kill
		// adapter yet.
		if(mView.getKillAdapter()!=null){
			mView.getKillAdapter().setData(killlList);
			mView.getKillAdapter().notifyDataSetChanged();
		}
		if(killlList!=null&&killlList.size()>0){
			mView.setVisibilityLl_kills(View.VISIBLE);
		}else{
			mView.setVisibilityLl_kills(View.GONE);
		}
	}

	@Override
	public void onKangxu(String url) {	
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The page title is fixed here rather than taken from the response.
		bundle.putString("title", "示例店铺");
		mView.jumpNewActivityImpl(WebActivity.class, bundle);
	}
		

	@Override
	public void onErrorKangxu(String msg) {
		mView.onShow(msg);
	}
	


	/**
	 * 一排三区专区 猜你喜欢
	 */
	public void jumpXpsf(){//跳转商品
		// Categories are fixed slots: index 0 here, 1 and 2 for the rankings, 3 for jumpFxhh, so
		// the list needs at least four entries. Any type other than "img" is treated as a product.
		if(homeAdvertsss!=null){
			if(homeAdvertsss.getCategorys().get(0).getType().equals("img")){	
				if(homeAdvertsss.getCategorys().get(0).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getCategorys().get(0).getLinkurl(), homeAdvertsss.getCategorys().get(0).getAdv_id());
			}else{
				jumpProductDetail(homeAdvertsss.getCategorys().get(0).getGoods_SKU_ID());
			}	
		}
	}	

	/**
	 * 一排三区 排行榜
	 */
	public void jumpphbOne(){
		if(homeAdvertsss!=null){
			if(homeAdvertsss.getCategorys().get(1).getType().equals("img")){	
				if(homeAdvertsss.getCategorys().get(1).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getCategorys().get(1).getLinkurl(), homeAdvertsss.getCategorys().get(1).getAdv_id());
			}else{
				jumpProductDetail(homeAdvertsss.getCategorys().get(1).getGoods_SKU_ID());
			}	
		}
	}
	
	/**
	 * 一排三区 排行榜
	 */
	public void jumpphbTwo(){
		if(homeAdvertsss!=null){
			if(homeAdvertsss.getCategorys().get(2).getType().equals("img")){	
				if(homeAdvertsss.getCategorys().get(2).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getCategorys().get(2).getLinkurl(), homeAdvertsss.getCategorys().get(2).getAdv_id());
			}else{
				jumpProductDetail(homeAdvertsss.getCategorys().get(2).getGoods_SKU_ID());
			}	
		}
	}
	
	
	/**
	 * 一排三区 发现好货
	 */
	public void jumpFxhh(){//跳转专区
		if(homeAdvertsss!=null){
			if(homeAdvertsss.getCategorys().get(3).getType().equals("img")){		
				if(homeAdvertsss.getCategorys().get(3).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getCategorys().get(3).getLinkurl(), homeAdvertsss.getCategorys().get(3).getAdv_id());
				return;
			}else{
				jumpProductDetail(homeAdvertsss.getCategorys().get(3).getGoods_SKU_ID());
				return;
			}	
		}
	}
	
	
	/**
	 * 凹造型
	 */
	public void jumpAsh(){//跳转专区
		if(homeAdvertsss!=null){
			if(homeAdvertsss.getAdverts().get(0).getType().equals("img")){		
				if(homeAdvertsss.getAdverts().get(0).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getAdverts().get(0).getLinkurl(), homeAdvertsss.getAdverts().get(0).getAdv_id());
				return;
			}else{
				jumpProductDetail(homeAdvertsss.getAdverts().get(0).getGoods_SKU_ID());
				return;
			}	
		}
	}
	
	
	
	/**
	 * 跳转web
	 * @param url
	 * @param Adc_id
	 */
	private void jumWeb(String url,String Adc_id){
		// The query separator depends on whether the URL already has a query. For example, "a?x=1"
		// with id 7 becomes "a?x=1&theme_id=7", while "a" becomes "a?theme_id=7".
		if(url.indexOf("?")!=-1){
			url+="&theme_id="+Adc_id;
		}else{
			url+="?theme_id="+Adc_id;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// Unlike other web jumps, no title is put in the bundle.
		mView.jumpNewActivityImpl(WebActivity.class,bundle);
	}
	
	/**
	 * 跳转详情
	 * @param skuid
	 */
	private void jumpProductDetail(String skuid){//跳转商品
		Bundle bundle = new Bundle();
	    bundle.putString("skuid", skuid);
	    mView.jumpNewActivityImpl(ProductDetailActivity.class, bundle);
	}
	
	@Override
	public void onSuccess() {
		mView.onSuccess();
		
	}

	@Override
	public void onError() {
		mView.onError();
		
	}

	@Override
	public void onShow(String msg) {
		mView.onShow(msg);
	}

	@Override
	public void onAddCartSuccess() {//加入购物车成功
		mView.onShow("加入购物车成功");
	}

	@Override
	public void onAddCartError(String msg) {//加入购物车失败
		mView.onShow(msg);
	}

	
	@Override
	public void onSuccessVersion(VersionModel model) {//设置版本信息
		// parseInt throws NumberFormatException if the server version is not a plain integer.
		int versionCode=Integer.parseInt(model.getVersionCode());
		// Updates only when the local version is positive and lower than the server's. For
		// example, local 5 with server 6 prompts an update; local 0 never does.
		if( mView.getVersion()>0&&versionCode>mView.getVersion()){
		    UpdateManger updateManger = new UpdateManger(context,
		    		model.getVersionName(),model.getVersionUrl());
		    updateManger.checkUpdateInfo();
		}
	}

	@Override
	public void onSuccessMeun(List<MeunModel> list) {	
	    listsMeun=list;
		if(listsMeun!=null&&listsMeun.size()>0){
			mView.setVisibilityll_center(View.VISIBLE);
			try {
				LinearLayout llcenter = mView.getLlcenter();
				// Existing entries are cleared first, so a repeated menu load rebuilds the row
				// instead of appending to it.
				llcenter.removeAllViews();
				for (int i = 0; i < listsMeun.size(); i++) {
				 LinearLayout linearLayout=new LinearLayout(context);
				 LinearLayout model_linearLayout=mView.getll_model();
				 // Each entry reuses the layout params of the view's template layout, whose first
				 // child is taken as the icon and whose second child as the label.
				 linearLayout.setLayoutParams(model_linearLayout.getLayoutParams());
				 linearLayout.setOrientation(LinearLayout.VERTICAL);
				 ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).gravity=Gravity.CENTER;
				 ImageView imageView=new ImageView(context);
				 imageView.setLayoutParams(((ImageView)model_linearLayout.getChildAt(0)).getLayoutParams());
				 LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				 // Icons are forced to 60 dp square, converted to pixels through dip2Px.
				 layoutParams.width=dip2Px(60);
				 layoutParams.height=dip2Px(60);
				 layoutParams.gravity=Gravity.CENTER;
				 imageView.setLayoutParams(layoutParams);
				 ImageUtil.fuz(listsMeun.get(i).getIcon(), imageView, context);
				 TextView descriptionView=new TextView(context);
				 descriptionView.setLayoutParams(((TextView)model_linearLayout.getChildAt(1)).getLayoutParams());
				 descriptionView.setText(listsMeun.get(i).getName());
				 LinearLayout.LayoutParams descriptionParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
				 descriptionParams.gravity=Gravity.CENTER;
				 descriptionView.setLayoutParams(descriptionParams);
				 linearLayout.addView(imageView);
				 linearLayout.addView(descriptionView);
				 // The tag holds the entry's index, which the click listener reads back to find
				 // the menu entry.
				 linearLayout.setTag(i);
				 linearLayout.setOnClickListener(new View.OnClickListener() {
					 
					 @Override
					 public void onClick(View v) {
						int postion=(Integer) v.getTag();
						onClickView(postion);
					 }
				 });
				 llcenter.addView(linearLayout);
			}
			}catch (Exception e){
				
			}
		}else{
			mView.setVisibilityll_center(View.GONE);
		}
	}
	
	@Override
	public void onSuccessCoupon(String content) {
		mView.ShowCoupon(content);
	}


	
	private void onClickView(int posotion){
		
		// A null entry at the clicked index shows an error message instead of navigating.
		if(listsMeun==null||listsMeun.get(posotion)==null){
			mView.onShow("数据异常");
			return ;
		}
		MeunModel meunModel=listsMeun.get(posotion);
		// For "activity" entries the value is a class name loaded by reflection. It opens only for
		// logged-in users; others go to login, and an unknown name shows a message.
		if(meunModel.getType().equals("activity")){
			try {
				if(SharedPredUtils.getIsLogin(context)){//判断是否登录
				    Class<?> class1 = Class.forName(meunModel.getValue());
					mView.jumpNewActivityImpl(class1);
				}else{
				     mView.jumpNewActivityImpl(LoginActivity.class);
				}
               	
			} catch (ClassNotFoundException e) {
				mView.onShow("类名不正确");
				e.printStackTrace();
			}
			return;
		}
		if(meunModel.getType().equals("web")){
			// The entry with this exact name requests a link first (tag 4), and the page opens
			// later in onKangxu. Every other web entry opens its value directly.
			if(meunModel.getName().equals("连锁药店")){//连锁药店跳转
				if(SharedPredUtils.getIsLogin(context)){//判断是否登录
					RoleDialog.show(context,R.string.pull_to_refresh_footer_refreshing_label, true);
					loadKX();
				}else{
					mView.jumpNewActivityImpl(LoginActivity.class);
				}
				
			}else{
				Bundle bundle = new Bundle();//其他web跳转
				bundle.putString("url", meunModel.getValue());
				bundle.putString("title",meunModel.getName());
			    mView.jumpNewActivityImpl(WebActivity.class, bundle);
			}
        }
	}
    /**
     * 转换
     * @param dpValue
     * @return
     */
   private int dip2Px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 60 dp at density
        // 1.5 gives 90.5, which becomes 90.
        return (int) (dpValue * scale + 0.5f);
   }

	public void setonGridViewItemClick(int position) {
		// Reads listTheme, filled by onThemesList, so a click before the themes arrive finds no
		// list.
		String url=listTheme.get(position).getLinkurl();
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", listTheme.get(position).getAdvert_name());
		intent.putExtra("url", url);
		intent.putExtra("centerimgurl", "");
		context.startActivity(intent);
	}

	public void setHot() {
		// Only the first entry is used: "img" opens the web page unless its link is "#", "goods"
		// opens the product, and any other type opens the article list with category "1".
		if(homeAdvertsss!=null&&homeAdvertsss.getHomeacrolldverts()!=null){
			if(homeAdvertsss.getHomeacrolldverts().get(0).getType().equals("img")){		
				if(homeAdvertsss.getHomeacrolldverts().get(0).getLinkurl().equals("#")){
					return;
				}
				jumWeb(homeAdvertsss.getHomeacrolldverts().get(0).getLinkurl(),
						homeAdvertsss.getHomeacrolldverts().get(0).getAdv_id());	
			}else if(homeAdvertsss.getHomeacrolldverts().get(0).getType().equals("goods")){
				jumpProductDetail(homeAdvertsss.getHomeacrolldverts().get(0).getGoods_SKU_ID());
			}else{
				Intent i=new Intent(context, ArticleActivity.class);
				i.putExtra("category_id", "1");
				context.startActivity(i);
			}
	    }
	}

	public void onItemClick(int position){
    	// Positions index into detailList, which setAdverts fills. "img" and "article" both open
    	// the web page, using the summary as the title.
    	String type=detailList.get(position).getType();
    	if(type.equals("goods")){//跳转商品
    		jumpProductDetail(detailList.get(position).getGoods_SKU_ID());
		}else if (type.equals("img")||type.equals("article")) {//跳转文章
			if(detailList.get(position).getLinkurl().equals("#")){//不跳转
				return;
			}
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", detailList.get(position).getSummary());
			intent.putExtra("url", detailList.get(position).getLinkurl());
			context.startActivity(intent);
		}
	}
	
	public double getWH(){
		if(homeAdvertsss!=null&&homeAdvertsss.getCategorys()!=null&&	homeAdvertsss.getCategorys().size()>0){
			try {
				// Height over width of the first category, rounded half up to three decimals; for
				// example, width 750 and height 300 give 0.4.
				BigDecimal right = new BigDecimal(homeAdvertsss.getCategorys().get(0).getWidth());
				BigDecimal left =new BigDecimal(homeAdvertsss.getCategorys().get(0).getHeight());
				double  b3  =  left.divide( right,3,BigDecimal.ROUND_HALF_UP).doubleValue();
			return b3;
			} catch (Exception e) {
				return 0.0;
			}
		}
		return 0.0;
	
	}
	
	public void getSkuidKill(int position){
		if(killlList!=null){
			// Reads the id with getSku_id, while the other product jumps use getGoods_SKU_ID.
			jumpProduct(killlList.get(position).getSku_id());
		}
	}
	
	/**
	 * 点击今日特价跳转商品详情
	 */
	public void jumpJRTJ(int position){
		if(cxList==null){
			return ;
		}else{
			// Exceptions such as an out-of-range position are swallowed, so a bad click simply
			// does nothing.
			try {
			jumpProduct(cxList.get(position).getGoods_SKU_ID());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Starts the activity straight from the context, whereas jumpProductDetail goes through the
	 * view's jump method.
	 */
	public void jumpProduct(String sku_id) {
    	Bundle bundle = new Bundle();
		bundle.putString("skuid", sku_id);
		Intent intent = new Intent();
		intent.setClass(context, ProductDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void onclickHomeLine(){
		 // Reads homeAdvertsss without a null check, so this relies on the home load having
		 // finished.
		 if(homeAdvertsss.getHoemactive()!=null&&homeAdvertsss.getHoemactive().size()>0){
			  String type=homeAdvertsss.getHoemactive().get(0).getType();
			  if(type.equals("goods")){
					jumpProductDetail(homeAdvertsss.getHoemactive().get(0).getGoods_SKU_ID());
			  }else if(type.equals("img")||type.equals("article")) {
				
				   // The constant comes first in the comparison, so a null link does not throw and
				   // goes on to open the web page.
				   if("#".equals(homeAdvertsss.getHoemactive().get(0).getLinkurl())){
					   return;
				   }
				   Intent intent = new Intent(context, WebActivity.class);           
				   intent.putExtra("title",  homeAdvertsss.getHoemactive().get(0).getAdvert_name());
				   intent.putExtra("url", homeAdvertsss.getHoemactive().get(0).getLinkurl());
				   context.startActivity(intent);
			  }
		}
	}
	
}
