/*
 * Minimal ContentProvider that CompanyTest registers under the MediaStore authority so the image
 * share can store a picture. insert hands out URIs numbered 1, 2, 3 and so on under the given URI,
 * and openFile maps each one to a file in the cache directory named after its last path segment.
 * query, getType, update and delete return fixed values.
 */
package com.nortazo.ttdn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The phone's picture gallery (MediaStore's provider), which Robolectric lacks: images go to files. */
public class GalleryProvider extends ContentProvider {
    /**
     * Counts inserts for this provider instance; the first insert returns the given URI with "/1"
     * appended.
     */
    private int count;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(++count));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A URI ending in "2" maps to gallery-2 in the cache directory, and the mode string is
        // parsed with ParcelFileDescriptor.parseMode, so "w" opens it write-only, creating and
        // truncating the file.
        File image = new File(getContext().getCacheDir(), "gallery-" + uri.getLastPathSegment());
        return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are ever returned for queries.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 1;
    }
}
