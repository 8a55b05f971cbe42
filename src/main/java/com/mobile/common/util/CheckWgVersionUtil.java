/*
 * Decides whether a feature, identified by an integer code, is supported by a version string
 * ending in a dotted number, a separator and an eight-digit yyyyMMdd date. isNewWgVersion cuts out
 * the dotted number and passes it with the full string to checkDevAbility. That method compares
 * either the trailing date against a per-code threshold or, for codes 2000 and 2001, the dotted
 * number.
 */
package com.mobile.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckWgVersionUtil {

    public static boolean isNewWgVersion(int enable, String wgVersion) {
        boolean isNew = false;
        // Strings shorter than 15 characters are rejected before any substring is taken.
        if (wgVersion == null || "".equals(wgVersion) || wgVersion.length() < 15) {
            return false;
        } else {
            //如果未找到，则默认输出是0.0.0
            int startDevIndex = getVersionStartIndex(wgVersion);
            if (startDevIndex == -1) {
                // Without a v or V the number is treated as 0.0.0, which fails the 2000/2001 check
                // but leaves the date-based codes unaffected.
                String[] devNum = new String[]{"0", "0", "0"};
                isNew = checkDevAbility(enable, wgVersion, devNum);
            } else {
                //去除前缀和末尾日期得到版本号
                String[] devNum = wgVersion.substring(startDevIndex + 1, wgVersion.length() - 9).split("\\.");
                isNew = checkDevAbility(enable, wgVersion, devNum);
            }
        }
        return isNew;
    }

    private static boolean checkDevAbility(int enable, String wgVersion, String[] devWgNum) {
        // Takes the last eight characters, e.g. "20180601". It and every threshold go through the
        // same SimpleDateFormat, so their millisecond values order them as calendar dates.
        String curVersion = wgVersion.substring(wgVersion.length() - 8,
                wgVersion.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long surVersionMillionSeconds;
        long standardVersionMillionSeconds;
        // Computed before the try, so a non-numeric part throws NumberFormatException out of this
        // method rather than being caught below.
        boolean isSupporNewEnable = isSupportNewEnable(devWgNum);
        try {
            surVersionMillionSeconds = sdf.parse(curVersion).getTime();
            switch (enable) {
                case 1000:
                case 1001:
                {
                    standardVersionMillionSeconds = sdf.parse("20170907").getTime();
                    // A date equal to the threshold passes: "20170907" with code 1000 gives a
                    // difference of 0 and returns true.
                    return surVersionMillionSeconds - standardVersionMillionSeconds >= 0;
                }
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1006: {
                    standardVersionMillionSeconds = sdf.parse("20170601").getTime();
                    return surVersionMillionSeconds - standardVersionMillionSeconds >= 0;
                }
                case 1007:
                {
                    standardVersionMillionSeconds = sdf.parse("20171218").getTime();
                    return surVersionMillionSeconds - standardVersionMillionSeconds >= 0;
                }
                case 1008:
                case 1009: {
                    standardVersionMillionSeconds = sdf.parse("20180120").getTime();
                    return surVersionMillionSeconds - standardVersionMillionSeconds >= 0;
                }
                case 1010:
                {
                    standardVersionMillionSeconds = sdf.parse("20180512").getTime();
                    return surVersionMillionSeconds - standardVersionMillionSeconds >= 0;
                }
                case 2000:
                case 2001:
                {
                    // The short-circuit keeps devWgNum from being indexed unless the array has
                    // exactly three parts.
                    return isSupporNewEnable && (Integer.valueOf(devWgNum[0]) > 3 || Integer.valueOf(devWgNum[1]) >= 2);
                }


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached for any code not listed above, or when the date fails to parse.
        return false;
    }

    /**
     * 判断该版本是否支持新增功能（主版本号至少为3，次版本号至少为1）
     */
    private static boolean isSupportNewEnable(String[] devWgNum) {
        // The minor is checked only when the major is 3, so 4.0.0 and 3.1.0 pass. Each part
        // must parse as an int.
        if (devWgNum != null && devWgNum.length == 3) {
            int bigNum = Integer.valueOf(devWgNum[0]);
            int middleNum = Integer.valueOf(devWgNum[1]);
            if (bigNum > 3 || (bigNum == 3 && middleNum >= 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取最后出现的 v 或 V 的位置，都未找到时返回 -1
     */
    private static int getVersionStartIndex(String Version) {
        int oldIndex = Version.lastIndexOf("v");
        int newIndex = Version.lastIndexOf("V");
        if (oldIndex != -1 && newIndex != -1) {
            // The later index wins, so in "v1V2" the V at index 2 is chosen over the v at index 0.
            int sub = oldIndex - newIndex;
            if (sub > 0) {
                return oldIndex;
            } else {
                return newIndex;
            }
        } else if (oldIndex != -1) {
            return oldIndex;
        } else {
            return newIndex;
        }
    }
}
