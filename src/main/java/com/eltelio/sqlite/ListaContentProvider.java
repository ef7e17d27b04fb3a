/*
 * Serves the wine list to other components through a content provider. onCreate opens a
 * VinoDatabase, and query returns VinoDatabase.queryWinesSorted whatever URI, projection,
 * selection or sort arguments it is given. Insert, update, delete and getType change nothing and
 * return 0 or null.
 */
package com.eltelio.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class ListaContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.eltelio.sqlite.ListaContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/vinos");
    private static final int VINOS = 1;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private VinoDatabase database;

    public ListaContentProvider() {
        this.uriMatcher.addURI(AUTHORITY, "vinos", VINOS);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.database = new VinoDatabase(this.getContext());
        // query uses the database without checking it, so it has to be opened here, when the
        // provider is created.
        this.database.open();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The row order comes from the sort preferences read inside queryWinesSorted, not from
        // sortOrder.
        return this.database.queryWinesSorted();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
