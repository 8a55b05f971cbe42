/*
 * getImageAbsolutePath chooses a route by the kind of Uri. On KitKat and later, document Uris are
 * split by their provider's authority: the primary external-storage volume maps straight onto the
 * storage directory, a download id becomes a public-downloads Uri, and a media type prefix picks
 * the MediaStore table to search by id. Other content Uris are queried as they are, and file Uris
 * return their own path. getDataColumn runs every query and reads the data column of the first
 * row.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked or taken picture into a file path: file Uris directly, media and
 * document-provider Uris (external storage, downloads, media) through the content resolver.
 * Returns null when the Uri gives no path.
 */
public class UriToPathUtil {

    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        // Checked before any provider or resolver call.
        if (context == null || imageUri == null) {
            return null;
        }
        // DocumentsContract exists only from KitKat, so older systems go straight to the scheme
        // checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
            String authority = imageUri.getAuthority();
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the storage directory plus "/DCIM/a.jpg". Other volumes
                // fall through to null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The downloads document id must be a number. A non-numeric id throws and
                    // yields null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // An id such as "image:42" selects the images table and then searches it for _id
                // 42.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown type prefix, or an id with nothing after the colon, gives no path.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // This covers content Uris that are not document Uris, such as those the gallery returns.
        if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            return getDataColumn(context, imageUri, null, null);
        }
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Images.Media.DATA;
        Cursor cursor = null;
        try {
            // The projection asks for the data column alone. With a null selection the first row
            // returned is used.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (IllegalArgumentException e) {
            // The provider has no _data column for this Uri.
            return null;
        } finally {
            // This runs on every exit, including the returns inside the try, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
