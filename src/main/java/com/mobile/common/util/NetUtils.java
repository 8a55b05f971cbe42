package com.mobile.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the phone's connectivity state from ConnectivityManager.
 */
public class NetUtils {

    /** No usable network. */
    public static final int NET_NONE = 0;
    /** Wi-Fi. */
    public static final int NET_WIFI = 1;
    /** Mobile data through a wap access point. */
    public static final int NET_CMWAP = 2;
    /** Mobile data through a net access point. */
    public static final int NET_CMNET = 3;

    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * True when some network is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the active network is Wi-Fi and connected.
     */
    public static boolean isWifiConn(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Kind of the active network: NET_NONE (0), NET_WIFI (1), NET_CMWAP (2) or NET_CMNET (3).
     * Mobile data counts as NET_CMNET unless its access point name ends with "wap".
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            if (extra != null && extra.toLowerCase().endsWith("wap")) {
                return NET_CMWAP;
            }
            return NET_CMNET;
        }
        // Ethernet and other links carry data like a net access point.
        return NET_CMNET;
    }
}
