/*
 * Maps PersonTagList entities to the ten-column PERSON_TAG_LIST table through greenDAO's
 * AbstractDao, in the same pattern as PersonTagDao: the Properties ordinals, createTable's column
 * order, the cursor indices in readEntity and the bind indices in bindValues describe one layout
 * and must change together. Each row carries a CONTACT_ID and a PERSON_TAG_ID, and both columns
 * are indexed. findByContactId adds a parameterised query on CONTACT_ID whose template is built
 * once, shared by all threads, and copied per thread before the id is bound.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

public class PersonTagListDao extends AbstractDao {
    public static final String TABLENAME = "PERSON_TAG_LIST";
    /**
     * Query template for findByContactId, built on first use under this DAO's lock and never
     * replaced afterwards.
     */
    private Query<PersonTagList> query;
    /**
     * Session from the constructor, copied into every loaded entity by attachEntity; it may be
     * null.
     */
    private DaoSession daoSession;

    /**
     * Ordinal is the zero-based column position, e.g. count has ordinal 3, is read with getInt(3)
     * and bound at statement index 4; the last argument is the SQL column name used by createTable
     * and by queries such as the one in findByContactId.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property contactId = new Property(1, Long.class, "contactId", false, "CONTACT_ID");
        public static final Property personTagId = new Property(2, Long.class, "personTagId", false, "PERSON_TAG_ID");
        public static final Property count = new Property(3, Integer.class, "count", false, "COUNT");
        public static final Property createTime = new Property(4, Integer.class, "createTime", false, "CREATE_TIME");
        public static final Property extraStatus = new Property(5, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public static final Property extraType = new Property(6, Integer.class, "extraType", false, "EXTRA_TYPE");
        public static final Property fk1 = new Property(7, Long.class, "fk1", false, "FK1");
        public static final Property fk2 = new Property(8, Long.class, "fk2", false, "FK2");
        public static final Property extra = new Property(9, String.class, "extra", false, "EXTRA");
    }

    // Reads the primary key from the current cursor row.
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id yields a null key rather than 0.
        return cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
    }

    // Returns the primary key of the given entity.
    @Override
    public final Object getKey(Object entity) {
        PersonTagList personTagList = (PersonTagList) entity;
        // A null entity gives a null key because the cast of null succeeds and the check catches
        // it.
        return personTagList != null ? personTagList.id : null;
    }

    // Stores the key assigned on insert into the entity.
    @Override
    protected final Object updateKeyAfterInsert(Object entity, long entityId) {
        ((PersonTagList) entity).id = Long.valueOf(entityId);
        // The generated row id goes into the entity before being returned, so the inserted object
        // carries its new key.
        return Long.valueOf(entityId);
    }

    // Fills an existing entity from the current cursor row.
    @Override
    public final void readEntity(Cursor cursor, Object entity, int offset) {
        Integer intField;
        PersonTagList personTagList = (PersonTagList) entity;
        // Every field is overwritten, with null for NULL columns, so no earlier value survives on
        // a reused entity.
        personTagList.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        personTagList.contactId = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        personTagList.personTagId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
        if (cursor.isNull(3)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(3));
        }
        personTagList.count = intField;
        if (cursor.isNull(4)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(4));
        }
        personTagList.createTime = intField;
        if (cursor.isNull(5)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(5));
        }
        personTagList.extraStatus = intField;
        if (cursor.isNull(6)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(6));
        }
        personTagList.extraType = intField;
        personTagList.fk1 = cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7));
        personTagList.fk2 = cursor.isNull(8) ? null : Long.valueOf(cursor.getLong(8));
        personTagList.extra = cursor.isNull(9) ? null : cursor.getString(9);
    }

    // Binds the entity's columns to the insert/update statement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object entity) {
        PersonTagList personTagList = (PersonTagList) entity;
        // Clearing first makes any slot left unbound below go in as NULL instead of a value bound
        // earlier on this statement.
        stmt.clearBindings();
        Long longField = personTagList.id;
        // A null id binds NULL to _id, letting AUTOINCREMENT pick the key.
        if (longField != null) {
            stmt.bindLong(1, longField.longValue());
        }
        longField = personTagList.contactId;
        if (longField != null) {
            stmt.bindLong(2, longField.longValue());
        }
        longField = personTagList.personTagId;
        if (longField != null) {
            stmt.bindLong(3, longField.longValue());
        }
        Integer intField = personTagList.count;
        if (intField != null) {
            // Integer fields are bound with bindLong; widening int to long keeps every value.
            stmt.bindLong(4, intField.intValue());
        }
        intField = personTagList.createTime;
        if (intField != null) {
            stmt.bindLong(5, intField.intValue());
        }
        intField = personTagList.extraStatus;
        if (intField != null) {
            stmt.bindLong(6, intField.intValue());
        }
        intField = personTagList.extraType;
        if (intField != null) {
            stmt.bindLong(7, intField.intValue());
        }
        longField = personTagList.fk1;
        if (longField != null) {
            stmt.bindLong(8, longField.longValue());
        }
        longField = personTagList.fk2;
        if (longField != null) {
            stmt.bindLong(9, longField.longValue());
        }
        String textField = personTagList.extra;
        if (textField != null) {
            stmt.bindString(10, textField);
        }
    }

    // Creates a new entity from the current cursor row.
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // The ten columns are passed positionally in index order 0 to 9 with the same NULL-to-null
        // rule as the other readEntity, so both must change together.
        return new PersonTagList(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)), cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1)), cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2)), cursor.isNull(3) ? null : Integer.valueOf(cursor.getInt(3)), cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4)), cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5)), cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6)), cursor.isNull(7) ? null : Long.valueOf(cursor.getLong(7)), cursor.isNull(8) ? null : Long.valueOf(cursor.getLong(8)), cursor.isNull(9) ? null : cursor.getString(9));
    }

    // Attaches the session and this DAO to a loaded entity.
    @Override
    protected final void attachEntity(Object entity) {
        PersonTagList personTagList = (PersonTagList) entity;
        super.attachEntity(personTagList);
        // After the base class attaches, the entity gets the session and its personTagListDao, or
        // null for both when no session was given.
        personTagList.daoSession = this.daoSession;
        personTagList.personTagListDao = this.daoSession != null ? this.daoSession.personTagListDao : null;
    }

    public PersonTagListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can reach the session's personTagListDao field.
        this.daoSession = daoSession;
    }

    // Statements go through the NBS instrumentation when the database is a SQLiteDatabase.
    public static void createTable(SQLiteDatabase db) {
        // Columns follow Properties ordinal order; without IF NOT EXISTS a second call fails on an
        // existing table before any index is built.
        String sql = new StringBuilder("CREATE TABLE ").append("")
                .append("'PERSON_TAG_LIST' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'CONTACT_ID' INTEGER,'PERSON_TAG_ID' INTEGER,'COUNT' INTEGER,'CREATE_TIME' INTEGER,'EXTRA_STATUS' INTEGER,'EXTRA_TYPE' INTEGER,'FK1' INTEGER,'FK2' INTEGER,'EXTRA' TEXT);")
                .toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // The CONTACT_ID index serves the WHERE clause built in findByContactId; PERSON_TAG_ID,
        // FK1 and FK2 are indexed the same way for lookups on those columns.
        sql = new StringBuilder("CREATE INDEX ").append("")
                .append("IDX_PERSON_TAG_LIST_CONTACT_ID ON PERSON_TAG_LIST (CONTACT_ID);").toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("")
                .append("IDX_PERSON_TAG_LIST_PERSON_TAG_ID ON PERSON_TAG_LIST (PERSON_TAG_ID);").toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("")
                .append("IDX_PERSON_TAG_LIST_FK1 ON PERSON_TAG_LIST (FK1);").toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("")
                .append("IDX_PERSON_TAG_LIST_FK2 ON PERSON_TAG_LIST (FK2);").toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            // IF EXISTS makes this a no-op when the table is absent; SQLite removes the table's
            // indexes with it.
            db.execSQL("DROP TABLE IF EXISTS 'PERSON_TAG_LIST'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'PERSON_TAG_LIST'");
        }
    }

    public final List<PersonTagList> findByContactId(Long contactId) {
        // Locking on this DAO means only one thread builds the template; a thread that enters
        // after it is built sees the non-null field and skips building.
        synchronized (this) {
            if (this.query == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // null here is only a placeholder for parameter 0; each call binds its own
                // contactId below.
                queryBuilder.where(Properties.contactId.eq(null));
                this.query = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by the calling thread, so setting its
        // parameter cannot change the value another thread is about to run with.
        Query<PersonTagList> contactQuery = this.query.forCurrentThread();
        contactQuery.setParameter(0, contactId);
        // list() runs the query and loads every matching row, returning an empty list when no row
        // has that contact id.
        return contactQuery.list();
    }

    /**
     * Returning true tells the greenDAO base class that PersonTagList rows may be updated in
     * place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
