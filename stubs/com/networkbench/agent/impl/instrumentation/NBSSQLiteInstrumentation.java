// Stand-in for the NetworkBench APM SDK: runs the SQL.
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public final class NBSSQLiteInstrumentation {
    private NBSSQLiteInstrumentation() { }

    public static void execSQL(SQLiteDatabase db, String sql) { db.execSQL(sql); }
}
