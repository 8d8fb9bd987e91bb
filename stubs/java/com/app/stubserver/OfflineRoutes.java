/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of offline lessons.
 */
package com.app.stubserver;

final class OfflineRoutes {
    private OfflineRoutes() {
    }

    static void register(StubServer server) {
    }
}
