package com.app.xzwl.homepage.live.model;

/**
 * The local user's uid in the channel and the channel joined.
 */
public class EngineConfig {
    public int mUid;
    public String mChannel;
}
