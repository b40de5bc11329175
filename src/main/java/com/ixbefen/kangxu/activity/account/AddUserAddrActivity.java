/*
 * Shows an address form and acts as the view of AddAddressPersenterImpl. The presenter reads the
 * form through the Get methods and fills it through the set methods. onCreate picks the title from
 * the "id" extra, finds the fields and creates the presenter. The save button hands control to the
 * presenter's verificationid. Results come back through onSuccess, which shows a toast and closes
 * the screen, or through onError and onShow, which only show a toast.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.AddAddressPersenterImpl;
import com.ixbefen.kangxu.view.home.AddUserAddrView;

/**
 * Form for one address. The "id" extra is "add" for a new address, otherwise the id of the address
 * to edit, whose detail the presenter loads into the form. AddressActivity reloads its list on
 * return.
 */
public class AddUserAddrActivity extends BaseActivity implements AddUserAddrView {
    private EditText et_province, et_city, et_area, et_addr, et_name, et_phone;
    private CheckBox chk_default;
    private String id;
    /**
     * Never shown on screen: it starts empty and changes only through setJd, so a new address
     * passes an empty value unless setJd is called.
     */
    private String jd = "";
    private AddAddressPersenterImpl mPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_addr);
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        // Comparing as "add".equals(id) means a missing extra (null) gets the edit title instead
        // of throwing.
        id = getIntent().getStringExtra("id");
        setTitleText("add".equals(id) ? "新增收货地址" : "编辑收货地址");
        et_province = findViewById(R.id.et_province);
        et_city = findViewById(R.id.et_city);
        et_area = findViewById(R.id.et_area);
        et_addr = findViewById(R.id.et_addr);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        chk_default = findViewById(R.id.chk_default);
        mPersenter = new AddAddressPersenterImpl(this, this);
        findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.verificationid();
            }
        });
        // init is called last, once every field that the set methods write to has been found.
        mPersenter.init();
    }

    @Override
    public void onError() {
        tip("网络异常");
    }

    @Override
    public void onShow(String message) {
        tip(message);
    }

    @Override
    public void onSuccess() {
        tip("保存成功");
        // The toast is not tied to the screen, so it still appears after finish closes the form.
        finish();
    }

    @Override
    public String GetId() {
        return id;
    }

    @Override
    public String GetProvince() {
        // Each getter trims, so a field holding only spaces reads as empty.
        return et_province.getText().toString().trim();
    }

    @Override
    public String GetCity() {
        return et_city.getText().toString().trim();
    }

    @Override
    public String GetArea() {
        return et_area.getText().toString().trim();
    }

    @Override
    public String GetCpa() {
        // Joins the three parts with no separator: province "P", city "C" and an empty area give
        // "PC".
        return GetProvince() + GetCity() + GetArea();
    }

    @Override
    public String GetAddr() {
        return et_addr.getText().toString().trim();
    }

    @Override
    public String GetJd() {
        return jd;
    }

    @Override
    public String GetRecName() {
        return et_name.getText().toString().trim();
    }

    @Override
    public String GetRecPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public boolean GetChk() {
        return chk_default.isChecked();
    }

    @Override
    public void setCpa(String p, String c, String a) {
        et_province.setText(p);
        et_city.setText(c);
        et_area.setText(a);
    }

    @Override
    public void setAddr(String addr) {
        et_addr.setText(addr);
    }

    @Override
    public void setJd(String jd) {
        this.jd = jd;
    }

    @Override
    public void setRecName(String name) {
        et_name.setText(name);
    }

    @Override
    public void setRecPhone(String phone) {
        et_phone.setText(phone);
    }

    @Override
    public void setchk(boolean chk) {
        chk_default.setChecked(chk);
    }
}
