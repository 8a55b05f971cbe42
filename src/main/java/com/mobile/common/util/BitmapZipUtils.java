package com.mobile.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Loads picture resources at the size they are shown, so large pictures do not take more memory
 * than the screen needs.
 */
public class BitmapZipUtils {

    private BitmapZipUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The picture resource scaled to width x height px, as a drawable; null when it cannot be
     * decoded.
     */
    public static Drawable getNewDrawable(Context context, int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
        if (scaled != source) {
            source.recycle();
        }
        return new BitmapDrawable(context.getResources(), scaled);
    }

    /**
     * The full-screen welcome picture, decoded with a sample size that keeps it no larger than
     * the screen (in RGB_565, which needs half the memory).
     */
    public static Bitmap zipWelcomeDrawable(Context context, int resId) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            while (options.outWidth / (sample * 2) >= dm.widthPixels
                    && options.outHeight / (sample * 2) >= dm.heightPixels) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
