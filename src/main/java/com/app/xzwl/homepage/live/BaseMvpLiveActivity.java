package com.app.xzwl.homepage.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.app.bussiness.base.mvp.BasePresenter;
import com.app.xzwl.BaseMVPActivity;
import com.app.xzwl.homepage.live.model.AGEventHandler;
import com.app.xzwl.homepage.live.model.EngineConfig;
import com.app.xzwl.homepage.live.model.MyEngineEventHandler;
import com.app.xzwl.homepage.live.model.WorkerThread;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * A screen with a presenter (BaseMVPActivity) and an RTC worker: after initial(), initUIandEvent()
 * and workThreadInited() run on the UI thread once the worker is ready. On destroy
 * deInitUIandEvent() runs before the view is dropped. The engine callbacks are empty here.
 */
public abstract class BaseMvpLiveActivity<P extends BasePresenter> extends BaseMVPActivity<P> implements AGEventHandler {
    private WorkerThread mWorker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorker = new WorkerThread(this);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs even when finishing: onDestroy undoes what workThreadInited sets up.
                initUIandEvent();
                workThreadInited();
            }
        });
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    public void workThreadInited() {
    }

    protected final WorkerThread worker() {
        return mWorker;
    }

    protected final EngineConfig config() {
        return mWorker.getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return mWorker.eventHandler();
    }

    protected RtcEngine rtcEngine() {
        return mWorker.getRtcEngine();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    @Override
    public void onLastmileQuality(int quality) {
    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {
    }
}
