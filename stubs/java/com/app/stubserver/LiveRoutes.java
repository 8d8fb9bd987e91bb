/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the class live list and the live room.
 */
package com.app.stubserver;

final class LiveRoutes {
    private LiveRoutes() {
    }

    static void register(StubServer server) {
    }
}
