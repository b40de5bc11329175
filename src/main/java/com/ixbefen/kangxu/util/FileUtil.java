package com.ixbefen.kangxu.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's picture folder on external storage, and file uploads.
 */
public class FileUtil {

    /** Where taken and cropped pictures are kept; ends with "/". */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/kangxu/";

    public static void createSDCardDir() {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Blocking multipart POST of the files, each in a part named "file"; returns the response
     * body, or "" when the upload fails. Call it off the main thread.
     */
    public static String formUpload(String url, List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            builder.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }
}
