/*
 * Part of the stand-in backend (see AatServer): the legacy screens' …/AatApi/<Controller>/<action> calls for
 * knowledge points, chapters, question types and papers; tests
 * made from what was chosen, answers, submits and scores, answer lists, records, reports, collections and wrong
 * questions. One backend with the new app's: the same users, tokens and seed.
 */
package server;

class LegacyPractice {

    private final AatServer s;

    LegacyPractice(AatServer server) {
        s = server;
    }

    Object route(String path, AatServer.Req r) {
        switch (path) {
            default: throw new AatServer.Fail("接口不存在: " + path);
        }
    }
}
