package com.app.xzwl.homepage.live.event;

/**
 * EventBus event: the live chat may not be used (talk not allowed).
 */
public class AgoralIsTalkFailEvent {
}
