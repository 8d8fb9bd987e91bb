package com.app.xzwl.audio.event;

/**
 * EventBus event: a lesson was played, so the learning record shown elsewhere is out of date.
 */
public class RefreshLeanRecordEvent {
}
