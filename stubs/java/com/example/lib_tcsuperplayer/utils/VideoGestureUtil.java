/*
 * Stand-in for the Tencent super-player library's gesture helper (com.example.lib_tcsuperplayer),
 * which can't be had here. Only the member the live controller calls: whether the last gesture
 * was a seek along the video. A live stream has no seek gesture, so it never is.
 */
package com.example.lib_tcsuperplayer.utils;

public class VideoGestureUtil {
    private boolean mVideoProgressModel;

    public boolean isVideoProgressModel() {
        return mVideoProgressModel;
    }
}
