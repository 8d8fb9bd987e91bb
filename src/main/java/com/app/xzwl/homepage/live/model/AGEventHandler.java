package com.app.xzwl.homepage.live.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * What a live screen hears from the RTC engine, forwarded by MyEngineEventHandler.
 */
public interface AGEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);
}
