/*
 * Stands in for the device's media provider under MediaStore.AUTHORITY, keeping every insert in
 * static lists a test can inspect after the app saves. install must run first, because it empties
 * the lists, sets the folder new files go into and registers the provider. insert and openFile
 * work as a pair: insert returns a URI that ends in a 1-based row number, and openFile turns that
 * number back into the file at the same list index.
 */
package com.valnovan.vont;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's media provider, which Robolectric lacks: inserts get a row and a file that
 * openOutputStream writes to, so a test can read what the app saved to the gallery.
 */
public final class TestMediaStore extends ContentProvider {
    /**
     * Static, so they are shared by every provider instance and outlive a test unless install
     * clears them; rows and files stay the same length, one entry per insert.
     */
    static final List<ContentValues> rows = new ArrayList<>();
    static final List<File> files = new ArrayList<>();
    /**
     * Folder for the files insert names; null until install sets it.
     */
    static File dir;

    static void install(File directory) {
        rows.clear();
        files.clear();
        dir = directory;
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A copy is kept, so the caller can change its ContentValues later without changing the
        // recorded row.
        rows.add(new ContentValues(values));
        // The file takes the DISPLAY_NAME value and is not created here; it first exists when
        // openFile opens it for writing.
        files.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The id is the new row count, so the first insert gives ".../1" and the second ".../2".
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Undoes insert's numbering: ".../2" gives index 1, the second file. A segment that is not
        // a number, or outside 1..size, throws instead of returning a descriptor.
        File file = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always an empty cursor with only an _id column, so a lookup never finds an existing row.
        return new MatrixCursor(new String[]{"_id"});
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports this type, whatever was inserted.
        return "video/mp4";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted; the row and file lists are left unchanged.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
