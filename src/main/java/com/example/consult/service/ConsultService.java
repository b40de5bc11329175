/*
 * Keeps one WebSocket session to a consult dispatcher and relays what it receives to the app as
 * broadcasts. onCreate opens the socket to the URL from the application's net config. The first
 * onStartCommand sends a login built from the start bundle, and later starts that carry a FILE
 * type send picture URLs as FILE commands. Each incoming text frame is read by its "cmd" number
 * and passed on as a package-limited broadcast, with the type in NOTIFICATION and any payload in
 * NOTIFICATION_MSG. AV_START starts a 30-second heartbeat and stores the business id used later by
 * FILE and END_BUSINESS. The socketStopped flag makes sure that only one of remote close, failure
 * or onDestroy sends the close broadcast or the end-business and logout messages.
 */
package com.example.consult.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.example.consult.CustomApplication;
import com.example.consult.common.WebSocketClient;
import com.example.consult.model.Data;
import com.example.consult.view.consult.DispatcherEnum;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultService extends BaseService {

    /**
     * Broadcast type sent when the socket closes or fails while the service still considers it
     * open.
     */
    public static final int NOTIFICATION_CLOSE = 0;

    /**
     * Broadcasts carry this action, and setPackage keeps them inside this app's package.
     */
    public static final String NOTIFICATION_ACTION = "com.cdfortis.gophar.NOTIFICATION";
    /**
     * Extra key for the int type: a DispatcherEnum value or NOTIFICATION_CLOSE on outgoing
     * broadcasts, and the request type on later start intents, where a missing extra reads as -1.
     */
    public static final String NOTIFICATION = "notification";
    /**
     * Extra key for the string payload; on an incoming FILE start intent it holds a JSON array of
     * picture URLs.
     */
    public static final String NOTIFICATION_MSG = "notification_msg";

    private static final String TAG = "ConsultService";

    public static final String KEY_STRATEGY = "strategy";
    public static final String KEY_PROVIDER_ID = "providerId";
    public static final String KEY_DATA = "data";
    public static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Key of the Bundle extra that only the first onStartCommand reads for login.
     */
    public static final String KEY_BUNDLE_START = "bundle_start";

    private WebSocketClient webSocketClient;
    private CustomWebSocketListener listener;
    /**
     * Starts true and is set false by onCreate even when connectSocket logged an exception. The
     * first of onClosed, onFailure or onDestroy sets it back to true, so the others skip their
     * close work.
     */
    private boolean socketStopped = true;
    /**
     * Tells the first start command (login) apart from later ones (file upload); onDestroy resets
     * it.
     */
    private boolean serviceStarted = false;
    /**
     * Null until an AV_START message supplies "businessId"; both uploadPic and sendEndBusiness use
     * it.
     */
    private Long dispatchBusinessId;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service onCreate");
        // The listener must exist before connectSocket hands it to the client.
        listener = new CustomWebSocketListener();
        webSocketClient = new WebSocketClient();
        webSocketClient.init();
        connectSocket(((CustomApplication) getApplication()).getNetConfig().getSocketUrl());
        socketStopped = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Defers to BaseService, which returns null.
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "service onStartCommand");
        // On the first start only, a bundle under KEY_BUNDLE_START triggers the login message;
        // with no bundle nothing is sent, and the flag still marks the service as started.
        if (!serviceStarted) {
            serviceStarted = true;
            Bundle bundle = intent.getBundleExtra(KEY_BUNDLE_START);
            if (bundle != null) {
                login(bundle);
            }
        } else {
            // Later starts act only on the FILE type. For example, a NOTIFICATION_MSG of
            // ["a.jpg","b.jpg"] becomes two FILE commands tagged with dispatchBusinessId; text
            // that is not a JSON array is logged and dropped.
            if (intent.getIntExtra(NOTIFICATION, -1) == DispatcherEnum.FILE.getValue()) {
                String picUrl = intent.getStringExtra(NOTIFICATION_MSG);
                Log.i(TAG, "opt picUrl:" + picUrl);
                try {
                    JSONArray picUrlJsonArray = new JSONArray(picUrl);
                    this.uploadPic(dispatchBusinessId, picUrlJsonArray);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "socket close status:" + socketStopped);
        // Runs only if neither close nor failure has already ended the session. The end-business
        // and logout messages go out first, and socketStopped is set before closeSocket so the
        // later onClosed callback neither broadcasts nor calls stopSelf again.
        if (!socketStopped) {
            sendEndBusiness();
            sendLogOut();
            socketStopped = true;
            this.closeSocket();
        }
        // Always removed, because heartTask would otherwise keep rescheduling itself after the
        // service is gone.
        heartBeatHandler.removeCallbacks(heartTask);
        serviceStarted = false;
        Log.i(TAG, "Consult service onDestroy");
    }

    /**
     * Any exception from connect is logged and swallowed, so the service keeps running without a
     * socket.
     */
    private void connectSocket(String url) {
        try {
            webSocketClient.connect(url, listener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends {"cmd": MOBILE_LOGIN, "data": {...}} with the strategy, device id and the Data
     * object's JSON under "jsonValue". A missing strategy reads as 0.
     */
    private void login(Bundle bundle) {
        JsonObject json = new JsonObject();
        int strategy = bundle.getInt(KEY_STRATEGY);
        // strategy 3 addresses a specific provider
        if (strategy == 3) {
            json.addProperty(KEY_PROVIDER_ID, bundle.getString(KEY_PROVIDER_ID));
        }
        String deviceId = bundle.getString(KEY_DEVICE_ID);
        Data data = (Data) bundle.getSerializable(KEY_DATA);
        JsonObject dataJson = data.toJson();

        json.addProperty("stratey", strategy);
        json.addProperty(KEY_DEVICE_ID, deviceId);
        json.add("jsonValue", dataJson);

        JsonObject dispatcherJson = new JsonObject();
        dispatcherJson.addProperty("cmd", DispatcherEnum.MOBILE_LOGIN.getValue());
        dispatcherJson.add(KEY_DATA, json);
        webSocketClient.sendString(dispatcherJson.toString());
        Log.i(TAG, "dispatcher login info:" + dispatcherJson.toString());
    }

    /**
     * Turns dispatcher frames into broadcasts and ends the service when the socket closes or fails
     * on its own.
     */
    private final class CustomWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
            Log.i(TAG, "socket onOpen,response:ssss");
            if (response != null) {
                try {
                    // Reading the response body for the log consumes it.
                    Log.i(TAG, "socket onOpen,response:" + response.body().string());
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        @Override
        public void onMessage(@NotNull WebSocket socket, @NotNull String text) {
            // Null or empty frames skip parsing but still reach the log line at the end.
            if (text != null && !("").equals(text)) {
                try {
                    JSONObject json = new JSONObject(text);
                    // optInt yields 0 when "cmd" is missing or not a number.
                    int type = json.optInt("cmd");

                    if (type == DispatcherEnum.MOBILE_LOGIN.getValue()) {
                        JSONObject dataJson = json.optJSONObject(ConsultService.KEY_DATA);
                        // The strategy id is forwarded as text, for example intVal 3 becomes "3";
                        // a missing intVal gives "0".
                        int strategyId = dataJson.optInt("intVal", 0);
                        Log.i(TAG, "------ mobile login");
                        sendNotificationWithMsg(type, String.valueOf(strategyId));
                    } else if (type == DispatcherEnum.WATCH_SUCCESS.getValue()) {
                        Log.i(TAG, "------ watch success");
                        JSONObject dataJson = json.optJSONObject(ConsultService.KEY_DATA);
                        // optString gives "" when "provider" is absent.
                        String provider = dataJson.optString("provider");
                        sendNotificationWithMsg(DispatcherEnum.WATCH_SUCCESS.getValue(), provider);
                    } else if (type == DispatcherEnum.WATCH_FAILURE.getValue()) {
                        Log.i(TAG, "------ watch failure");
                        sendNotification(type);
                    } else if (type == DispatcherEnum.END_BUSINESS.getValue()) {
                        Log.i(TAG, "end business message");
                        sendNotification(type);
                    } else if (type == DispatcherEnum.WATCH_WAIT.getValue()) {
                        Log.i(TAG, "------ watch wait 排队等候。。。。");
                        // Of these branches, only WATCH_WAIT checks for a missing data object
                        // before reading it.
                        JSONObject dataJson = json.optJSONObject(ConsultService.KEY_DATA);
                        if (dataJson != null) {
                            int status = dataJson.optInt("intVal");
                            sendNotificationWithMsg(DispatcherEnum.WATCH_WAIT.getValue(), String.valueOf(status));
                        }
                    } else if (type == DispatcherEnum.PUSH_DRUG.getValue()) {
                        Log.i(TAG, "------ push drug");
                        JSONObject dataJson = json.optJSONObject(ConsultService.KEY_DATA);
                        // If jsonValue is a nested object, optString returns its JSON text, which
                        // is forwarded as is.
                        String content = dataJson.optString("jsonValue");
                        if (content != null) {
                            sendNotificationWithMsg(DispatcherEnum.PUSH_DRUG.getValue(), content);
                        }
                    } else if (type == DispatcherEnum.FILE.getValue()) {
                        // FILE frames from the server are only logged; no broadcast is sent.
                        Log.i(TAG, "------ FILE");
                    } else if (type == DispatcherEnum.AV_START.getValue()) {
                        // Heartbeats start only once audio/video begins and are posted to the
                        // main-thread handler; each AV_START replaces any pending task.
                        heartBeatHandler.removeCallbacks(heartTask);
                        heartBeatHandler.post(heartTask);
                        Log.i(TAG, "------ AV_START");
                        JSONObject dataJson = json.optJSONObject(ConsultService.KEY_DATA);
                        String content = dataJson.optString("jsonValue");
                        // optLong gives 0 when "businessId" is absent, and that 0 then tags later
                        // file uploads and END_BUSINESS.
                        dispatchBusinessId = dataJson.optLong("businessId");
                        if (content != null) {
                            sendNotificationWithMsg(DispatcherEnum.AV_START.getValue(), content);
                        }
                    } else if (type == DispatcherEnum.NO_ANSWER.getValue()) {
                        Log.i(TAG, "------ no answer......");
                        sendNotification(DispatcherEnum.NO_ANSWER.getValue());
                    } else if (type == DispatcherEnum.HEART_BEAT.getValue()) {
                        // Heartbeat replies are only logged.
                        Log.i(TAG, "------ send HEART_BEAT");
                    } else {
                        // Any other cmd is broadcast as its raw number with no payload.
                        Log.i(TAG, "-----异常状态");
                        sendNotification(type);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            Log.i(TAG, "socket onMessage,text:" + text);
        }

        @Override
        public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
            Log.i(TAG, "onMessage bytes: " + bytes);
        }

        @Override
        public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            Log.i(TAG, "socket onClosing,reason:" + reason);
            // Stops the heartbeat as soon as either side starts closing.
            heartBeatHandler.removeCallbacks(heartTask);
        }

        @Override
        public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
            Log.i(TAG, "socket onClosed,reason:" + reason);
            // True only when the close did not come from onDestroy. The service then broadcasts
            // NOTIFICATION_CLOSE and stops itself, and onDestroy skips end-business and logout
            // because the flag is already set.
            if (!socketStopped) {
                sendNotification(NOTIFICATION_CLOSE);
                socketStopped = true;
                ConsultService.this.stopSelf();
            }
        }

        @Override
        public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t,
                @org.jetbrains.annotations.Nullable Response response) {
            Log.e(TAG, t.getMessage(), t);
            // Same handling as onClosed, plus stopping the heartbeat, since a failure may come
            // without any onClosing.
            heartBeatHandler.removeCallbacks(heartTask);
            if (!socketStopped) {
                sendNotification(NOTIFICATION_CLOSE);
                socketStopped = true;
                ConsultService.this.stopSelf();
            }
            Log.i(TAG, "socket onFailure,response:sssss");
            if (response != null) {
                try {
                    Log.i(TAG, "socket onFailure,response:" + response.body().string());
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Sends {"cmd": END_BUSINESS, "data": {"businessId": id}} using the id stored from the last
     * AV_START.
     */
    private void sendEndBusiness() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", DispatcherEnum.END_BUSINESS.getValue());
            JSONObject dataJson = new JSONObject();
            dataJson.put("businessId", dispatchBusinessId);
            json.put("data", dataJson);
            webSocketClient.sendString(json.toString());
            Log.i(TAG, "------ send message end business");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Logout carries only the command number, with no data.
     */
    private void sendLogOut() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", DispatcherEnum.LOGOUT.getValue());
            webSocketClient.sendString(json.toString());
            Log.i(TAG, "------ send message logout");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Sends a single FILE command holding one URL in "stringValue".
     */
    private void sendFile(Long businessId, String stringValue) {
        JsonObject dispatcherJson = new JsonObject();
        dispatcherJson.addProperty("cmd", DispatcherEnum.FILE.getValue());
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("businessId", businessId);
        dataJson.addProperty("stringValue", stringValue);
        dispatcherJson.add("data", dataJson);
        webSocketClient.sendString(dispatcherJson.toString());
        Log.i(TAG, "------ send file:" + dispatcherJson.toString());
    }

    /**
     * A null or empty array sends nothing. Otherwise it sends one FILE message per element, in
     * array order, and optString turns non-string elements into their text form.
     */
    public void uploadPic(Long businessId, JSONArray picJsonArray) {
        if (picJsonArray == null || picJsonArray.length() == 0) {
            return;
        }
        int length = picJsonArray.length();
        for (int i = 0; i < length; i++) {
            String picUrlPath = picJsonArray.optString(i);
            sendFile(businessId, picUrlPath);
        }
    }

    private void closeSocket() {
        try {
            // 1000 is the WebSocket normal-closure code; any exception is logged and ignored.
            webSocketClient.closeSocket(1000, "close");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Type-only broadcast, for events with no payload.
     */
    private void sendNotification(int type) {
        Intent intent = new Intent(NOTIFICATION_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(NOTIFICATION, type);
        sendBroadcast(intent);
    }

    /**
     * Same broadcast with a string payload under NOTIFICATION_MSG.
     */
    private void sendNotificationWithMsg(int type, String content) {
        Intent intent = new Intent(NOTIFICATION_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(NOTIFICATION, type);
        intent.putExtra(NOTIFICATION_MSG, content);
        sendBroadcast(intent);
    }

    /**
     * Created with no Looper argument while the service object is built, so the Looper is taken
     * from the thread that constructs it.
     */
    private Handler heartBeatHandler = new Handler();
    private Runnable heartTask = new Runnable() {
        @Override
        public void run() {
            // The null check skips sending but still reschedules below.
            if (webSocketClient != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", DispatcherEnum.HEART_BEAT.getValue());
                    // The data field is sent as an empty string.
                    json.put("data", "");
                    Log.i(TAG, "send heart beat" + json.toString());
                    webSocketClient.sendString(json.toString());
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            // Reschedules itself every 30 s (30 * 1000 = 30000 ms) until its callbacks are
            // removed.
            heartBeatHandler.postDelayed(this, 30 * 1000);
        }
    };
}
