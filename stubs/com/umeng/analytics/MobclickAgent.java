/*
 * Stand-in for the analytics SDK's MobclickAgent (no analytics service here): it keeps the counts of the
 * events and page views it is told of, in memory, and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final Map<String, Integer> EVENTS = new HashMap<String, Integer>();
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Integer n = EVENTS.get(eventId);
        EVENTS.put(eventId, n == null ? 1 : n + 1);
    }

    public static synchronized int eventCount(String eventId) {
        Integer n = EVENTS.get(eventId);
        return n == null ? 0 : n;
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
