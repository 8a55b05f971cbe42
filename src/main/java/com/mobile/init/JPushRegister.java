package com.mobile.init;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers the push tags of this phone (the signed-in user's id), so that pushes sent to a tag
 * reach it. An empty set removes every tag.
 */
public class JPushRegister {
    /**
     * Tells the push service which call a reply belongs to; each call gets its own number.
     */
    private static int sequence = 0;

    public void setJPushHostsTags(Context context, Set<String> tags) {
        Set<String> validTags = new LinkedHashSet<String>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && tag.length() > 0) {
                    validTags.add(tag);
                }
            }
        }
        int callSequence;
        synchronized (JPushRegister.class) {
            callSequence = ++sequence;
        }
        JPushInterface.setTags(context, callSequence, validTags);
    }
}
