package com.example.consult.common;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.concurrent.TimeUnit;

/**
 * One dispatcher WebSocket on OkHttp. Messages sent before the socket opens are queued by OkHttp
 * and go out once it is open; the listener's callbacks run on OkHttp's thread.
 */
public class WebSocketClient {

    private OkHttpClient client;
    private WebSocket webSocket;

    public void init() {
        client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    public void connect(String url, WebSocketListener listener) {
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    public void sendString(String text) {
        if (webSocket != null) {
            webSocket.send(text);
        }
    }

    public void closeSocket(int code, String reason) {
        if (webSocket != null) {
            webSocket.close(code, reason);
            webSocket = null;
        }
    }
}
