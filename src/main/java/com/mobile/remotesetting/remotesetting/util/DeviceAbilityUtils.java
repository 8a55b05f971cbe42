/*
 * Caches a per-product ability string, a colon-separated list of integers, in the private
 * "device_info" preferences file under productId + "device_ability". getAbility turns that string
 * into an int array. whetherNeedMd5 reads the sixth entry as the MD5 flag. getDeviceAbility reads
 * the key "device_ability" with no product prefix.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceAbilityUtils {

    public static String getDeviceAbility(Context context){
        SharedPreferences pref = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        return  pref.getString("device_ability","");
    }

    /**
     * 保存设备能力
     * @param productId 产品id
     * @param deviceAbility 设备能力
     */
    public static void saveDeviceAbility(Context context,String productId,String deviceAbility){
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            // Two separate edits, each committed synchronously; the product id is stored next to
            // the ability under its own prefixed key.
            pref.edit().putString(productId + "device_product_id",productId).commit();
            pref.edit().putString(productId + "device_ability",deviceAbility).commit();
        }
    }

    /**
     * 设备是否支持MD5校验
     * @param productId 产品id
     * @return 是否支持
     */
    public static boolean whetherNeedMd5(Context context,String productId){
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            pref.getString(productId + "device_product_id","");
            String sAbility = pref.getString(productId + "device_ability","");
            // A missing or empty entry falls back to four values in getAbility, so the length
            // check fails and the result is false.
            int[] abilityArray = getAbility(sAbility);
            if (abilityArray.length >= 6) {
                int iAbility = abilityArray[5];
                if (iAbility == 1) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 删除设备能力
     * @param context 上下文
     * @param productId 产品id
     */
    public static void deleteAbility(Context context,String productId) {
        SharedPreferences pref = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        // Blanks the ability to "" instead of removing the key, so whetherNeedMd5 afterwards sees
        // the four-entry default and returns false.
        pref.edit().putString(productId + "device_product_id",productId).commit();
        pref.edit().putString(productId + "device_ability","").commit();
    }

    public static int[] getAbility(String buf)
    {
        if(buf == null || "".equals(buf))
        {
            // Default used for a null or empty string.
            buf = "1:1:0:0";
        }
        buf = buf.trim();
        String[] mid = buf.split(":");
        int[] inputs = new int[mid.length];
        for (int i =0; i < inputs.length; i ++)
        {
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric piece, such
            // as the middle of "1::0", so malformed strings end in an exception.
            inputs[i] = Integer.valueOf(mid[i]);
        }
        return inputs;
    }
}
