/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * school classes, teachers and classmates; homework and guided cases, their
 * answers and records. One backend with the new app's: the same users, tokens and seed.
 */
package server;

class LegacyHomework {

    private final AatServer s;

    LegacyHomework(AatServer server) {
        s = server;
    }

    Object route(String path, AatServer.Req r) {
        switch (path) {
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }
}
