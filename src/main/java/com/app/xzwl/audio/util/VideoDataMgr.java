package com.app.xzwl.audio.util;

/**
 * Holds the one listener that the video screens set and clear (they only ever clear it, on
 * destroy, so that this singleton keeps no finished screen).
 */
public class VideoDataMgr {
    private static VideoDataMgr sInstance;
    private GetVideoInfoListListener mListener;

    public interface GetVideoInfoListListener {
    }

    public static synchronized VideoDataMgr getInstance() {
        if (sInstance == null) {
            sInstance = new VideoDataMgr();
        }
        return sInstance;
    }

    public void setGetVideoInfoListListener(GetVideoInfoListListener listener) {
        mListener = listener;
    }
}
