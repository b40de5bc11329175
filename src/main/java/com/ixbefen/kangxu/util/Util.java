package com.ixbefen.kangxu.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Helpers of the WeChat calls: image bytes for a share thumbnail, and a blocking POST.
 */
public class Util {

    /** The bitmap as PNG bytes; recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** Blocking POST of the text; the response body, or no bytes when the call fails. */
    public static byte[] httpPost(String url, String entity) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(entity, MediaType.parse("text/xml; charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : new byte[0];
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
