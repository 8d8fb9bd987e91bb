/*
 * Stand-in for Agora's RTC SDK (io.agora.rtc), a video service that can't be had here.
 * The engine's callbacks; each does nothing unless overridden. They arrive on the main thread.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** The result of a last-mile network probe. */
    public static class LastmileProbeResult {
        public short state;
        public int rtt;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }
}
