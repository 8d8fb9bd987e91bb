/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the course player, its catalog and lesson media.
 */
package com.app.stubserver;

final class PlayerRoutes {
    private PlayerRoutes() {
    }

    static void register(StubServer server) {
    }
}
