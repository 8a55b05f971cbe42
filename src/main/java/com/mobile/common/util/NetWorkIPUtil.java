package com.mobile.common.util;

import android.content.Context;

/**
 * The phone's address on the Wi-Fi network it is connected to.
 */
public class NetWorkIPUtil {

    private NetWorkIPUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The Wi-Fi IPv4 address in dotted form, or "" when the phone is not on Wi-Fi.
     */
    public static String getIp(Context context) {
        if (context == null || !NetUtils.isWifiConn(context)) {
            return "";
        }
        String ip = new WifiUtils(context).getIPString();
        return "0.0.0.0".equals(ip) ? "" : ip;
    }
}
