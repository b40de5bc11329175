// Stand-in for Agora RTC SDK 3.x's io.agora.rtc.RtcEngine. The real engine needs native libraries
// that can't load here and its channels live on Agora's cloud, which is not rebuilt: this engine
// takes the settings it is given, renders nothing, and on joinChannel reports, off the UI thread
// as the SDK does, the join and the first video frame of the other party of the call.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;
    private boolean videoEnabled;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtcEngine(handler);
    }

    /** The SDK frees its native engine here; this one holds nothing outside the instance. */
    public static void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /** uid 0 lets the engine pick this user's uid; returns 0 (success) or -2 (no channel name). */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        Random random = new Random();
        final int localUid = uid != 0 ? uid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final int remoteUid = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, localUid, 0);
                if (videoEnabled) {
                    handler.onFirstRemoteVideoDecoded(remoteUid, 640, 360, 0);
                }
            }
        }, "rtc-stand-in").start();
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return videoEnabled ? 0 : -1;
    }
}
