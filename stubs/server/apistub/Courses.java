/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the course (video) jobs (issue 7).
 */
package apistub;

class Courses {

    private final ApiServer mServer;

    Courses(ApiServer server) {
        mServer = server;
    }

    void register() {
    }
}
