/* Stand-in for the analytics SDK's set-up call (no analytics service here): it records that it was set up. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setProcessEvent(boolean processEvent) {
    }

    public static boolean isInit() {
        return initialized;
    }
}
