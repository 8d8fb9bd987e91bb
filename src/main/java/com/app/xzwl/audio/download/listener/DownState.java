package com.app.xzwl.audio.download.listener;

/**
 * The states of one download: START (saved, not yet begun), DOWN (reading), PAUSE (paused by the
 * user), STOP (stopped), ERROR (failed), FINISH (the whole file is in the save path).
 */
public enum DownState {
    START,
    DOWN,
    PAUSE,
    STOP,
    ERROR,
    FINISH
}
