// Stand-in for Agora RTC SDK 3.x's io.agora.rtc.IRtcEngineEventHandler (the SDK's engine needs
// native libraries that can't load here): the callbacks the app overrides, doing nothing by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
