package com.mobile.mainframe.commontools.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Wi-Fi helpers for the camera set-up: the current network, whether a network is in reach or
 * configured, the band, and joining a network by name and password.
 */
public class WifiSupportUtil {
    /**
     * What the platform reports when the network name cannot be read.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The name of the network the phone is on, without quotes; "<unknown ssid>" when there is none.
     */
    public static String getWIFIName(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return UNKNOWN_SSID;
        }
        return removeQuotes(info.getSSID());
    }

    /**
     * Whether the current network is on the 2.4 GHz band.
     */
    public static boolean is24GHz(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * Whether the last scan found a network of that name.
     */
    public static boolean isEffective(String ssid, Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return false;
        }
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The saved configuration of that network, or null when the phone has none.
     */
    public static WifiConfiguration isExsits(String ssid, Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config.SSID != null && ssid.equals(removeQuotes(config.SSID))) {
                return config;
            }
        }
        return null;
    }

    /**
     * Joins the network (open when the password is empty, else WPA), saving it first when the phone
     * does not know it yet. The callback gets whether the join could be started.
     */
    public static void connectWifiApByNameAndPwd(Context context, String ssid, String pwd, CallBack callBack) {
        WifiManager wifiManager = getWifiManager(context);
        boolean result = false;
        if (wifiManager != null && !TextUtils.isEmpty(ssid)) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            int networkId;
            WifiConfiguration exist = isExsits(ssid, context);
            if (exist != null) {
                networkId = exist.networkId;
            } else {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + ssid + "\"";
                if (TextUtils.isEmpty(pwd)) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                } else {
                    config.preSharedKey = "\"" + pwd + "\"";
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                }
                networkId = wifiManager.addNetwork(config);
            }
            if (networkId != -1) {
                result = wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
            }
        }
        if (callBack != null) {
            callBack.connnectResult(result);
        }
    }

    private static String removeQuotes(String ssid) {
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public interface CallBack {
        void connnectResult(boolean connectResult);
    }
}
