/*
 * Static helpers for package metadata and for small values kept in SharedPreferences. Each getter
 * and setter pair uses the same file name and key, so changing one side alone breaks the round
 * trip. The SIP id and the push token share the sipId file under different keys. A shared Gson
 * instance turns the active-mode parameters into JSON for storage. The private constructor throws,
 * so the class is used only through its static methods.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.mobile.remotesetting.remotesetting.ActiveModeParam;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

/**
 * 程序相关工具类
 *
 */
public class AppUtils {
	
	//gson 转换
	private static Gson gson;

    static {
        // One Gson instance is created when the class loads and is reused by saveActiveModeParam.
        gson = new Gson();
    }

    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
	
	/**
     * 得到应用的名字
     * 
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Stays null if the package lookup throws NameNotFoundException; otherwise the label
        // resource id from the application info is resolved to text.
        String name = null;
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 得到应用的版本号
     * 
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Null on lookup failure, otherwise the versionName from the package info.
        String name = null;
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
    
    /** 
     *   根据包名packageName 判断这个packageName指定的app是否已经安装 
     *   
     * @param context 
     * @param packageName app包名 
     * @return 
     *   是否安装 [true:安装;false:未安装] 
     */  
      
    public static boolean isAvilible(Context context, String packageName){  
        // Scans the installed package list and compares names ignoring case, returning on the
        // first match; an empty list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager  
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
        for ( int i = 0; i < pinfo.size(); i++ )  
        {  
            if(pinfo.get(i).packageName.equalsIgnoreCase(packageName))  
                return true;  
        }  
        return false;  
    }  

    /**
     * 保存sip号码
     * @param context
     * @param psId
     */
    public static void setSipId(Context context, String psId) {
        // Mode 0 is Context.MODE_PRIVATE. apply writes in the background, but a read right
        // afterwards already sees the new value in memory.
        SharedPreferences sp = context.getSharedPreferences("sipId", 0);
        sp.edit().putString("id", psId).apply();
    }


    /**
     * 获取sip号码
     * @param context
     * @return
     */
    public static String getSipId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sipId", 0);
        // An empty string means no id has been saved.
        return sp.getString("id", "");
    }

    /**
     * 保存pushId
     * @param context
     * @param pushId
     */
    public static void setTokenId(Context context, String pushId) {
        // Uses the sipId file as well, under the pushToken key, so it sits beside the SIP id.
        SharedPreferences sp = context.getSharedPreferences("sipId", 0);
        sp.edit().putString("pushToken", pushId).apply();
    }


    /**
     * 获取pushId
     * @param context
     * @return
     */
    public static String getTokenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sipId", 0);
        return sp.getString("pushToken", "");
    }


    /**
     * 保存二维码UUID
     * @param context
     * @param qrcodeUUID
     */
    public static void setQrcodeUUID(Context context, String qrcodeUUID) {
        SharedPreferences sp = context.getSharedPreferences("UUID", 0);
        sp.edit().putString("UUID", qrcodeUUID).apply();
    }


    /**
     * 获取二维码UUID
     * @param context
     * @return
     */
    public static String getQrcodeUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UUID", 0);
        return sp.getString("UUID", "");
    }


    /**
     * 保存新手指导信息
     * @param context
     * @param isShowNoviceGuidance
     */
    public static void setNoviceGuidance(Context context, boolean isShowNoviceGuidance) {
        SharedPreferences sp = context.getSharedPreferences("isShowNoviceGuidance", 0);
        sp.edit().putBoolean("isShowNoviceGuidance", isShowNoviceGuidance).apply();
    }

    /**
     * 是否需要显示新手指导
     * @param context
     * @return
     */
    public static boolean isShowNoviceGuidance(Context context) {
        SharedPreferences sp = context.getSharedPreferences("isShowNoviceGuidance", 0);
        // Defaults to true, so guidance is shown until setNoviceGuidance(false) has been saved.
        return sp.getBoolean("isShowNoviceGuidance", true);
    }

    
	/**
	 * Builds a parameter object with a fixed service address, port, name and password. It then
	 * passes the object to the business controller's getDirectoryServerInfo and returns that same
	 * object.
	 */
	public static ActiveModeParam getActiveModeParam(Context context){
		ActiveModeParam activeModeParam = new ActiveModeParam();
		activeModeParam.setServiceIP("p2p.service.example");
		activeModeParam.setPort(6004);
		activeModeParam.setServiceName("QQ");
		activeModeParam.setServicePwd("SERVICE_PASSWORD");
		BusinessController.getInstance().getDirectoryServerInfo(activeModeParam);
		return activeModeParam;
	}
	public static void saveActiveModeParam(Context context, ActiveModeParam modeParam){
		SharedPreferences preferences = context.getSharedPreferences("active_mode", Context.MODE_PRIVATE);
		// Stored as JSON under active_mode_param, so reading it back needs Gson with
		// ActiveModeParam as the target type.
		preferences.edit().putString("active_mode_param",gson.toJson(modeParam)).apply();
	}

	
	/**
     * 获取app包名
     *
     * @return
     */
	public synchronized static String getPackageName(Context context) {
        // Catches any exception and then returns null; on success it returns the name from the
        // package info.
        String packageName = null;
        try {
            PackageManager pm = null;
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
           packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
    

}
