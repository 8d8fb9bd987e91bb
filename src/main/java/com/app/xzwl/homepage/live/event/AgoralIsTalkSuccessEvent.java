package com.app.xzwl.homepage.live.event;

/**
 * EventBus event: the live chat may be used (talk allowed).
 */
public class AgoralIsTalkSuccessEvent {
}
