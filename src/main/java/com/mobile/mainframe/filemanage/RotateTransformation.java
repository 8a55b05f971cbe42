package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that turns a picture by the set number of degrees. getInstance gives a new
 * instance for each load, so each load keeps the angle that update set on it.
 */
public class RotateTransformation extends BitmapTransformation {
    private float rotateRotationAngle = 0f;

    private RotateTransformation(Context context) {
        super(context);
    }

    public static synchronized RotateTransformation getInstance(Context context) {
        return new RotateTransformation(context.getApplicationContext());
    }

    /**
     * Degrees, clockwise.
     */
    public void update(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null || rotateRotationAngle % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The angle is part of the id, so each angle is cached on its own.
        return getClass().getName() + rotateRotationAngle;
    }
}
