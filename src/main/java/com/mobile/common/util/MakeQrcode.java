/*
 * Encodes text with zxing's QRCodeWriter into a bit matrix and paints each cell black or white
 * into an ARGB_8888 bitmap; a second method writes any bitmap to a PNG file. The two methods share
 * no state, so a caller passes the bitmap from the first to the second. Both report failure with
 * null or false and log the cause through L.
 */
package com.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code pictures (zxing) and saves them as PNG files.
 */
public class MakeQrcode {

    private MakeQrcode() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A black-on-white QR code of the text, width x height px; null when it cannot be made.
     */
    public static Bitmap generateQRCode(String text, int width, int height) {
        if (text == null || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII text be encoded; the margin is the quiet border around the code,
        // kept to one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix is asked for width x height, so each pixel reads one cell; rows are laid
            // out one after another, so with width 200 the cell (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            L.e("MakeQrcode", "encode failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Saves the picture as a PNG file at path, making its folder if needed. True on success.
     */
    public static boolean savePicpath(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // A folder that cannot be made makes the FileOutputStream below fail, which ends in the
        // catch and returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect; compress's own result is
            // returned, and the stream is still closed in finally.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("MakeQrcode", "save failed: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
