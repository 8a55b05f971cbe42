/*
 * Two static checks for fingerprint login. The first tests whether the device has fingerprint
 * hardware. The second tests whether the user has a secure lock screen and at least one enrolled
 * fingerprint.
 */
package com.mobile.common.util;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerprintUtil {
  /**
   * 判断设备是否支持指纹
   */
  public static boolean isSupportFingerprint(Context context) {
    boolean isSupport = false;
    // Below API 23 the method returns false without querying any service.
    if (Build.VERSION.SDK_INT >= 23) {
      FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
      if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
        // 硬件支持
        isSupport = true;
      }
    }
    return isSupport;
  }

  /**
   * 检查指纹是否已经开启
   */
  @TargetApi(23) public static boolean isFingerprintOpen(Context context) {
    KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
    FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
    return keyguardManager.isKeyguardSecure() && fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
  }
}
