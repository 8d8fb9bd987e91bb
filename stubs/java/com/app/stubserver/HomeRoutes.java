/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the home tab and the education lists.
 */
package com.app.stubserver;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
    }
}
