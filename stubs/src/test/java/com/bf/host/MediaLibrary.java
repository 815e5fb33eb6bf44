/*
 * Unlike the Android media provider, update here changes nothing and returns 0, and getType gives
 * null. query always returns just _id and _data, ignoring projection and sort order, and a
 * selection is read only as one column compared with args[0].
 */
package com.bf.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media library (authority "media"): keeps the rows inserted under each content
 * URI, finds and deletes them by a "column=?" selection, as the device accepts them.
 * Registered with Robolectric.setupContentProvider(MediaLibrary.class, "media").
 */
public class MediaLibrary extends ContentProvider {
    public static final List<Uri> rowUris = new ArrayList<Uri>();
    public static final List<ContentValues> rows = new ArrayList<ContentValues>();
    private static long lastId;

    @Override
    public boolean onCreate() {
        rowUris.clear();
        rows.clear();
        lastId = 0;
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, ++lastId);
        rowUris.add(row);
        rows.add(new ContentValues(values));
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
        for (int i = 0; i < rows.size(); i++)
            if (matches(uri, i, selection, args))
                cursor.addRow(new Object[] {ContentUris.parseId(rowUris.get(i)), rows.get(i).get("_data")});
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        for (int i = rows.size() - 1; i >= 0; i--)
            if (matches(uri, i, selection, args)) {
                rowUris.remove(i);
                rows.remove(i);
                deleted++;
            }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static boolean matches(Uri uri, int i, String selection, String[] args) {
        if (!rowUris.get(i).toString().startsWith(uri.toString()))
            return false;
        if (selection == null)
            return true;
        String column = selection.substring(0, selection.indexOf('=')).trim();
        return args[0].equals(rows.get(i).getAsString(column));
    }
}
