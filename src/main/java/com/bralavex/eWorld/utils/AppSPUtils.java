/*
 * Reads and writes string values in the preferences file named by Constants.SP_APP, resolving it
 * through the application singleton on each call.
 */
package com.bralavex.eWorld.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bralavex.eWorld.app.EWorldApplication;

public class AppSPUtils {
    /**
     * Chosen once at class load: private mode up to API 10, multi-process mode on later versions;
     * OR-ing with MODE_PRIVATE, which is zero, leaves this value unchanged.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    private static final int MODE_SPEC = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) ?
            Context.MODE_PRIVATE
            : Context.MODE_MULTI_PROCESS;

    public static SharedPreferences getSharedPreferences(String name) {
        return EWorldApplication.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE | MODE_SPEC);
    }

    public static SharedPreferences getAppSharedPreferences() {
        return getSharedPreferences(Constants.SP_APP);
    }

    public static String getValueFromPreferences(String key, String defValue) {
        SharedPreferences sp = getAppSharedPreferences();
        return sp.getString(key, defValue);
    }

    public static void setValueToPreferences(String key, String value) {
        try {
            SharedPreferences preferences = getAppSharedPreferences();
            if (preferences != null) {
                // commit writes synchronously on the calling thread; any exception is printed and
                // dropped, so the caller gets no signal that the write did not happen.
                preferences.edit().putString(key, value).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
