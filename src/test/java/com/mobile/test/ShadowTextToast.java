package com.mobile.test;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.mobile.common.util.T;

/**
 * A text toast as a phone with target SDK 28 makes it: a view, and null text allowed (the app's T helper
 * makes its one toast with null text and hangs a listener on its view). Robolectric's own makeText has
 * neither. Registered in robolectric.properties.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text == null ? "" : text, duration);
        toast.setView(new TextView(context));
        return toast;
    }

    /** As when T's toast leaves the screen: a fresh toast, the repeat filters cleared; no toast shown yet. */
    public static void reset() {
        ShadowToast.reset();
        ReflectionHelpers.setStaticField(T.class, "mToast", null);
        ReflectionHelpers.setStaticField(T.class, "mToastId", -1);
        ReflectionHelpers.setStaticField(T.class, "mToastChar", null);
        T.isShow = true;
    }
}
