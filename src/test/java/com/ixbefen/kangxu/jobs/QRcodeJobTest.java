/*
 * Opens QRcodeActivity for a logged-in user with content "1" and waits for the code image to be
 * drawn. It then uses the title-right menu twice. The share entry shows a toast that WeChat is
 * missing, and the save entry shows a success toast. The test ends by checking the layout of the
 * view that is saved.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.QRcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The invite QR code: shown, shared (WeChat absent), saved to the phone. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeJobTest {

    @Test
    public void showShareSave() throws Exception {
        StandIns.logIn("13700137000", "123456");
        QRcodeActivity qr = Robolectric.buildActivity(QRcodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRcodeActivity.class).putExtra("content", "1")).setup().get();
        assertEquals("扫一扫上面的二维码图案，成为社区员", ((TextView) qr.findViewById(R.id.tv_dis)).getText().toString());
        StandIns.await("QR code", () -> ((ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable() != null);

        qr.findViewById(R.id.imv_title_right).performClick();
        // Each tap on imv_title_right shows a new popup, and getLatestPopupWindow returns that
        // newest one. That is why the menu is opened again before the save entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_phone_tv).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        qr.findViewById(R.id.imv_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_phone_tv).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // the saved view holds the code, at half the screen's width or more
        View code = qr.findViewById(R.id.img_qrcode);
        // The code image must sit directly in ll_bitmap and be at least half the screen wide. For
        // example, 540 pixels passes on a 1080-pixel-wide screen.
        assertTrue(code.getParent() == qr.findViewById(R.id.ll_bitmap) && code.getWidth() * 2 >= qr.getResources().getDisplayMetrics().widthPixels);
    }
}
