/*
 * Sends HTTP requests with OkHttp and hands the results of most asynchronous requests back through
 * an Android Handler. postAsynHttp, postAsynHttpLong and getHttp each register their
 * NetResultCallback in the callbacks map under a fresh key and then enqueue the request. On
 * OkHttp's worker thread they pack the key, a type (0 for a body, 1 for an error) and the payload
 * into a MSG_TYPE_NET message. mHandler then looks the key up, removes it and calls onResult or
 * onError on its own thread. postHttp blocks and returns the body instead, and uploadImage passes
 * OkHttp's own Callback straight through without using the map.
 */
package com.example.consult.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientManager {
    /**
     * Shared instance created lazily by getInstance; the public constructor still allows separate
     * instances, each with its own map and handler.
     */
    private static OkHttpClientManager mInstance;
    private Context context;
    /**
     * Pending callbacks keyed by newKey. An entry is added before its request is enqueued and
     * removed when its message is handled, so the size counts deliveries still outstanding.
     */
    private Map<String, NetResultCallback> callbacks = new HashMap<>();
    /**
     * Counter shared by all requests of this manager, so keys stay distinct even when one callback
     * object is reused.
     */
    private final AtomicInteger requestSeq = new AtomicInteger();

    /**
     * Example: with the counter at 4, a callback whose toString() is "cb" gets "cb#5" and its next
     * request gets "cb#6", so two overlapping requests with the same callback don't overwrite each
     * other's entry.
     */
    private String newKey(NetResultCallback callback) {
        return callback.toString() + "#" + requestSeq.incrementAndGet();
    }

    /**
     * Double-checked lazy creation: the context of the first caller is the one kept, and later
     * calls return the existing instance and ignore their argument.
     */
    public static OkHttpClientManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager(context);
                }
            }
        }
        return mInstance;
    }

    public OkHttpClientManager(Context context) {
        this.context = context;
    }

    /**
     * Runs on the calling thread and blocks until the whole body is read, which Android forbids on
     * the main thread. Any IOException propagates to the caller, and a non-2xx response returns
     * its body like any other.
     */
    public String postHttp(String url, FormBody.Builder params) throws IOException {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = buildPostRequest(url, params);
        Response response = mOkHttpClient.newCall(request).execute();
        String str = response.body().string();
        String json = "" + str;
        return json;
    }


    public Request buildPostRequest(String url, FormBody.Builder params) {
        // Fixes the fields added to params so far into a form-encoded body posted to url.
        FormBody formBody = params.build();
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
    }

    /**
     * Asynchronous POST. callback must be non-null, because its toString() is part of the key that
     * links the response back to it.
     */
    public void postAsynHttp(String url, RequestBody body, final NetResultCallback callback) {
        // Registers the callback before enqueueing, so the entry already exists when the handler
        // looks the key up.
        final String key = newKey(callback);
        callbacks.put(key, callback);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url).addHeader("Content-Type", "application/form-data; charset=UTF-8")
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The error text is the exception's stack frames, one per line. The exception
                // message itself is not included.
                if (callback != null) {
                    Bundle b = new Bundle();
                    // obtainMessage ties the message to mHandler, so sendToTarget queues it on the
                    // handler's thread.
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 1);
                    b.putString("key", key);
                    StringBuffer buffer = new StringBuffer();
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    if (stackTraceElements != null && stackTraceElements.length > 0) {
                        for (StackTraceElement element : stackTraceElements) {
                            buffer.append(element.toString());
                            buffer.append("\n");
                        }

                    }
                    b.putString("error", buffer.toString());
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 0);
                    b.putString("key", key);
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    // The body is read here on OkHttp's thread; sendBody still turns this into
                    // type 1 if the read fails.
                    sendBody(msg, b, response);
                }
            }
        });
    }

    /**
     * POST of a JSON body: the body's own media type (application/json) is what OkHttp sends, so
     * the delivery is postAsynHttp's.
     */
    public void postAsynHttpJson(String url, RequestBody body, final NetResultCallback callback) {
        postAsynHttp(url, body, callback);
    }

    /**
     * Same key registration and delivery as postAsynHttp, but the client's read and write timeouts
     * are raised to 100 seconds each. The connect timeout keeps OkHttp's default.
     */
    public void postAsynHttpLong(String url, RequestBody body, final NetResultCallback callback) {
        final String key = newKey(callback);
        callbacks.put(key, callback);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url).addHeader("Content-Type", "application/form-data; charset=UTF-8")
                .post(body)
                .build();

        // newBuilder derives a client with the longer timeouts. The request built above needs no
        // change, because timeouts belong to the client.
        mOkHttpClient = mOkHttpClient.newBuilder()
                .readTimeout(100L, TimeUnit.SECONDS)
                .writeTimeout(100L, TimeUnit.SECONDS)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 1);
                    b.putString("key", key);
                    StringBuffer buffer = new StringBuffer();
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    if (stackTraceElements != null && stackTraceElements.length > 0) {
                        for (StackTraceElement element : stackTraceElements) {
                            buffer.append(element.toString());
                            buffer.append("\n");
                        }

                    }
                    b.putString("error", buffer.toString());
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 0);
                    b.putString("key", key);
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    sendBody(msg, b, response);
                }
            }
        });
    }

    /**
     * GET with no body or extra headers; its delivery through the map and handler is the same as
     * postAsynHttp.
     */
    public void getHttp(String url, final NetResultCallback callback) {
        final String key = newKey(callback);
        callbacks.put(key, callback);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 1);
                    b.putString("key", key);
                    StringBuffer buffer = new StringBuffer();
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    if (stackTraceElements != null && stackTraceElements.length > 0) {
                        for (StackTraceElement element : stackTraceElements) {
                            buffer.append(element.toString());
                            buffer.append("\n");
                        }

                    }
                    b.putString("error", buffer.toString());
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    b.putInt("type", 0);
                    b.putString("key", key);
                    msg.setData(b);
                    msg.what = MSG_TYPE_NET;
                    sendBody(msg, b, response);
                }
            }
        });
    }


    /**
     * Bypasses the key map and mHandler: OkHttp calls callback directly on its worker thread, so
     * the caller must post any UI work to the main thread itself.
     */
    public void uploadImage(String url, MultipartBody body, Callback callback) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Puts the response body on the message, whose data is b, and sends it. A body that can't be
     * read (the connection drops mid-body) is sent as a failure, type 1, with its stack trace.
     */
    private static void sendBody(Message msg, Bundle b, Response response) {
        try {
            // string() reads the whole body into memory and closes it.
            msg.obj = response.body().string();
        } catch (IOException e) {
            // b is the bundle already given to setData, so these puts reach the message. They
            // overwrite the caller's type 0, and msg.obj stays null.
            b.putInt("type", 1);
            b.putString("error", Log.getStackTraceString(e));
        }
        msg.sendToTarget();
    }

    /**
     * Tag that marks this manager's network messages; handleMessage ignores any message with
     * another what.
     */
    private static final int MSG_TYPE_NET = 1001;
    // Delivers network results to the registered callback on the handler's thread
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_NET) {
                String key = msg.getData().getString("key");
                int type = msg.getData().getInt("type");
                // Removing the entry before invoking the callback means each key is delivered at
                // most once and the map holds no finished callbacks.
                NetResultCallback rc = callbacks.get(key);
                callbacks.remove(key);
                Log.d("asjf", "callbacks.Size = " + callbacks.size());
                // Any type other than 0 or 1 leaves the callback removed but never called.
                if (type == 0) {
                    // msg.obj holds the body text set by sendBody.
                    rc.onResult((String) msg.obj);
                    msg.obj = null;
                } else if (type == 1) {
                    rc.onError(msg.getData() != null ? msg.getData().getString("error") : "failed");
                }
            }
        }
    };
}
