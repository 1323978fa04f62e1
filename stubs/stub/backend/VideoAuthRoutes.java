/*
 * Part of the STAND-IN backend (see StubBackend): the endpoints of one area of the app.
 */
package stub.backend;

class VideoAuthRoutes {

    static void register(StubBackend backend) {
    }
}
