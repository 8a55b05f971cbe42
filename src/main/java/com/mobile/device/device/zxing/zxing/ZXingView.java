/*
 * Implements processData with one zxing MultiFormatReader, set up once in the constructor to look
 * only for QR codes, read their text as UTF-8 and try harder. Each frame's luminance is binarized
 * and decoded. Any exception, including zxing's not-found exception, becomes null, which
 * QRCodeView treats as no code and answers by requesting another frame. QRCodeView's single decode
 * thread keeps calls on this shared reader from overlapping.
 */
package com.mobile.device.device.zxing.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.device.device.zxing.qrcode.QRCodeView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QRCodeView that decodes the camera's preview frames with zxing.
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            // The Y plane of an NV21 frame is its luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // The reset in finally runs after both a found code and a failure, so no decode state
            // carries over to the next frame.
            multiFormatReader.reset();
        }
    }
}
