package com.example.consult.common;

/**
 * The consultation server's addresses, read from the system properties "consult.server" (HTTP
 * base, ends with '/') and "consult.socket" (the dispatcher WebSocket); both default to this machine.
 */
public class NetConfig {

    private final String server = System.getProperty("consult.server", "http://127.0.0.1:8322/");
    private final String socketUrl = System.getProperty("consult.socket", "ws://127.0.0.1:8323/ws_third");

    public String getServer() {
        return server;
    }

    public String getSocketUrl() {
        return socketUrl;
    }
}
