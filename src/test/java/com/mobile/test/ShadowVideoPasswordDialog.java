package com.mobile.test;

import com.mobile.device.video.MdlgVideoEncryptController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video password dialog shows itself and then runs a nested message loop on the main thread, where on a
 * phone the user's taps are handled. Under Robolectric the test drives the main thread itself and that loop
 * would never return, so here the dialog is only shown; the test's own loop handles the taps.
 */
@Implements(value = MdlgVideoEncryptController.class, isInAndroidSdk = false)
public class ShadowVideoPasswordDialog extends ShadowDialog {
    @RealObject
    private MdlgVideoEncryptController dialog;

    @Implementation
    protected void showDialog() {
        dialog.show();
    }
}
