/*
 * Database open helper for the DAO schema whose upgrade hook does not call the superclass upgrade.
 * Instead it notifies BaseApplication and records the old schema version.
 */
package com.zenrelix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.db.DaoMaster;

final class DatabaseHelper extends DaoMaster.DevOpenHelper {

    DatabaseHelper(final Context context, final String name) {
        super(context, name);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BaseApplication.onDatabaseUpgrade();
        // This field is written only after onDatabaseUpgrade has returned, so that call cannot
        // read the new old-version value from it.
        BaseApplication.dbOldVersion = oldVersion;
    }
}
