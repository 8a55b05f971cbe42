/*
 * Two checks on the platform fingerprint service, which exists from API 23. isSupportFingerprint
 * asks whether sensor hardware is present. isFingerprintOpen asks whether a secure lock screen is
 * set and at least one fingerprint is enrolled.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * 指纹工具类
 */
public class FingerprintUtil {

    /**
     * 手机是否支持指纹
     */
    public static boolean isSupportFingerprint(Context context) {
        boolean result = false;
        // Below API 23 the FingerprintManager class is not available, so the result stays false
        // without touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                // 这个方法是用来判断在这部手机上是否可以使用指纹进行认证. 注意：需要权限"android.permission.USE_FINGERPRINT"
                result = true;
            }
        }
        return result;
    }

    /**
     * 手机是否开启了指纹
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintOpen(Context context) {
        // There is no version check here, so callers must first confirm API 23 or later, for
        // example through isSupportFingerprint.
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        // 这个方法是用来检查设备是否拥有指纹注册至少一个指纹.  注意：需要权限"android.permission.USE_FINGERPRINT"
        return keyguardManager.isKeyguardSecure() && fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }
}
