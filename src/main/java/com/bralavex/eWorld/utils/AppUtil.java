/*
 * Static helpers that read package, device and display facts and store simple values, all reached
 * through the application singleton's context. Package lookups return a fallback (empty string,
 * null or -1) when the package manager throws. Navigation-bar height depends on
 * checkDeviceHasNavigationBar, which on API 17 and later defers to hasSoftKeys. The share,
 * getShare, removeShare and clearShare methods all use the private preferences file named by
 * SHARED_DATA_NAME, which is a different file from the one AppSPUtils opens.
 */
package com.bralavex.eWorld.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bralavex.eWorld.app.EWorldApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class AppUtil {

    /**
     * Name of the preferences file behind every share, getShare, removeShare and clearShare call.
     */
    public static final String SHARED_DATA_NAME = "com.bralavex.eWorld";

    public static String getApiUrl() {
        return "http://203.0.113.10/api/";
    }

    public static Context getAppContext() {
        return EWorldApplication.getInstance().getApplicationContext();
    }

    public static String getAppPackageName() {
        // Stays empty if the package manager lookup throws.
        String packageName = "";
        try {
            packageName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).packageName;
        } catch (Exception e1) {
        }
        return packageName;
    }

    public static String getAppVersionName() {
        String versionName = null;
        try {
            versionName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e1) {
        }
        return versionName;
    }

    public static int getAppVersionCode() {
        // -1 marks a failed lookup, since the catch leaves this value untouched.
        int code = -1;
        try {
            code = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return code;
    }

    // 获取应用程序的ApplicationMetaData
    public static String getAppMetaData(String metaDataKey) {
        String ApplicationMetaData = "";
        try {
            // If the application has no meta-data bundle the dereference throws and the empty
            // default is kept; a bundle without the key yields null instead.
            ApplicationMetaData = getAppContext().getPackageManager().getApplicationInfo(getAppContext().getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString(metaDataKey);
        } catch (Exception e1) {
        }
        return ApplicationMetaData;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The platform may return null here; a fixed fallback string is used so callers never
        // receive null.
        if (androidId == null) {
            androidId = "1234567890000";
        }
        return androidId;
    }

    public static String getIMEI() {
        // This and getIMSI query the telephony service on each call, which requires the
        // phone-state permission.
        TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getIMSI() {
        TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static String getModel() {
        // Spaces become underscores, so a model of "A B C" is returned as "A_B_C".
        return Build.MODEL.replace(" ", "_");
    }

    /**
     * 获取状态栏的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int resourceId = 0;
        int statusBarHeight = 0;
        try {
            // Reads the status bar dimension's resource id by reflection on the platform's
            // internal dimen class, then converts it to pixels; any failure is printed and 0 is
            // returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getAppContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 取到底部虚拟导航栏的高度
     *
     * @return
     */
    public static int getNavigationBarHeight() {
        // Returns 0 both when no bar is detected and when the platform defines no
        // navigation_bar_height dimension, since getIdentifier yields 0 for a missing name.
        if (checkDeviceHasNavigationBar()) {
            Resources resources = getAppContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 检测是否有底部虚拟导航栏
     *
     * @return
     */
    public static boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        // Key presence is consulted only on API 14 to 16; below API 14 the method always returns
        // false.
        boolean hasMenuKey = ViewConfiguration.get(getAppContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // 4.0 至 4.1 有虚拟导航条也有物理按键；4.2 以上按屏幕真实尺寸判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!hasMenuKey && !hasBackKey) {
                hasNavigationBar = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            hasNavigationBar = hasSoftKeys();
        }
        return hasNavigationBar;
    }

    /**
     * 仅 4.2 以上 有效
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys() {
        // 获取当前屏幕的真实尺寸 ，如果有高度 则是虚拟导航键
        WindowManager windowManager = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full panel and getMetrics only the area left for the app; for
        // example a real height of 1920 against 1794 usable pixels means a bar takes the
        // difference and the method returns true.
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
    }

    public static Properties getProperties(String name) {
        Properties prop = new Properties();
        // try-with-resources closes the asset stream; if opening or loading fails the error is
        // printed and an empty or partly filled Properties is returned.
        try (InputStream is = EWorldApplication.getInstance().getAssets().open(name)) {
            prop.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop;
    }

    public static int getScreenWidth(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        // Uses getMetrics, so the size excludes system decorations that getRealMetrics would
        // include.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dpToPx(float dipValue) {
        final float scale = EWorldApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        final float scale = EWorldApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to 3
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int spToPx(float spValue) {
        float fontScale = EWorldApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result follows the user's font-size setting as well as screen
        // density.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void share(String key, String value) {
        // commit blocks until the write finishes, so a read right after sees the value; every
        // overload repeats this pattern.
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void share(String key, int value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void share(String key, long value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void share(String key, boolean value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getShare(String key, String value) {
        // The second argument is the default returned when the key is absent, not a value to
        // store.
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, value);
    }

    public static int getShare(String key, int value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, value);
    }

    public static long getShare(String key, long value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, value);
    }

    public static boolean getShare(String key, boolean value) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, value);
    }

    public static void removeShare(String key) {
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearShare() {
        // Removes every key in this file only; the AppSPUtils file is untouched.
        SharedPreferences sp = EWorldApplication.getInstance().getSharedPreferences(SHARED_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void sendMessage(Handler handler, Object data, int what) {
        // The message is delivered on the handler's thread with what and obj taken from the
        // arguments.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    public static int getImgRes(String prefix, int index) {
        // Builds a drawable name by appending the index, e.g. prefix "icon_" with 3 looks up
        // "icon_3"; getIdentifier returns 0 when no such drawable exists.
        return EWorldApplication.getInstance().getResources().getIdentifier(prefix + String.valueOf(index), "drawable", getAppPackageName());
    }

    public static Uri getImageURI(int resResId) {
        return Uri.parse("res://" + getAppPackageName() + "/" + resResId);
    }

    /**
     * Fixed user-facing messages for network and request failures.
     */
    public static String getNetworkException() {
        return "Network Exception!";
    }

    public static String getRequestException() {
        return "Request Exception!";
    }
}
