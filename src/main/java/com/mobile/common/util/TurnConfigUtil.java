package com.mobile.common.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the last TURN relay settings in the preferences (serialized, Base64), so they can be
 * given to the SDK again when the platform cannot be asked.
 */
public class TurnConfigUtil {

    private static final String PREFERENCE_NAME = "turn_config";

    private TurnConfigUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Stores the object under key; an object that is not Serializable is not stored.
     */
    public static void saveTurnConfigInfoToLocal(Context context, String key, Object config) {
        if (context == null || !(config instanceof Serializable)) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(config);
            out.close();
            String text = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                    .putString(key, text).commit();
        } catch (IOException e) {
            L.e("TurnConfigUtil", "save failed: " + e.getMessage());
        }
    }

    /**
     * The object stored under key, or null when none is stored or it cannot be read.
     */
    public static Object getTurnConfigInfoFromLocal(Context context, String key) {
        if (context == null) {
            return null;
        }
        String text = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            L.e("TurnConfigUtil", "read failed: " + e.getMessage());
            return null;
        }
    }
}
