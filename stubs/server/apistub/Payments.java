/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the payment-service jobs (issue 6).
 */
package apistub;

class Payments {

    private final ApiServer mServer;

    Payments(ApiServer server) {
        mServer = server;
    }

    void register() {
    }
}
