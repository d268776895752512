// Stand-in for the obfuscated greenDAO AbstractDaoMaster: holds the database and one real
// DaoConfig (wrapped) per registered DAO class, from which a DaoSession is built.
package de.a.a;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    public final SQLiteDatabase db;
    public final Map<Class<? extends a_2<?, ?>>, de.a.a.b.a_2> daoConfigMap = new HashMap<>();

    public b_2(SQLiteDatabase db) {
        this.db = db;
    }

    /** registerDaoClass (raw bound: most generated DAOs extend the raw a_2) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void a(Class<? extends a_2> daoClass) {
        Class<? extends a_2<?, ?>> cls = (Class<? extends a_2<?, ?>>) (Class<?>) daoClass;
        daoConfigMap.put(cls, new de.a.a.b.a_2(db, cls));
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
