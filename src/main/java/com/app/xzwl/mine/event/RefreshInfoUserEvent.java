/*
 * Event class with no fields or logic; only its type tells subscribers apart.
 */
package com.app.xzwl.mine.event;

/**
 * Package: com.app.xzwl.mine.event
 */
public class RefreshInfoUserEvent {
    public RefreshInfoUserEvent() {
        super();
    }
}
