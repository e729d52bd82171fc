/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * accounts (login, register, codes, password), user info, avatar, feedback,
 * version check, error log, areas, schools, subjects and the user's books. One backend with the new app's: the same users, tokens and seed.
 */
package server;

class LegacyUsers {

    private final AatServer s;

    LegacyUsers(AatServer server) {
        s = server;
    }

    Object route(String path, AatServer.Req r) {
        switch (path) {
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }
}
