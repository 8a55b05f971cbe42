package com.mobile.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares a picture, a video or a file with other apps through the system's send intent, either
 * straight to one messenger (shareImage) or through the system's chooser (showSystemShareBord).
 */
public class TDShareManager {

    /** shareImage targets: chat, moments (same messenger), the other messenger. */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_MOMENTS = 1;
    public static final int SHARE_QQ = 2;

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private final Context context;

    public TDShareManager(Context context) {
        this.context = context;
    }

    /**
     * Sends the file at path with the given MIME type to the messenger named by type. When that
     * app is not installed the system's chooser opens instead.
     */
    public void shareImage(int type, String path, String mimeType) {
        Intent intent = buildSendIntent(path, mimeType);
        if (intent == null) {
            return;
        }
        String targetPackage = type == SHARE_QQ ? PACKAGE_QQ : PACKAGE_WECHAT;
        if (isInstalled(targetPackage)) {
            intent.setPackage(targetPackage);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (type == SHARE_WECHAT_MOMENTS) {
                intent.setClassName(PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            }
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                L.e("TDShareManager", "no share target in " + targetPackage);
                intent.setComponent(null);
                intent.setPackage(null);
            }
        }
        startChooser(intent);
    }

    /**
     * Opens the system's chooser to send the file at path with the given MIME type.
     */
    public void showSystemShareBord(String path, String mimeType) {
        Intent intent = buildSendIntent(path, mimeType);
        if (intent != null) {
            startChooser(intent);
        }
    }

    private Intent buildSendIntent(String path, String mimeType) {
        if (path == null || !new File(path).isFile()) {
            L.e("TDShareManager", "nothing to share at " + path);
            return null;
        }
        Uri uri = getUri(new File(path));
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            } catch (IllegalArgumentException e) {
                L.e("TDShareManager", "file outside the provider's paths: " + file);
                return null;
            }
        }
        return Uri.fromFile(file);
    }

    private void startChooser(Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            L.e("TDShareManager", "no app can receive the share");
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
