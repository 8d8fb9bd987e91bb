/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the course tab, the open-course tab and replays.
 */
package com.app.stubserver;

final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(StubServer server) {
    }
}
