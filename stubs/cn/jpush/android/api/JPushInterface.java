/*
 * Stand-in for the push SDK's JPushInterface (no push service here): it keeps whether push is stopped,
 * as the app's push switch reads it back, and the tags set, and receives nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean stopped;
    private static Set<String> tags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<String>(tags);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
