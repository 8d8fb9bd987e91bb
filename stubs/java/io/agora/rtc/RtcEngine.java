/*
 * Stand-in for Agora's RTC SDK (io.agora.rtc), a video service that can't be had here.
 * Channels live in this process: an engine joins a channel under a uid, and the broadcasters of a
 * channel (every member in the communication profile; in the live-broadcasting profile only those
 * with the broadcaster role) are announced to the other members with onUserJoined / onUserOffline.
 * Several engines may exist at once (each is one member, e.g. a teacher made by a test); destroy()
 * releases them all. A renderer view is a plain SurfaceView; no media flows. Callbacks arrive on
 * the main thread. A new application object starts an empty set of channels.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static Context sApp;
    private static final Map<String, List<RtcEngine>> sChannels = new HashMap<>();
    private static final List<RtcEngine> sEngines = new ArrayList<>();
    private static int sNextUid = 10000;

    private final IRtcEngineEventHandler mHandler;
    private int mProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int mRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String mChannel;
    private int mUid;
    private int mState = Constants.CONNECTION_STATE_DISCONNECTED;
    private boolean mDestroyed;
    private boolean mRemoteVideoMuted;
    private VideoCanvas mLocalCanvas;
    private final Map<Integer, VideoCanvas> mRemoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        Context app = context.getApplicationContext();
        if (app != sApp) {
            sApp = app;
            sChannels.clear();
            sEngines.clear();
        }
        RtcEngine engine = new RtcEngine(handler);
        sEngines.add(engine);
        return engine;
    }

    /** Releases every engine of the process: each leaves its channel. */
    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(sEngines)) {
            engine.leaveChannel();
            engine.mDestroyed = true;
        }
        sEngines.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        mProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        mRole = role;
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (mDestroyed || channelName == null || channelName.isEmpty()) {
                return -2;
            }
            if (mChannel != null) {
                return -17;
            }
            mChannel = channelName;
            mUid = optionalUid != 0 ? optionalUid : ++sNextUid;
            mState = Constants.CONNECTION_STATE_CONNECTED;
            List<RtcEngine> members = sChannels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                sChannels.put(channelName, members);
            }
            final String channel = channelName;
            final int uid = mUid;
            post(this, new Runnable() {
                @Override
                public void run() {
                    mHandler.onJoinChannelSuccess(channel, uid, 0);
                }
            });
            for (final RtcEngine other : members) {
                if (other.isBroadcaster()) {
                    final int otherUid = other.mUid;
                    post(this, new Runnable() {
                        @Override
                        public void run() {
                            mHandler.onUserJoined(otherUid, 0);
                        }
                    });
                }
                if (isBroadcaster()) {
                    post(other, new Runnable() {
                        @Override
                        public void run() {
                            other.mHandler.onUserJoined(uid, 0);
                        }
                    });
                }
            }
            members.add(this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (mChannel == null) {
                return 0;
            }
            List<RtcEngine> members = sChannels.get(mChannel);
            members.remove(this);
            final int uid = mUid;
            if (isBroadcaster()) {
                for (final RtcEngine other : members) {
                    post(other, new Runnable() {
                        @Override
                        public void run() {
                            other.mHandler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
                        }
                    });
                }
            }
            mChannel = null;
            mState = Constants.CONNECTION_STATE_DISCONNECTED;
            return 0;
        }
    }

    public int getConnectionState() {
        return mState;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        mRemoteVideoMuted = muted;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        mLocalCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        mRemoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int setLocalRenderMode(int mode) {
        if (mLocalCanvas != null) {
            mLocalCanvas.renderMode = mode;
        }
        return 0;
    }

    public int setRemoteRenderMode(int uid, int mode) {
        VideoCanvas canvas = mRemoteCanvases.get(uid);
        if (canvas != null) {
            canvas.renderMode = mode;
        }
        return 0;
    }

    private boolean isBroadcaster() {
        return mProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING || mRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    /** Delivers a callback on the main thread unless the engine has been destroyed by then. */
    private static void post(final RtcEngine to, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!to.mDestroyed) {
                    callback.run();
                }
            }
        });
    }
}
