/*
 * Asks for the record-audio permission through the Acp library, with localized denial and
 * rationale texts, and returns a flag set by the listener.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.Manifest;
import android.content.Context;

import com.mobile.remotesetting.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class CheckAudioPermission {

    public static Boolean isHasAudioRecordPermission(Context context) {
        // A one-element array lets the anonymous listener write the result, since captured locals
        // must be effectively final.
        final boolean[] isHasPermession = {false};
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setDeniedMessage(context.getResources().getString(R.string.permission_reason))
                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_close))
                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_setting))
                .setRationalMessage(context.getResources().getString(R.string.permission_refuse))
                .setRationalBtn(context.getResources().getString(R.string.permission_reason_i_know))
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                isHasPermession[0] = true;
            }

            @Override
            public void onDenied(List<String> permissions) {
                isHasPermession[0] = false;
            }
        });
        // Returns whatever the listener has written by the time request returns: false unless
        // onGranted has already run.
        return isHasPermession[0];
    }
}
