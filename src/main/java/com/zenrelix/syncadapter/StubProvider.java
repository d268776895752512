// The content provider the sync framework needs for the sync adapter's authority. The app keeps
// its data in its own database, so this provider holds nothing: queries find nothing, writes
// change nothing.
package com.zenrelix.syncadapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class StubProvider extends ContentProvider {
    /** the sync adapter's authority (res/xml/syncadapter.xml); ChatNotifier's URIs use it too */
    public static final String AUTHORITY = "com.zenrelix.provider.Chats";

    @Override
    public boolean onCreate() {
        // There is nothing to set up, so loading always succeeds.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Callers get a null cursor, not an empty one, and must allow for it.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is made, so no URI exists to return.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // 0 rows are touched, by delete and update alike.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
