/*
 * Lists the current user's subordinate users in a pull-to-refresh list, with
 * MySubordinatePersenterImpl doing the loading, navigation and updates while this activity serves
 * as its MySubordinateView. The intent's "type" string picks the listing mode. It goes to the
 * adapter and to the presenter through getType and setType, and an item tap in mode "1" changes it
 * to "3" to drill into that member's users. An edit popup collects five text fields that the
 * presenter reads through the getEdit getters and fills through the setEdit setters. Both the back
 * key and the title-bar back button route through the presenter's finish rather than closing
 * directly.
 */
package com.ixbefen.kangxu.activity.account;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.MySubordinateAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MySubordinatePersenterImpl;
import com.ixbefen.kangxu.view.home.MySubordinateView;
import com.ixbefen.kangxu.widget.PullToRefreshView;

/**
 * （我的）我的用户
 */
public class MySubordinateActivity extends BaseActivity implements
		MySubordinateView,
		PullToRefreshView.OnHeaderRefreshListener,
    	PullToRefreshView.OnFooterRefreshListener {

    public ListView listView;
    private MySubordinatePersenterImpl mPersenter;
	private PullToRefreshView mPullToRefreshView;
	private MySubordinateAdapter adapter;
	/**
	 * Mode string shared with the presenter, which can change it through setType.
	 */
	private String type = "";
	private PopupWindow mPopupWindow;
	/**
	 * These fields are assigned only when the edit popup is built, so they stay null until the
	 * first edit.
	 */
	private EditText edit_nickname,//昵称
					edit_hospital,//医院
					edit_department,//科室
					edit_remarkphone,//备注手机号
					edit_wxcode;//微信号
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subordinate);
		setLeft(0, R.mipmap.ic_esc, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPersenter.finish();
			}
		});

		setStatusBarColor();
		setTitleText("我的用户");
		// The type is read before init because init passes it to the adapter's constructor.
		Intent intent = getIntent();
        if (intent != null) {
           type = intent.getStringExtra("type");
           if (type.equals("1")) {
               setTitleText("我的专业社区员");
		}
        }
		init();
		// The presenter is created after init, so the listeners set up in init reach it only when
		// they fire. loadData comes last, once the list and refresh view are ready.
		mPersenter = new MySubordinatePersenterImpl(this, this);
		mPersenter.loadData();
	}

	private void init() {
		mPullToRefreshView = findViewById(R.id.pull_refresh_view);
        listView = findViewById(R.id.list_view);
        adapter=new MySubordinateAdapter(this,type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
            }
        });
		adapter.setOnItemClickListener(new MySubordinateAdapter.OnItemClickListener() {
			@Override
			public void onItemDeleteClick(View view, int position) {

			}

			@Override
			public void onItemClick(View view, int position) {
				//是专业社区员
				if (type.equals("1")){
					type = "3";
					mPersenter.loadData(position);
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onItemUpdateClick(View view, int position) {
				// The popup is built first so the edit fields exist before setInit, because the
				// setEdit setters use them without a null check.
				showPopWindowPass(view,position);
				mPersenter.setInit(position);
			}
		});
        // A page size of 10000 makes one request return effectively the whole list; getPageNo
        // reports this value.
        mPullToRefreshView.setPerpage(10000);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setFocusable(false);
        mPullToRefreshView.setClickable(false);
	}

	private void showPopWindowPass(View anchorView, final int pos) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_nhd, null);
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		TextView txt_cancel, txt_sure;

		edit_nickname = contentView.findViewById(R.id.edit_nickname);
		edit_hospital=contentView.findViewById(R.id.edit_hospital);
		edit_department=contentView.findViewById(R.id.edit_department);
		edit_remarkphone=contentView.findViewById(R.id.edit_remarkphone);
		edit_wxcode=contentView.findViewById(R.id.edit_wxcode);

		txt_cancel = contentView.findViewById(R.id.txt_cancel);
		txt_sure = contentView.findViewById(R.id.txt_sure);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		txt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving leaves the popup open; it is closed in onSuccessUpdate.
				mPersenter.update(pos);
			}
		});

		LinearLayout ll_bg =  contentView.findViewById(R.id.ll_bg);
		ll_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
		// A click listener makes the content area clickable, so taps inside the form are consumed
		// and do not reach the dismissing background.
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y+mPopupWindow.getHeight());
		mPopupWindow.showAsDropDown(anchorView);
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onShow(String msg) {
		tip(msg);
		releasRefreshView();
	}

	@Override
	public String getPage() {
		if(mPullToRefreshView != null)
			return String.valueOf(mPullToRefreshView.getPage());
		return "1";
	}

	/**
	 * Despite its name, this returns the page size, 10000 after init or 10 before it.
	 */
	@Override
	public String getPageNo() {
		if(mPullToRefreshView != null)
			return String.valueOf(mPullToRefreshView.getPerpage());
		return "10";
	}

	@Override
	public void setTotalCount(int totalCount) {
		mPullToRefreshView.setTotalCount(totalCount);
	}

    @Override
    public void releasRefreshView() {
        if(mPullToRefreshView != null){
            mPullToRefreshView.onFooterRefreshComplete();
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

	@Override
	public void loadNull() {
		// The integer selects one of the refresh view's built-in result displays.
		mPullToRefreshView.showLoadingResult(6);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Each getter returns the trimmed field text, or an empty string if the popup has never been
	 * opened.
	 */
	@Override
	public String getEditNickname() {
		if (edit_nickname != null){
			return edit_nickname.getText().toString().trim();
		}
		return "";
	}

	@Override
	public String getEditHospital() {
		if (edit_hospital != null){
			return edit_hospital.getText().toString().trim();
		}
		return "";
	}

	@Override
	public String getEditDepartment() {
		if (edit_department != null){
			return edit_department.getText().toString().trim();
		}
		return "";
	}

	@Override
	public String getEditRemarkphone() {
		if (edit_remarkphone != null){
			return edit_remarkphone.getText().toString().trim();
		}
		return "";
	}

	@Override
	public String getEditWxcode() {
		if (edit_wxcode != null){
			return edit_wxcode.getText().toString().trim();
		}
		return "";
	}

	@Override
	public void setEditNickname(String str) {
		edit_nickname.setText(str);
	}

	@Override
	public void setEditHospital(String str) {
		edit_hospital.setText(str);
	}

	@Override
	public void setEditDepartment(String str) {
		edit_department.setText(str);
	}

	@Override
	public void setEditRemarkphone(String str) {
		edit_remarkphone.setText(str);
	}

	@Override
	public void setEditWxcode(String str) {
		edit_wxcode.setText(str);
	}

	/**
	 * The popup may never have been created, hence the null check before dismissing.
	 */
	@Override
	public void onSuccessUpdate() {
		tip("修改成功");
		if (mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void setTitleTextImpl(String title) {
		setTitleText(title);
	}

	@Override
	public void finishView() {
		finish();
	}

	@Override
	public ListView GetListView() {
		return listView;
	}

	@Override
	public MySubordinateAdapter GetAdapter() {
		return adapter;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPersenter.loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPersenter.loadData();
	}

	/**
	 * Back is handled on key release and consumed, so the presenter decides whether to go up a
	 * level or finish.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			mPersenter.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
