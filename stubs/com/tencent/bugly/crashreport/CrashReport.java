/* Stand-in for the crash-report SDK (no crash-report service here): it sends nothing; the app's own CrashHandler still logs. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
