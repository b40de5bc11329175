/*
 * Order review screen where three star bars send integer ratings to a CommentPersenterImpl and a
 * submit button asks it to post the review. onCreate binds the views, then creates the presenter
 * and has it read the launching intent. The presenter reaches the intent and the typed text
 * through getIntentComment and getMessage, and the list through getAdapter and setListHeight.
 * onSuccess closes the screen.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.CommentAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.CommentPersenterImpl;
import com.ixbefen.kangxu.view.product.CommentView;
import com.ixbefen.kangxu.widget.StarBar;

public class CommentActivity extends BaseActivity implements CommentView {

    private StarBar starBar_fwtd;
    private StarBar starBar_wl;
    private StarBar starBar_fh;
    private TextView txt_commit;
    private ListView listView;
    private CommentAdapter adapter;
    private CommentPersenterImpl mPersenter;
    private EditText edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("订单评价");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        initView();
        // The presenter is created after initView, so getIntent can fill the adapter and call back
        // into views that already exist.
        mPersenter = new CommentPersenterImpl(this,this);
        mPersenter.getIntent();
    }

    private void initView() {
        starBar_fwtd = (StarBar) findViewById(R.id.starBar_fwtd);
        starBar_wl = (StarBar) findViewById(R.id.starBar_wl);
        starBar_fh = (StarBar) findViewById(R.id.starBar_fh);
        // The star listeners are registered before mPersenter is assigned; this works because they
        // read the field only when a rating changes after onCreate.
        setOnClick();
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_commit = (TextView) findViewById(R.id.txt_commit);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.loadComment();
            }
        });
        // The list height is measured here while the adapter is still empty; setListHeight lets it
        // be measured again after the rows change.
        setListViewHeightBasedOnChildren(listView);
    }

    private void setOnClick() {
        starBar_fwtd.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The cast binds before the string concatenation, so half-star marks are cut off:
                // 3.5f is sent as "3", and 0.5f as "0".
                mPersenter.setService_grade((int) mark+"");
            }
        });
        starBar_wl.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                mPersenter.setLogistics_grade((int) mark+"");
            }
        });
        starBar_fh.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                mPersenter.setShip_grade((int) mark+"");
            }
        });
    }

    @Override
    public void onSuccess() {
        // A successful submission closes the review screen.
        finish();
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void onError() {

    }

    public Intent getIntentComment() {
        return getIntent();
    }

    public String getMessage() {
        // Leading and trailing spaces are removed, so "  good  " becomes "good" and text made only
        // of spaces becomes the empty string.
        return edit_content.getText().toString().trim();
    }

    @Override
    public CommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListHeight() {
        setListViewHeightBasedOnChildren(listView);;
    }
}
