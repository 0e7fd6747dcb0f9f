/*
 * Singleton wrapper over the app's default SharedPreferences. init must run before getInstance is
 * used, since getInstance returns null until then. Writes use commit, so each setter blocks until
 * the value is stored.
 */
package com.bralavex.eWorld.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用配置存储（登录账号/密码的 MD5、登录状态、服务器环境开关）
 * 须在读取 config/Constant 之前由 EWorldApplication.onCreate 调用 init
 */
public class PreferHelper {

    public static final String KEY_LOGIN_PHONE = "key_login_phone";
    public static final String KEY_LOGIN_PWD = "key_login_pwd";

    private static PreferHelper mInstance;

    private SharedPreferences mPreferences;

    private PreferHelper(Context context) {
        // The application context is used because the instance is held in a static field and
        // should not keep an activity alive.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        mInstance = new PreferHelper(context);
    }

    public static PreferHelper getInstance() {
        return mInstance;
    }

    public String getString(String key) {
        // Missing keys read as an empty string rather than null.
        return mPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存登录账号和密码的 MD5（自动登录用；登录时发送给服务器的也是密码的 MD5），不存明文
     */
    public void saveLoginInfo(String account, String password) {
        // Both keys are written in one edit and committed together.
        mPreferences.edit()
                .putString(KEY_LOGIN_PHONE, account)
                .putString(KEY_LOGIN_PWD, MD5.MD5Encode(password))
                .commit();
    }
}
