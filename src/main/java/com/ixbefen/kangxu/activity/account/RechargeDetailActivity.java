/*
 * Shows one recharge record passed in the launching intent under the key "data". onCreate reads
 * the record before calling init, which fills the amount, order number, order total, formatted
 * time and payment label into their text views and then styles the title.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.RechargeModel;
import com.ixbefen.kangxu.util.DataUtil;

public class RechargeDetailActivity extends BaseActivity {
    private RechargeModel data;
    private TextView txt_total_amount, txt_time, txt_type, txt_amount, txt_no;

    @RequiresApi(api = 21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargedetail);
        setLeft(0, R.mipmap.ic_exit_s);
        setStatusBarColor();
        setTitleText("充值详情");
        // A missing extra leaves data null, and init then leaves the detail fields unset. This
        // must run before init, which reads data.
        data = (RechargeModel) getIntent().getSerializableExtra("data");
        init();
    }

    @RequiresApi(api = 21)
    public void init() {
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_no = (TextView) findViewById(R.id.txt_no);
        if (data != null) {
            // Appending "" turns the amount into a String, so setText shows it as text whatever
            // numeric type getAmount returns.
            txt_total_amount.setText(data.getAmount() + "");
            txt_no.setText(data.getOrder_no());
            txt_amount.setText(data.getOrder_total() + "元");
            txt_time.setText(DataUtil.timeStamp2Date(data.getAdd_time(), ""));
            txt_type.setText(getType());
        }
        // The title styling runs whether or not a record was passed.
        TextView tv = (TextView) findViewById(R.id.tx_title_center);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setLetterSpacing(0.06f);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    /**
     * Returns "" when there is no record. Only the exact value "wxpay" selects the first label;
     * any other value, null included, gets the second.
     */
    public String getType() {
        if (data == null) {
            return "";
        }
        if (data.getPayment_type() != null && data.getPayment_type().equals("wxpay")) {
            return "微信";
        } else {
            return "支付宝";
        }
    }
}
