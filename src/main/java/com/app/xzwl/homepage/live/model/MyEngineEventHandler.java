/*
 * Fans the RTC engine's callbacks out to the live screens. The engine is given mRtcEventHandler,
 * and each of its five overridden callbacks walks the handler list and calls the same-named
 * AGEventHandler method with the same arguments. Screens join with addEventHandler and leave with
 * removeEventHandler. The list is copy-on-write, so each loop walks a snapshot: adding or removing
 * a handler during a callback does not throw, and a handler removed mid-loop still gets that one
 * call.
 */
package com.app.xzwl.homepage.live.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the RTC engine's callbacks and hands each to every registered AGEventHandler.
 */
public class MyEngineEventHandler {
    private final CopyOnWriteArrayList<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(AGEventHandler handler) {
        // addIfAbsent means adding the same handler twice still gives it one call per event, and a
        // single remove drops it.
        mHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Package-private so that WorkerThread can pass it to RtcEngine.create; callbacks the engine
     * has but this class does not override reach no screen.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler handler : mHandlers) {
                handler.onLastmileQuality(quality);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (AGEventHandler handler : mHandlers) {
                handler.onLastmileProbeResult(result);
            }
        }
    };
}
