/*
 * Claims coupon 1 for user 1002 with a direct HTTP post, then expects the coupon total on
 * MyRewardActivity, opened with type 1, to equal the server's count of that user's coupons.
 */
package com.ixbefen.kangxu.jobs;

import android.content.Intent;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.MyRewardActivity;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My coupons (MyRewardActivity type 1) list the coupons the user holds. */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    @Test
    public void heldCouponsAreListed() throws Exception {
        StandIns.logIn("13900139000", "123456");
        // The call is made synchronously with OkHttp, and the response is closed without being
        // read.
        new OkHttpClient().newCall(new Request.Builder().url(Const.RECEIVECOUPONS + StrUtil.GetEncryption())
                .post(new FormBody.Builder().add("custom_id", "1002").add("coupon_id", "1").build()).build()).execute().close();
        // The count is taken after the claim, so it matches whatever the server stored, duplicate
        // or not.
        String expected = "" + ProductJobTest.count("ucoupons", "1002", null, null);
        MyRewardActivity coupons = Robolectric.buildActivity(MyRewardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRewardActivity.class).putExtra("type", 1)).setup().get();
        StandIns.await("coupons", () -> coupons.findViewById(R.id.txt_total_coupon) != null
                && expected.equals(((TextView) coupons.findViewById(R.id.txt_total_coupon)).getText().toString()));
    }
}
