/*
 * Builds app-wide storage paths and picks the server base URL from environment flags read through
 * PreferHelper. HOMEDIR and HOST are static finals computed once at class load, so flipping a flag
 * later leaves HOST unchanged for the life of the process.
 */
package com.bralavex.eWorld.config;

import android.os.Environment;

import com.bralavex.eWorld.utils.PreferHelper;

public class Constant {
    public static final String HOMEDIR = getHomeDIR();
    public static final String TEMP_CACHE_DIR = HOMEDIR + "/temp/";
    public static final String IMAGE_DIR = "/images/";
    public static final String HOST = getServerDomain();

    /**
     * These keys are compile-time constants, so getServerDomain can read them while HOST is being
     * initialized even though they are declared after it.
     */
    public static final String IS_RELEASE_ENVIRONMENT = "IS_RELEASE_ENVIRONMENT";        //正式版
    public static final String IS_WEB_TEST_ENVIRONMENT = "WEB_TEST_ENVIRONMENT";         //web测试版
    public static final String IS_RELEASE_TEST_ENVIRONMENT = "IS_RELEASE_TEST_ENVIRONMENT";//release测试版
    public static final String IS_TEST_ENVIRONMENT = "IS_TEST_ENVIRONMENT";               //测试版

    public static final String IS_FIRST_INSTALL = "isFirstInstall";

    private static final String getHomeDIR() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/eWorld";
    }

    private static final String getServerDomain() {
        // The release flag defaults to true and is checked first, so release wins when both flags
        // are on. With release off and release-test on, the result is RELEASE_TEST_SERVER_DOMAIN;
        // with both off, it is TEST_SERVER_DOMAIN. The web-test flag is never consulted.
        if (isReleaseEnvironment()) {
            return AppConfig.RELEASE_SERVER_DOMAIN;
        } else if (isReleaseTestEnvironment()) {
            return AppConfig.RELEASE_TEST_SERVER_DOMAIN;
        } else {
            return AppConfig.TEST_SERVER_DOMAIN;
        }
    }

    public static final boolean isReleaseEnvironment() {
        return PreferHelper.getInstance().getBoolean(IS_RELEASE_ENVIRONMENT, true);
    }

    private static final boolean isReleaseTestEnvironment() {
        return PreferHelper.getInstance().getBoolean(IS_RELEASE_TEST_ENVIRONMENT, false);
    }

    private static final boolean isWebTestEnvironment() {
        return PreferHelper.getInstance().getBoolean(IS_WEB_TEST_ENVIRONMENT, false);
    }
}
