package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;

import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;

/**
 * The module's confirm dialog. It is the app's two-button dialog (title, OK and cancel, the
 * OnCloseListener called by OK); this name only gives it the constructor the module's callers use.
 */
public class CommomDialog extends AutoWifiDialog {

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
