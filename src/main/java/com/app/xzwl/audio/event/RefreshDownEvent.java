package com.app.xzwl.audio.event;

/**
 * Posted when lessons were added to the offline downloads.
 */
public class RefreshDownEvent {
}
