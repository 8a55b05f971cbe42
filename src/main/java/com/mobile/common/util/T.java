/*
 * Shows toasts, mostly through one shared Toast built by getInstance, plus debug variants that
 * make a new toast per call and run only when isDebug is set. getInstance creates the shared toast
 * once under the class lock and afterwards only swaps its text and duration; its view listener
 * clears isShow while the toast is on screen and, on detach, sets it again and resets the
 * last-message fields. showShort, showLong and show check isShow, so calls made while the shared
 * toast is visible are dropped, and showShort also drops a repeat of its last message until that
 * toast goes away.
 */
package com.mobile.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public class T {
    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Cleared by the shared toast's listener while it is on screen and set again on detach, so it
     * also gates every isShow-checked call.
     */
    public static boolean isShow = true;
    public static boolean isDebug = false;

    public static void debugShowShort(Context context, CharSequence message) {
        if (isDebug)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void debugShowShort(Context context, int message) {
        if (isDebug)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void debugShowLong(Context context, CharSequence message) {
        if (isDebug)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void debugShowLong(Context context, int message) {
        if (isDebug)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Last text and resource id passed to showShort, used to drop repeats; reset to null and -1
     * when the shared toast detaches.
     */
    private static CharSequence mToastChar;
    private static int mToastId;

    public static void showShort(Context context, CharSequence message) {
        if (isShow) {
            // An empty message is ignored, and the same text as last time is skipped until the
            // detach listener clears mToastChar.
            if (((mToastChar == null) || !mToastChar.equals(message)) && !message.equals("")) {
                mToastChar = message;
                Toast tst = getInstance(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                tst.show();
            }
        }
    }


    public static void showShort(Context context, int message) {
        if (isShow) {
            // mToastId starts at 0 and is reset to -1 on detach, so a repeated id shows again only
            // after the toast goes away.
            if (mToastId != message) {
                mToastId = message;
                getInstance(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showLong(Context context, CharSequence message) {
        if (isShow) {
            if (!message.equals(""))
                getInstance(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context, int message) {
        if (isShow) {
            getInstance(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (isShow) {
            if (!message.equals(""))
                getInstance(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int message, int duration) {
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    /**
     * Runs on the UI thread, where the Handler binds to the main looper, and cancels the long
     * toast after time milliseconds, so it can disappear before the long duration ends.
     */
    public static void showToast(final Activity activity, final String word, final long time) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(activity, word, Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        toast.cancel();
                    }
                }, time);
            }
        });
    }

    static Toast toast;
    @SuppressLint("ShowToast")
    static private Toast mToast;
    private static long oneTime = 0;

    @SuppressLint("ShowToast")
    public static Toast getInstance(Context context, int s, int dution) {
        synchronized (T.class) {
            if (mToast == null) {
                mToast = Toast.makeText(context, null, dution);
                mToast.setText(s);
                View view = mToast.getView();
                // The listener is added only at creation, and the same view serves every later
                // message, so this one listener tracks all of them.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        mToastChar = null;
                        mToastId = -1;
                        isShow = true;
                    }

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        isShow = false;
                    }
                });

            } else {
                mToast.setText(s);
                mToast.setDuration(dution);
            }
        }
        return mToast;
    }

    @SuppressLint("ShowToast")
    public static Toast getInstance(Context context, CharSequence s, int dution) {

        synchronized (T.class) {


            if (mToast == null) {
                mToast = Toast.makeText(context, null, dution);
                View view = mToast.getView();
                mToast.setText(s);
                mToast.setDuration(Toast.LENGTH_SHORT);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        mToastChar = null;
                        mToastId = -1;
                        isShow = true;
                    }

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        isShow = false;
                    }
                });
            } else {
                mToast.setText(s);
                mToast.setDuration(dution);
            }

        }
        return mToast;
    }
}
