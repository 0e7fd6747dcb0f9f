/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the chat and friend-circle jobs (issue 8).
 */
package apistub;

class Circles {

    private final ApiServer mServer;

    Circles(ApiServer server) {
        mServer = server;
    }

    void register() {
    }
}
