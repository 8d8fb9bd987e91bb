package com.app.xzwl.homepage.live.model;

import android.content.Context;

import com.app.xzwl.R;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

/**
 * Runs one live screen's RTC engine: made when first needed, as
 * an audience member of a live-broadcasting channel. Calls run on the caller's thread; the
 * engine's callbacks reach the screens through the event handler.
 */
public class WorkerThread {
    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        mContext = context.getApplicationContext();
    }

    public RtcEngine getRtcEngine() {
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.private_app_id),
                    mEngineEventHandler.mRtcEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            mRtcEngine.enableVideo();
        }
        return mRtcEngine;
    }

    public void joinChannel(String channel, int uid) {
        getRtcEngine().joinChannel(null, channel, "OpenLive", uid);
        mEngineConfig.mChannel = channel;
    }

    public void leaveChannel(String channel) {
        getRtcEngine().leaveChannel();
        mEngineConfig.mChannel = null;
    }

    public void muteRemoteVideoStream(boolean muted) {
        getRtcEngine().muteAllRemoteVideoStreams(muted);
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }
}
