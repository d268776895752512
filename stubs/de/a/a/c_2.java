// Bridge from the obfuscated greenDAO AbstractDaoSession to real greenDAO 1.3.7.
package de.a.a;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;

public class c_2 extends AbstractDaoSession {

    public c_2(SQLiteDatabase db) {
        super(db);
    }

    /** registerDao */
    protected <T> void a(Class<T> entityClass, a_2<T, ?> dao) {
        registerDao(entityClass, dao);
    }
}
