package com.mobile.common.youmeng;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes sent with an analytics event: which screen the event came from.
 */
public class ViewMap {

    /** Attribute key of the screen name. */
    public static final String KEY_VIEW = "view";

    private ViewMap() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Attributes naming the screen class the event was raised in.
     */
    public static Map<String, String> view(Class<?> viewClass) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_VIEW, viewClass == null ? "" : viewClass.getSimpleName());
        return map;
    }
}
