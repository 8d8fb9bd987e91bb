/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the mine tab and its screens.
 */
package com.app.stubserver;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(StubServer server) {
    }
}
