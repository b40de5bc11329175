/*
 * Uploads a small PNG to the app's image upload endpoint with OkHttp, then opens
 * PDFDatabaseActivity on the returned url. The test expects the PDF container to stay gone and the
 * ImageView to show a bitmap laid out at the full screen width.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.PDFDatabaseActivity;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.StrUtil;

import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A prescription that is a picture (the stand-in's prescriptions are pictures) is shown by
 * the PDF screen's picture branch, at the screen's width. The PDF branch is not driven: Robolectric's
 * PdfRenderer can't render a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionPdfJobTest {

    /**
     * Base64 text of the PNG bytes that are decoded and uploaded in the test.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    @Test
    public void prescriptionPictureIsShown() throws Exception {
        StandIns.logIn("13800138000", "123456");
        // the prescription picture, put on the server as the consultation side does
        String url;
        // The upload url is Const.LOADIMAGE with StrUtil.GetEncryption()'s output appended, and
        // the multipart form sends one PNG part named "file".
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Const.LOADIMAGE + StrUtil.GetEncryption())
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "recipe.png",
                        RequestBody.create(MediaType.parse("image/png"), Base64.getDecoder().decode(PNG))).build())
                .build()).execute()) {
            // The stored url is read from data.message in the reply; a missing key throws
            // JSONException and fails the test.
            url = new JSONObject(r.body().string()).getJSONObject("data").getString("message");
        }
        PDFDatabaseActivity view = Robolectric.buildActivity(PDFDatabaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFDatabaseActivity.class).putExtra("pdfurl", url)).setup().get();
        // For a picture url the PDF root is set to GONE.
        assertEquals(View.GONE, view.findViewById(R.id.remote_pdf_root).getVisibility());
        ImageView picture = view.findViewById(R.id.img_recipe);
        // Polled because the picture loads asynchronously; the check waits for a BitmapDrawable
        // whose bitmap is one pixel wide.
        StandIns.await("prescription shown", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 1);
        // The ImageView is laid out at the display width, so the one-pixel bitmap is shown scaled
        // up to the screen's width.
        assertEquals(view.getResources().getDisplayMetrics().widthPixels, picture.getWidth());
    }
}
