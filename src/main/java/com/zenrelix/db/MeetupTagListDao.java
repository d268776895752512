/*
 * Maps MeetupTagList objects, each pairing a meetup id with a meetup tag id plus a count and a
 * creation time, to the MEETUP_TAG_LIST table for the greenDAO AbstractDao base class. The static
 * createTable builds the table and four indexes and dropTable removes them, neither needing a DAO
 * instance. The ten columns keep one order across Properties ordinals, CREATE TABLE, the 1-based
 * slots in bindValues and the 0-based cursor indexes in both readEntity methods, so adding or
 * moving a column means changing all of them together. Inserts write the generated row id back
 * through updateKeyAfterInsert, and attachEntity copies the constructor's session into each entity
 * it receives.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Every override that takes an Object casts it to MeetupTagList, so any other non-null type throws
 * ClassCastException.
 */
public class MeetupTagListDao extends AbstractDao {

    public static final String TABLENAME = "MEETUP_TAG_LIST";

    /**
     * Ordinals run 0 to 9 and give the cursor column index; the bind slot in bindValues is the
     * ordinal plus one.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property meetupId = new Property(1, Long.class, "meetupId", false, "MEETUP_ID");
        public final static Property meetupTagId = new Property(2, Long.class, "meetupTagId", false, "MEETUP_TAG_ID");
        public final static Property count = new Property(3, Integer.class, "count", false, "COUNT");
        /**
         * Held as an Integer in Java and an INTEGER column; bound through bindLong and read back
         * with getInt.
         */
        public final static Property createTime = new Property(4, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property extraStatus = new Property(5, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(6, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(7, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(8, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(9, String.class, "extra", false, "EXTRA");
    }

    /**
     * Kept so that attachEntity(Object) can give attached entities their session.
     */
    private DaoSession daoSession;


    /**
     * The session is stored here because attachEntity reads this field; a null session is
     * accepted.
     */
    public MeetupTagListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // No IF NOT EXISTS, so running this on a database that already has MEETUP_TAG_LIST is
        // rejected by SQLite, and the index statements after it rely on the table existing.
        StringBuilder sqlBuilder = (new StringBuilder("CREATE TABLE ")).append("");
        sqlBuilder.append("'MEETUP_TAG_LIST' (");
        // AUTOINCREMENT assigns the key when the id slot is left NULL on insert.
        sqlBuilder.append("'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sqlBuilder.append("'MEETUP_ID' INTEGER,");
        sqlBuilder.append("'MEETUP_TAG_ID' INTEGER,");
        sqlBuilder.append("'COUNT' INTEGER,");
        sqlBuilder.append("'CREATE_TIME' INTEGER,");
        sqlBuilder.append("'EXTRA_STATUS' INTEGER,");
        sqlBuilder.append("'EXTRA_TYPE' INTEGER,");
        sqlBuilder.append("'FK1' INTEGER,");
        sqlBuilder.append("'FK2' INTEGER,");
        sqlBuilder.append("'EXTRA' TEXT);");
        String sql = sqlBuilder.toString();
        // For any non-null db the instanceof test holds, since db is declared SQLiteDatabase, so
        // the SQL goes to the instrumentation helper's execSQL together with the database.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        // MEETUP_ID and MEETUP_TAG_ID are indexed so lookups from either side of the pairing use
        // an index, as do FK1 and FK2 below.
        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_LIST_MEETUP_ID ON MEETUP_TAG_LIST");
        sqlBuilder.append(" (MEETUP_ID);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_LIST_MEETUP_TAG_ID ON MEETUP_TAG_LIST");
        sqlBuilder.append(" (MEETUP_TAG_ID);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_LIST_FK1 ON MEETUP_TAG_LIST");
        sqlBuilder.append(" (FK1);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_LIST_FK2 ON MEETUP_TAG_LIST");
        sqlBuilder.append(" (FK2);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is missing; SQLite drops the table's indexes
        // with it.
        StringBuilder sqlBuilder = (new StringBuilder("DROP TABLE IF EXISTS ")).append("'MEETUP_TAG_LIST'");
        String sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /** Binds the entity's values to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object object) {
        MeetupTagList entity = (MeetupTagList) object;
        // Clearing prevents a null field from inheriting the value bound on the previous use of
        // this reused statement; unbound slots are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // A null id leaves slot 1 NULL so the insert gets an AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        Long meetupId = entity.meetupId;
        if (meetupId != null) {
            // Both link ids are optional: a null meetupId or meetupTagId is stored as NULL, not 0.
            stmt.bindLong(2, meetupId);
        }
 
        Long meetupTagId = entity.meetupTagId;
        if (meetupTagId != null) {
            stmt.bindLong(3, meetupTagId);
        }
 
        Integer count = entity.count;
        if (count != null) {
            // count and createTime are widened from Integer to long for bindLong.
            stmt.bindLong(4, count);
        }
 
        Integer createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
 
        Integer extraStatus = entity.extraStatus;
        if (extraStatus != null) {
            stmt.bindLong(6, extraStatus);
        }
 
        Integer extraType = entity.extraType;
        if (extraType != null) {
            stmt.bindLong(7, extraType);
        }
 
        Long fk1 = entity.fk1;
        if (fk1 != null) {
            stmt.bindLong(8, fk1);
        }
 
        Long fk2 = entity.fk2;
        if (fk2 != null) {
            stmt.bindLong(9, fk2);
        }
 
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(10, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Reads the key from column 0, returning null for NULL instead of getLong's 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // isNull guards each getter because Cursor returns 0 for NULL; for example a NULL COUNT
        // yields a null count, not 0. Argument order must follow the MeetupTagList constructor.
        MeetupTagList entity = new MeetupTagList( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // meetupId
            cursor.isNull(2) ? null : cursor.getLong(2), // meetupTagId
            cursor.isNull(3) ? null : cursor.getInt(3), // count
            cursor.isNull(4) ? null : cursor.getInt(4), // createTime
            cursor.isNull(5) ? null : cursor.getInt(5), // extraStatus
            cursor.isNull(6) ? null : cursor.getInt(6), // extraType
            cursor.isNull(7) ? null : cursor.getLong(7), // fk1
            cursor.isNull(8) ? null : cursor.getLong(8), // fk2
            cursor.isNull(9) ? null : cursor.getString(9) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, Object object, int offset) {
        // Overwrites all ten fields of the given instance, id included, using the same indexes as
        // the constructor call above.
        MeetupTagList entity = (MeetupTagList) object;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.meetupId = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.meetupTagId = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.count = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.createTime = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.extraStatus = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.extraType = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.fk1 = cursor.isNull(7) ? null : cursor.getLong(7);
        entity.fk2 = cursor.isNull(8) ? null : cursor.getLong(8);
        entity.extra = cursor.isNull(9) ? null : cursor.getString(9);
     }
    
    /** @inheritdoc */
    @Override
    protected final Object updateKeyAfterInsert(Object object, long rowId) {
        ((MeetupTagList) object).id = rowId;
        // The row id from the insert was stored in the entity's id on the line above and is
        // returned boxed as its key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Object getKey(Object object) {
        MeetupTagList entity = (MeetupTagList) object;
        if(entity != null) {
            // A null entity and an entity without an id both give a null key.
            return entity.id;
        } else {
            return null;
        }
    }

    /** Attaches the entity to this DAO's session. */
    @Override
    protected final void attachEntity(Object object) {
        MeetupTagList entity = (MeetupTagList) object;
        // The base class is called first; afterwards the entity receives the kept session and its
        // meetupTagListDao, or null for both when no session was given.
        super.attachEntity(entity);
        DaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.meetupTagListDao = session != null ? session.meetupTagListDao : null;
    }

    

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true, telling the AbstractDao base class that MeetupTagList entities may be
        // updated through this DAO.
        return true;
    }
}
