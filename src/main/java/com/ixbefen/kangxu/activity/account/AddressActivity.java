/*
 * Shows the user's delivery addresses in a list and lets them add, edit, delete or, when the
 * screen is opened for picking, select one. AddressPresenterImpl does the work. It is created
 * before the adapter because AddressAdapter takes it as an argument. It reloads the list on every
 * onResume and calls back into this view through GetAdapter, toUpdate, onShowConfirm, onShow,
 * endfinish and getFlag. The "ADDR" intent extra switches row taps into selection mode, and the
 * "id" extra is handed to the adapter.
 */
package com.ixbefen.kangxu.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.AddressAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.AddressPresenterImpl;
import com.ixbefen.kangxu.view.home.AddressView;

public class AddressActivity extends BaseActivity implements AddressView {
    private AddressPresenterImpl mPresenter;
    private ListView listView;
    private AddressAdapter adapter;
    /**
     * Holds the "ADDR" extra, which is null when the caller sent none, so every reader has to
     * check for null first.
     */
    private String flag = "";
    private TextView text_add;
    /**
     * Read from the "id" extra, 0 when the extra is absent, and passed unchanged to the adapter.
     */
    private int addrID=0;
    private ImageView img_add_addr;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        setTitleText("编辑收货地址");
        flag = getIntent().getStringExtra("ADDR");
        addrID = getIntent().getIntExtra("id",0);
        // Must run before init(), which hands mPresenter to the adapter and to the list's click
        // listener.
        mPresenter = new AddressPresenterImpl(this,this);
        init();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init(){
        text_add = findViewById(R.id.txt_add_addr);
        text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both add controls send the same id of "add" to AddUserAddrActivity, while
                // toUpdate opens that same screen with the presenter's own bundle.
                bundle.putString("id", "add");
                jumpNewActivity(AddUserAddrActivity.class, bundle);
            }
        });
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new AddressAdapter(this,mPresenter,addrID);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap selects an address only when the screen was opened with ADDR set to
                // "ADDR". With a null or different flag, row taps do nothing here.
                if (flag != null){
                    if (flag.equals("ADDR")){
                        mPresenter.onSelect(position);
                    }
                }
            }
        });
        img_add_addr = findViewById(R.id.img_add_addr);
        img_add_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", "add");
                jumpNewActivity(AddUserAddrActivity.class, bundle);
            }
        });
        // Restyles the shared title bar as black, 18dp, fake bold text with 0.09em letter spacing.
        // setLetterSpacing needs API 21, which is why init and onCreate carry
        // RequiresApi(LOLLIPOP).
        TextView tx_num = findViewById(R.id.tx_title_center);
        tx_num.setTextColor(getResources().getColor(R.color.black));
        tx_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        TextPaint tp = tx_num.getPaint();
        tp.setFakeBoldText(true);

        tx_num.setLetterSpacing((float) 0.09);
    }

    @Override
    public void onError() {

    }

    @Override
    public AddressAdapter GetAdapter() {
        return adapter;
    }

    @Override
    public void onShow(String message) {
        tip(message);
    }

    @Override
    public void toUpdate(Bundle bundle) {
        jumpNewActivity(AddUserAddrActivity.class,bundle);
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list when the user comes back from
        // the add or edit screen, as well as on first show.
        mPresenter.GetAddressList();
        super.onResume();

    }

    @Override
    public void endfinish(Intent intent) {
        // Returns result code 99 with whatever intent the presenter built, then closes the screen.
        setResult(99,intent);
        finish();
    }

    @Override
    public void onShowConfirm(final int id) {
        new AlertDialog.Builder(this).setTitle("您确定要删除吗？").setMessage("删除后数据将无法恢复！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteone(id);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    @Override
    public String getFlag() {
        return flag;
    }
}
