/*
 * Static helpers that read this app's package metadata from the PackageManager and keep small
 * values in private SharedPreferences files. Each getter returns a fixed default until its setter
 * has run. Setters write with apply(), so they return before the value reaches disk.
 * Directory-server settings are built from fixed defaults, handed to BusinessController, and can
 * be stored as Gson JSON.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class AppUtils {

    /**
     * Shared Gson instance that saveActiveModeParam uses to turn the config into JSON.
     */
    private static Gson gson = new Gson();

    private AppUtils() {
        // Throws if the private constructor is reached through reflection, so the class is only
        // used through its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * Looks up this app's PackageInfo and resolves its label resource id to a string; returns null
     * when the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the lookup failed or no versionName is set for the package.
        return versionName;
    }

    //检测所输入的app应用是否安装了
    public static boolean isAvilible(Context context, String packageName) {
        // Scans every installed package and compares names case-insensitively, stopping at the
        // first match; an empty list or a null packageName gives false.
        boolean available = false;
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName
                    .equalsIgnoreCase(packageName)) {
                available = true;
                break;
            }
        }

        return available;
    }


    public static String getSipId(Context context) {
        // The "sipId" file holds two keys, "id" here and "pushToken" for the token methods; an
        // empty string comes back until setSipId has stored a value.
        SharedPreferences sp = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        return sp.getString("id", "");
    }

    public static void setSipId(Context context, String sipId) {
        SharedPreferences pref = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        pref.edit().putString("id", sipId).apply();
    }
    public static String getTokenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        return sp.getString("pushToken", "");
    }

    /**
     * Writes the push token under "pushToken" in the same "sipId" file; despite the parameter
     * name, it leaves the stored SIP id untouched.
     */
    public static void setTokenId(Context context, String sipId) {
        SharedPreferences pref = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        pref.edit().putString("pushToken", sipId).apply();
    }
    /**
     * 获取二维码uuid
     *
     * @param context
     * @return
     */
    public static String getQrcodeUUID(Context context) {
        // Returns an empty string until setQrcodeUUID has run.
        SharedPreferences sp = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        return sp.getString("UUID", "");
    }

    public static void setQrcodeUUID(Context context, String uuid) {
        SharedPreferences pref = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        pref.edit().putString("UUID", uuid).apply();
    }

    public static boolean isShowNoviceGuidance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE);
        // Defaults to true, so the guidance counts as pending until setNoviceGuidance(context,
        // false) has been stored.
        return sp.getBoolean("isShowNoviceGuidance", true);
    }

    public static void setNoviceGuidance(Context context, boolean isShowNoviceGuidance) {
        SharedPreferences pref = context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE);
        pref.edit().putBoolean("isShowNoviceGuidance", isShowNoviceGuidance).apply();
    }


    /**
     * 获取本地设备 目录服务器数据
     *
     * @param context
     * @return
     */
    public static DirectoryServerCfg getActiveModeParam(Context context) {
        // Starts from fixed defaults for host, port and credentials, then passes the object to
        // BusinessController. The same object is returned, so any fields that call sets replace
        // the defaults. The context argument is not read.
        DirectoryServerCfg directoryServerCfg = new DirectoryServerCfg();
        directoryServerCfg.setDirectoryServerIp("p2pdl.directory.example");

        directoryServerCfg.setDirectoryServerPort(6004);
        directoryServerCfg.setDirectoryServerUsername("QQ");
        directoryServerCfg.setDirectoryServerPassword("DIRECTORY_SERVER_PASSWORD");

        BusinessController.getInstance().getDirectoryServerInfo(directoryServerCfg);

        return directoryServerCfg;
    }

    /**
     * 把数据保存到本地
     *
     * @param context
     */
    public static void saveActiveModeParam(Context context, DirectoryServerCfg activeModeParam) {
        SharedPreferences pref = context.getSharedPreferences("active_mode", Context.MODE_PRIVATE);
        // Stores the whole config as one JSON string under "active_mode_param" in the
        // "active_mode" file, replacing any earlier value.
        pref.edit().putString("active_mode_param", gson.toJson(activeModeParam)).apply();
    }

    /**
     * Returns the app's package name, or null when the lookup fails.
     */
    public synchronized static String getPackageName(Context context) {
        // Synchronized on the AppUtils class; any Exception, not just NameNotFoundException, is
        // printed and leads to the null return.
        String packageName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

}
