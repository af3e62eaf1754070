/*
 * Maps a photo file name to a content URI and back. getFile places names in the app's external
 * pictures directory, getUri builds the URI from the package name and the file name alone, and
 * openFile resolves the URI's last segment through getFile again. Only file access and the type
 * are served; query, insert, delete and update do nothing.
 */
package com.weldania.fi.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the camera app the file a photo is taken into: content://<package>.photos/<file name>.
 */
public class PhotoProvider extends ContentProvider {

    public static File getFile(Context context, String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    public static Uri getUri(Context context, File photo) {
        return Uri.parse("content://" + context.getPackageName() + ".photos/" + photo.getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns the caller's mode string, such as "w" or "rw", into open flags, so the
        // camera app can write into the file it was handed.
        return ParcelFileDescriptor.open(getFile(getContext(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, which matches the .jpg names that MopsiCameraManager gives.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
