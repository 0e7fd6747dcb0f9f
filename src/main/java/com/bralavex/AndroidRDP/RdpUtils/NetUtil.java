/*
 * Tells whether an active network is connected, using ConnectivityManager. It answers false
 * whenever the context, the service or the active network info is missing.
 */
package com.bralavex.AndroidRDP.RdpUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class: NetUtil
 * 网络工具
 **/
public class NetUtil {

    /**
     * 网络是否可用（Context 为 null 时视为不可用）
     **/
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
