/*
 * Decides whether a device's version string is new enough for a given ability code. isNewWgVersion
 * rejects short strings and cuts the dotted version segments out of the string after the last v or
 * V. It passes them with the code to checkDevAbility. That method compares the trailing
 * eight-digit build date with a fixed cutoff for codes 1000 to 1010, and uses the version segments
 * for codes 2000 and 2001. Any other code gives false.
 */
package com.mobile.remotesetting.remotesetting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckWgVersionUtil {


    public static boolean isNewWgVersion(int enable, String wgDeviceVersion) {
        boolean isNew = false;
        // Null, empty and strings under 15 characters are all treated as not new.
        if (wgDeviceVersion == null || "".equals(wgDeviceVersion)) {
            return false;
        }
        if (wgDeviceVersion.length() < 15) {
            return false;
        }
        int startDevIndex = getVersionStartIndex(wgDeviceVersion);
        if (startDevIndex == -1) {
            // Without a v or V the segments default to 0.0.0, which fails the check for codes 2000
            // and 2001; the date-based codes are unaffected.
            isNew = checkDevAbility(enable, wgDeviceVersion, new String[]{"0", "0", "0"});
        } else {
            // Takes the text after the marker, stopping before the last nine characters (one
            // character plus the eight date digits), and splits it on dots. Example: a string
            // ending in V3.2.0_ plus eight date digits yields 3, 2 and 0.
            String[] devNum = wgDeviceVersion.substring(startDevIndex + 1, wgDeviceVersion.length() - 9).split("\\.");
            isNew = checkDevAbility(enable, wgDeviceVersion, devNum);
        }

        return isNew;
    }

    /**
     *
     * @param enable  能力级
     * @param wgDeviceVersion  设备wg的版本
     * @param devWgNum         设备wg版本号各段
     * @return
     */
    private static boolean checkDevAbility(int enable, String wgDeviceVersion, String[] devWgNum) {
        boolean isNew = false;
        // The last 8 characters of the version are its build date (yyyyMMdd)
        String curVersion = wgDeviceVersion.substring(wgDeviceVersion.length() - 8, wgDeviceVersion.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Evaluated before the try block, so the segments must parse as integers; only
        // ParseException is caught below.
        boolean isSupporNewEnable = isSupportNewEnable(devWgNum);
        try {

            // Parsing uses yyyyMMdd; a suffix that cannot be parsed ends as false through the
            // catch.
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
            // Each date code counts as new when the build date is on or after its cutoff, so an
            // equal date counts as new.
            switch (enable) {
                case 1000:
                case 1001:
                    long standardVersionMillionSeconds = sdf.parse("20170907").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds >= 0L ? true : false;
                    break;
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                    long standardVersionMillionSeconds1002 = sdf.parse("20170601").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds1002 >= 0L ? true : false;
                    break;
                case 1006:
                    long standardVersionMillionSeconds1006 = sdf.parse("20170601").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds1006 >= 0L ? true : false;
                    break;
                case 1007:
                    long standardVersionMillionSeconds1007 = sdf.parse("20171218").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds1007 >= 0L ? true : false;
                    break;
                case 1008:
                case 1009:
                    long standardVersionMillionSeconds1008 = sdf.parse("20180120").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds1008 >= 0L ? true : false;
                    break;
                case 1010:
                    long standardVersionMillionSeconds1010 = sdf.parse("20180512").getTime();
                    isNew = surVersionMillionSeconds - standardVersionMillionSeconds1010 >= 0L ? true : false;
                    break;
                case 2000:
                case 2001:
                    // Codes 2000 and 2001 need 3.2 or a later major. For example, 3.2.0 and 4.1.0
                    // are new, while 3.1.5 is not.
                    if (!isSupporNewEnable) {
                        isNew = false;
                    } else {
                        isNew = Integer.valueOf(devWgNum[0]) > 3 || Integer.valueOf(devWgNum[1]) >= 2;
                    }
                    break;

            }

        } catch (ParseException e) {
            e.printStackTrace();
            isNew = false;
        }
        return isNew;
    }


    /**
     * Requires exactly three segments with major > 3, or major 3 and minor >= 1.
     */
    private static boolean isSupportNewEnable(String[] devWgNum) {
        boolean isNew = true;
        // Example: segments 3.2 (two parts) or 2.9.0 are rejected, while 3.1.0 passes.
        if (devWgNum == null || devWgNum.length != 3) {
            isNew = false;
        } else {
            int bigNum = Integer.valueOf(devWgNum[0]);
            int middleNum = Integer.valueOf(devWgNum[1]);
            if (bigNum < 3 || (bigNum == 3 && middleNum < 1)) {
                isNew = false;
            }
        }
        return isNew;
    }

    private static int getVersionStartIndex(String Version) {
        // Uses whichever marker occurs later; if only one case occurs that one is used, and -1
        // means neither does.
        int oldIndex = Version.lastIndexOf("v");
        int newIndex = Version.lastIndexOf("V");
        if (oldIndex != -1 && newIndex != -1) {
            if (oldIndex - newIndex <= 0) {
                oldIndex = newIndex;
            }
        } else if (oldIndex == -1) {
            oldIndex = newIndex;
        }
        return oldIndex;
    }

    /**
     * 新版本检查
     *
     * @param bigVerNum
     * @param midVerNum
     * @param smallVerNum
     * @return
     */
    private static boolean newCheckVersion(int enable, int bigVerNum, int midVerNum, int smallVerNum) {
        return true;
    }

    private static int isHaveNewVSByVersion(String[] devNum) {
        int result = 0;
        String[] curNum = new String[]{"3", "0", "0"};

        for (int index = 0; index < devNum.length; index++) {
            int devNumber = Integer.valueOf(devNum[index]);
            int curNumber = Integer.valueOf(curNum[index]);
            if (curNumber >= devNumber) {
                break;
            } else if (curNumber < devNumber) {
                result = 1;
                break;
            }
        }

        return result;
    }
}
