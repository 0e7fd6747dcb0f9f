/*
 * Holds the server base URLs that Constant picks from for HOST; each ends with a slash, so
 * endpoint paths are appended directly.
 */
package com.bralavex.eWorld.config;

public class AppConfig {
    public static final String RELEASE_SERVER_DOMAIN = "http://www.appserver.example/api/";    //正式域名
    public static final String TEST_SERVER_DOMAIN = "http://203.0.113.10:8989/api/";      //测试接口域名
    public static final String RELEASE_TEST_SERVER_DOMAIN = "http://203.0.113.10:8989/api/";//release测试接口域名
}
