/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the settings, member and order jobs (issue 5).
 */
package apistub;

class Members {

    private final ApiServer mServer;

    Members(ApiServer server) {
        mServer = server;
    }

    void register() {
    }
}
