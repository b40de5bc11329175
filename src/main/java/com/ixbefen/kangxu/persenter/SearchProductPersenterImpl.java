/*
 * Drives a product search screen by building form requests from view state (page, sort, location,
 * selected filters) and passing them to SearchProductModelImpl with a request type: 0 from init, 1
 * from the filter lookups, 2 from search, 3 from adding to the cart and 4 from searchPruoduct.
 * Results return through the SearchProductListener callbacks and are pushed into the view's
 * adapters. spuProductDetailList accumulates pages: page "1" replaces it, later pages append, and
 * the click handlers index into it. onClickTitle sets spuCount and sorttype, which the next
 * request uses. Search history lives in a local database through DBManager, and its exceptions are
 * swallowed.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.callback.SearchProductListener;
import com.ixbefen.kangxu.impl.mclass.product.SearchProductModelImpl;
import com.ixbefen.kangxu.model.NormDetail;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.model.SearchHistoryModel;
import com.ixbefen.kangxu.model.SpuProductDetail;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.util.sqlite.DBManager;
import com.ixbefen.kangxu.view.product.SearchProductView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class SearchProductPersenterImpl implements SearchProductListener {
	private SearchProductView mView;
	private SearchProductModelImpl mModel;
	private Context context;
	/**
	 * Sent as a path segment by init: 3 for the default tab, 2 for tab 1, and 0 or 1 for the price
	 * direction.
	 */
	private int spuCount=3;
	private List<SpuProductDetail> spuProductDetailList;
	/**
	 * Sent by both search methods: "" by default, "2" for tab 1, and the view's tag for the price
	 * tab.
	 */
	private String sorttype="";
	private List<NormList> lists;
	private DBManager dm;
	
	public SearchProductPersenterImpl(Context context, SearchProductView mView) {
		this.context = context;
		this.mView = mView;
		mModel=new SearchProductModelImpl(context, this);
		dm = new DBManager(this.context);
	}
	
	/**
	 * With flag "SPU", a non-empty term searches and an empty one lists the category through init.
	 * Any other flag searches, even with an empty or null term.
	 */
	public void load(){
		RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
		if(mView.getFlag()!=null && mView.getFlag().equals("SPU")){
			if(mView.getSearch()!=null && mView.getSearch().length()>0){
				search(mView.getSearch());
			}else{
				init(3);
			}
		}else{
			search(mView.getSearch());
		}
	}
	
	/**
	 * Unlike load, no dialog is shown, and flag "SPU" always pages through init, whatever the
	 * search term.
	 */
	public void loadBottom(){
		if(mView.getFlag()!=null && mView.getFlag().equals("SPU")){
			init(3);
		}else{
			search(mView.getSearch());
		}
	}
	
	public void init(int count){
		FormBody body = new FormBody.Builder()
				.add("province", SharedPredUtils.GetLocation(context).getRec_province())
				.add("city", SharedPredUtils.GetLocation(context).getRec_city())
				.add("area", SharedPredUtils.GetLocation(context).getRec_area())
				.build();
		// The path is sanjiid/pageNo/(page-1)/spuCount/key, so view page 1 is sent as 0. For
		// example, page "2", pageNo "10" and spuCount 3 give ".../10/1/3/...". A non-numeric page
		// throws NumberFormatException. The count argument is not read; spuCount is.
		String data=mView.getSanjiid()+"/"+mView.getPageNo()+"/"+(Integer.parseInt(mView.getPage())-1)+"/"+spuCount+"/"+StrUtil.GetEncryption();
		mModel.load(context, Const.SPUSINDEX+data, body,0);
	}

	// Selected filter values of the same attribute are joined with commas
	public FormBody.Builder getFormBodybuilder(){
		// Reads the static SearchProductActivity.norm. For example, aid "a1" with values "x" and
		// "y" becomes field a1="x,y". Field order follows HashMap iteration, not selection order.
		// The builder is returned unbuilt so callers can append fields.
		FormBody.Builder formbody = new FormBody.Builder();
		HashMap<String, String> param = new HashMap<String, String>();
		if(SearchProductActivity.norm!=null && SearchProductActivity.norm.size()>0){
			for (NormDetail norm : SearchProductActivity.norm) {
				if(param.get(norm.getAid())!=null){
					String avalue=param.get(norm.getAid());
					param.put(norm.getAid(), avalue+","+norm.getAvalue());
				}else{
					param.put(norm.getAid(), norm.getAvalue());
				}
			}
		}
		if(param.size()>0){
			Iterator iterator = param.entrySet().iterator();
			while (iterator.hasNext()) {
			  	Map.Entry mapentry = (Map.Entry) iterator.next();
			  	formbody.add((String) mapentry.getKey(), (String) mapentry.getValue());
			}
		}
		return formbody;
	}

	public void loadNorm(){
		String data= mView.getSanjiid()+"/"+StrUtil.GetEncryption();
		mModel.loadGet(context, Const.SCREEN+data, 1);
	}
	public void loadNorm(String search){
		// A term, or a missing category id, uses the POST search-screen endpoint with location.
		// Otherwise loadNorm() fetches the filters for the category by GET.
		if((search!=null && search.length()>0) || mView.getSanjiid()==null || mView.getSanjiid().length()<=0){
			FormBody.Builder formbody = new FormBody.Builder();
			formbody.add("spu_name", search==null?"":search);
			FormBody body = formbody
					.add("province", SharedPredUtils.GetLocation(context).getRec_province())
					.add("city", SharedPredUtils.GetLocation(context).getRec_city())
					.add("area", SharedPredUtils.GetLocation(context).getRec_area())
					.build();
			mModel.load(context, Const.SEARCHSPUSCREEN+StrUtil.GetEncryption(), body,1);
		}else{
			loadNorm();
		}
	}

	public void search(String search){
		if(search==null){
			search="";
		}
		// Same page, sort and filter fields as searchPruoduct, but with location added and request
		// type 2 instead of 4.
		FormBody.Builder formbody = getFormBodybuilder();
		formbody.add("search", search);
		formbody.add("pageNo", ""+(Integer.parseInt(mView.getPage())-1));
		formbody.add("pages", mView.getPageNo());
		formbody.add("sorttype", sorttype);
		formbody.add("province",  SharedPredUtils.GetLocation(context).getRec_province());
		formbody.add("city", SharedPredUtils.GetLocation(context).getRec_city());
		formbody.add("area", SharedPredUtils.GetLocation(context).getRec_area());
		FormBody body=formbody.build();
		mModel.load(context, Const.SPUSSEARCH+StrUtil.GetEncryption(), body,2);
	}
	
	public void searchPruoduct(String search){
		if(search==null){
			search="";
		}
		FormBody.Builder formbody = getFormBodybuilder();
		formbody.add("search", search);
		formbody.add("pageNo", ""+(Integer.parseInt(mView.getPage())-1));
		formbody.add("pages", mView.getPageNo());
		formbody.add("sorttype", sorttype);
		FormBody body=formbody.build();
		mModel.load(context, Const.SPUSSEARCH+StrUtil.GetEncryption(), body,4);
	}
	
	public void onclickEarch(int position){
		Bundle bundle = new Bundle();
		// spuProductDetailList is null until the first onData call, and position must be within
		// the current list.
		bundle.putString("spuid", spuProductDetailList.get(position).getSpuid());
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ProductDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public void onClickItem(int position){
		Bundle bundle = new Bundle();
		bundle.putString("spuid", spuProductDetailList.get(position).getSpuid());
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ProductDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onSuccess() {
		RoleDialog.dismissDialog();
		mView.onSuccess();
	}

	@Override
	public void onShow(String mag) {
		
	}

	@Override
	public void onError() {
		RoleDialog.dismissDialog();
		mView.onError();
	}
	
	@Override
	public void onData(List<SpuProductDetail> spuProductDetailList) {
		// Compared as a string. Page "1" keeps the model's list reference, and later pages addAll
		// into that same list.
		if(mView.getPage().equals("1")){
			this.spuProductDetailList=spuProductDetailList;
		}else{
			this.spuProductDetailList.addAll(spuProductDetailList);
		}
		initlistView();
		mView.setListViewHeight();
		mView.releasRefreshView();
	}

	@Override
	public void setTotalCount(int count) {
		// A zero count shows the empty state, but the count is still passed on.
		if(count==0)
			mView.loadNull();
		mView.setTotalCount(count);
	}

	@Override
	public void onNormSuccess(List<NormList> lists) {
		this.lists=new ArrayList<NormList>();
		this.lists=lists;
		// initpop pushes options only when the list is non-empty and the adapter exists, so an
		// empty result leaves earlier options displayed.
		initpop();
	}

	@Override
	public void isShowBottom() {
		mView.isShowBottom();
	}
	@Override
	public void onSuccessAdd() {
		mView.onShow("添加购物车成功");
	}
	@Override
	public void onErrorAdd() {
		mView.onShow("添加购物车失败");
	}
	@Override
	public void searchSuccess() {
		if(spuProductDetailList!=null && spuProductDetailList.size()>0){
			// Suggestion names come from the whole accumulated result list, in list order.
			String[] arrs=new String[spuProductDetailList.size()];
			for (int i=0; i<spuProductDetailList.size(); i++) {
				arrs[i]=spuProductDetailList.get(i).getName();
			}
			mView.initList(arrs);
		}
	}
	@Override
	public void searchEorro() {
		mView.nullList();
	}
	
	public void initpop(){
		if(lists!=null && lists.size()>0){
			if(mView.GetNormAdapter()!=null){
				mView.GetNormAdapter().setData(lists);
				mView.GetNormAdapter().notifyDataSetInvalidated();
			}
		}
	}
	
	public void setSorType(String sorType){
		this.sorttype=sorType;
	}
	
	private void initlistView(){
		mView.GetAdapter().setData(spuProductDetailList);
		mView.GetAdapter().notifyDataSetInvalidated();
	}
	
	private int count;
	/**
	 * count holds the last tab tapped. It starts at 0, so the first price tap takes the else
	 * branch. Tab 3 only recolours, keeping the previous spuCount and sorttype, and every tap
	 * reloads through load().
	 */
	public void onClickTitle(int pos){
		switch (pos) {
		case 0:
			spuCount=3;
			sorttype="";
			mView.setTxtZhColor(true);
			mView.setTxtJgColor(false);
			mView.setTxtSxColor(false);
			mView.setTxtXlColor(false);
			break;
		case 1:
			spuCount=2;
			sorttype="2";
			mView.setTxtZhColor(false);
			mView.setTxtJgColor(false);
			mView.setTxtSxColor(false);
			mView.setTxtXlColor(true);
			break;
		case 2:
			// Clicking the price tab again toggles the sort direction
			if(count==pos){
				mView.setTxtDraw();
				if(spuCount==0){
					spuCount=1;
				}else{
					spuCount=0;
				}
			}else{
				mView.setTxtZhColor(false);
				mView.setTxtJgColor(true);
				mView.setTxtSxColor(false);
				mView.setTxtXlColor(false);
				// For example, a first price tap with tag 0 gives spuCount 0. A second tap calls
				// setTxtDraw and flips spuCount to 1, and sorttype is then read from the tag after
				// that call.
				if(mView.getTxtTag()==0){
					spuCount=0;
				}else{
					spuCount=1;
				}
			}
			sorttype=""+mView.getTxtTag();
			break;
		case 3:
			mView.setTxtZhColor(false);
			mView.setTxtJgColor(false);
			mView.setTxtSxColor(true);
			mView.setTxtXlColor(false);
			break;
		
		default:
			break;
		}
		count=pos;
		load();
	}

	public boolean isLogin(){
		return SharedPredUtils.getIsLogin(context);
	}
	public void onClickCat(SpuProductDetail data){
		RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
		// Adds one unit, with the SPU id sent as sku_id and type "spu". This needs a stored user
		// for custom_id.
		FormBody body = new FormBody.Builder()
				.add("custom_id", SharedPredUtils.GetUser(context).getCustom_id())
				.add("sku_id", data.getSpuid())
                .add("type", "spu")
				.add("num", "1")
				.build();
		mModel.load(context, Const.BUYCARIADD+StrUtil.GetEncryption(), body,3);
	}

	
	public void loadSearchHistory(){
		try {
			// 0 and 8 are the values of View.VISIBLE and View.GONE. Any database exception leaves
			// visibility unchanged.
			List<SearchHistoryModel> modelList = dm.findAllPerson();
			if(modelList !=null && modelList.size() > 0)
			{
				mView.setTwoFlowLayout(modelList);
				mView.setHistoryVisibility(0);
			}else{
				mView.setHistoryVisibility(8);
			}
		} catch (Exception ex) {

		}
	}
	public boolean getIsHistory(){
		try {
			List<SearchHistoryModel> modelList = dm.findAllPerson();
			if(modelList !=null && modelList.size() > 0)
			{
				return true;
			}else{
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}
	
	public void saveSearchHistory(){
		try {
			// Stores the current search text under the fixed app_name "lsb". Failures are ignored
			// silently.
			SearchHistoryModel searchHistory=new SearchHistoryModel();
			searchHistory.setSearch(mView.getSearch());
			searchHistory.setApp_name("lsb");
			dm.insert(searchHistory);
		} catch (Exception ex) {

		}
	}	
	public void deleteAllHistory(){
		try {
			dm.deleteAll();
		} catch (Exception ex) {
		}
	}
}
