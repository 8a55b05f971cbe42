/*
 * Matches each download-complete broadcast against the saved download id, asks DownloadManager for
 * that finished download's local file, and hands the file to the package installer through the
 * app's FileProvider. An id mismatch, a missing file or a missing install permission ends the
 * handling without any message.
 */
package com.mobile.mainframe.main;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * Hears that the app update the user started (its download id is kept under "refernece" in the
 * "downloadcomplete" preferences) finished downloading, and opens the installer for it. Where the
 * app may not install packages yet, the hosting activity asks for that (request code 3, which
 * MainActivity answers by installing).
 */
public class UpdataBroadcastReceiver extends BroadcastReceiver {
    private static final int REQUEST_INSTALL_PACKAGES = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
        long downLoadId = preferences.getLong("refernece", -1);
        long finishedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // A value of -1 means no update was saved, and a different finished id belongs to some
        // other download, so both cases are ignored.
        if (downLoadId == -1 || finishedId != downLoadId) {
            return;
        }
        File apk = queryDownloadedApk(context, downLoadId);
        if (apk == null || !apk.exists()) {
            return;
        }
        // From Android 8.0 the user must allow this app to install packages, and until then the
        // installer is not opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            // The permission request needs an Activity, so with any other context the broadcast
            // ends with nothing shown.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES);
            }
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because the context of a receiver need not be an activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a content URI that the installer can read through the grant flag below. The
        // authority must match the app's FileProvider.
        Uri apkUri = FileProvider.getUriForFile(context, "com.mobile.Eyenor.FileProvider", apk);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }

    private static File queryDownloadedApk(Context context, long downLoadId) {
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloader == null) {
            return null;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downLoadId);
        // Filtering on a successful status means a failed download returns no row, and so no file.
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downloader.query(query);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(uriString)) {
                    return new File(Uri.parse(uriString).getPath());
                }
            }
        } finally {
            // Closing in finally releases the cursor on every return path.
            cursor.close();
        }
        return null;
    }
}
