/*
 * Review screen for a single product. The presenter fills in the product image, name and price
 * from the launching intent, and a star bar and a text box collect the review. The presenter is
 * created before initView, and getIntent is called only after the views are bound, so its setter
 * calls find them ready. The star bar forwards the grade, the submit text calls loadComment, and
 * onSuccess closes the screen.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.CommentProductPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.product.CommentProductView;
import com.ixbefen.kangxu.widget.StarBar;

public class CommentProductActivity extends BaseActivity implements View.OnClickListener, CommentProductView {

    private ImageView img_goods;
    private TextView txt_goods_name;
    private TextView txt_price;
    private StarBar starBar;
    private EditText edit_content;
    private TextView txt_commit;
    private CommentProductPersenterImpl mPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_comment_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("商品评价");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        mPersenter = new CommentProductPersenterImpl(this, this);
        // initView has to run before getIntent, because the presenter's callbacks setImgGoods,
        // setTxtGoodsName and setTxtPrice write into the views bound here.
        initView();
        mPersenter.getIntent();
    }

    private void initView() {
        img_goods = (ImageView) findViewById(R.id.img_goods);
        txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_commit = (TextView) findViewById(R.id.txt_commit);
        edit_content = (EditText) findViewById(R.id.edit_content);

        starBar = (StarBar) findViewById(R.id.starBar);
        txt_commit.setOnClickListener(this);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // A mark of 4.5f is truncated by the cast and sent as "4".
                mPersenter.setGrade((int) mark+"");
            }
        });
    }

    @Override
    public void onClick(View v) {
        mPersenter.loadComment();
    }

    @Override
    public void onSuccess() {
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
        // Whitespace is trimmed, so input made only of spaces reaches the presenter as an empty
        // string.
        return edit_content.getText().toString().trim();
    }

    @Override
    public void setImgGoods(String img) {
        ImageUtil.fuz(img,this.img_goods,this);
    }

    @Override
    public void setTxtGoodsName(String name) {
        this.txt_goods_name.setText(name);
    }

    @Override
    public void setTxtPrice(String price) {
        this.txt_price.setText(price);
    }
}
