package com.example.consult.common;

import com.example.consult.CustomApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consultation server's client. Every call blocks, so callers run it off the main thread. A
 * reply is {"returnCode":{"key","content"},"data":…}; each call but register sends the token kept
 * in the login info.
 */
public class ApplicationClient {

    private final CustomApplication application;
    private final OkHttpClient client = new OkHttpClient();

    public ApplicationClient(CustomApplication application) {
        this.application = application;
    }

    /** Signs the app in; data holds token and expire (seconds). */
    public JSONObject register(String appId, String secret, String flag) throws IOException, JSONException {
        return post("user/register", new FormBody.Builder()
                .add("appId", text(appId)).add("secret", text(secret)).add("flag", text(flag)).build());
    }

    public JSONObject login(String phone, String openId, String unionId) throws IOException, JSONException {
        return post("user/login", form().add("phone", text(phone))
                .add("openId", text(openId)).add("unionId", text(unionId)).build());
    }

    /** resIds: ERP ids joined by commas; data.drugs lists {drpId, onsellId} of those on sale. */
    public JSONObject queryDrugIdByResId(String resIds) throws IOException, JSONException {
        return post("drug/queryByResId", form().add("resIds", text(resIds)).build());
    }

    /** data: chainId, storeId, saleFlag. */
    public JSONObject queryChainInfo() throws IOException, JSONException {
        return post("chain/info", form().build());
    }

    /** data: appId and uid of the video call. */
    public JSONObject queryAgoraInfo() throws IOException, JSONException {
        return post("consult/agora", form().build());
    }

    /** The raw reply: data.list holds the doctors of the page. */
    public String getDoctorList(int page) throws IOException {
        return call("doctor/list", form().add("page", String.valueOf(page)).build());
    }

    public JSONObject getDoctorDetail(String account) throws IOException, JSONException {
        return post("doctor/detail", form().add("account", text(account)).build());
    }

    /**
     * Uploads the pictures of a business: a path naming a local file sends the file, any other
     * path (already uploaded) is sent as it is. data.picPathList holds the pictures' addresses.
     */
    public JSONObject uploadFileAllPath(String businessId, List<String> filePathList) throws IOException, JSONException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", text(application.getLoginInfo().getToken()))
                .addFormDataPart("businessId", text(businessId));
        for (String path : filePathList) {
            File file = new File(path);
            if (file.isFile()) {
                body.addFormDataPart("file", file.getName(), RequestBody.create(file, null));
            } else {
                body.addFormDataPart("path", path);
            }
        }
        return post("file/upload", body.build());
    }

    /** The prescription of an order; C00030016 when it has none. */
    public JSONObject getWxPresInfo(String orderId) throws IOException, JSONException {
        return post("pres/info", form().add("orderId", text(orderId)).build());
    }

    /** data: the address of the prescription's picture ("" while it has none). */
    public JSONObject getPicPath(String presId) throws IOException, JSONException {
        return post("pres/picPath", form().add("presId", text(presId)).build());
    }

    private FormBody.Builder form() {
        return new FormBody.Builder().add("token", text(application.getLoginInfo().getToken()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private JSONObject post(String path, RequestBody body) throws IOException, JSONException {
        return new JSONObject(call(path, body));
    }

    private String call(String path, RequestBody body) throws IOException {
        Request request = new Request.Builder()
                .url(application.getNetConfig().getServer() + path).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
