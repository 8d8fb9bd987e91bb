package com.app.xzwl.homepage.live.event;

/**
 * EventBus event: signalling log-in failed.
 */
public class AgoraLoginFailEvent {
}
