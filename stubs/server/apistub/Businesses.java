/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the business, assistant, link and drug-list jobs (issue 9).
 */
package apistub;

class Businesses {

    private final ApiServer mServer;

    Businesses(ApiServer server) {
        mServer = server;
    }

    void register() {
    }
}
