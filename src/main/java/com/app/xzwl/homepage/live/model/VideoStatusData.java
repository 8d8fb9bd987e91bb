package com.app.xzwl.homepage.live.model;

import android.view.SurfaceView;

/**
 * One video tile: the user's uid, the view drawing the video, its status and volume.
 */
public class VideoStatusData {
    public int mUid;
    public SurfaceView mView;
    public int mStatus;
    public int mVolume;

    public VideoStatusData(int uid, SurfaceView view, int status, int volume) {
        this.mUid = uid;
        this.mView = view;
        this.mStatus = status;
        this.mVolume = volume;
    }
}
