/*
 * Requests RECORD_AUDIO through the Acp library, using the same denial and rationale strings as
 * the camera check, and reports the outcome as a Boolean.
 */
package com.mobile.common.util;

import android.Manifest;
import android.content.Context;

import com.mobile.Eyenor.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

/**
 * 检测录音权限
 */

public class CheckAudioPermission {
    /**
     * 通过请求依申请拿到权限
     *
     */
    public static Boolean isHasAudioRecordPermission(Context context) {
        // The callbacks write into this one-element array because an anonymous class can only
        // capture effectively final locals. The value returned is the one held when request
        // returns, false unless onGranted has already run.
        final boolean[] isHasPermession = {false};
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO)
                        .setDeniedMessage(context.getResources().getString(R.string.permission_reason))
                        .setDeniedCloseBtn(context.getResources().getString(R.string.permission_close))
                        .setDeniedSettingBtn(context.getResources().getString(R.string.permission_setting))
                        .setRationalMessage(context.getResources().getString(R.string.permission_refuse))
                        .setRationalBtn(context.getResources().getString(R.string.permission_reason_i_know)).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        isHasPermession[0] = true;
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        isHasPermession[0] = false;
                    }
                });

        return isHasPermession[0];
    }
}
