/*
 * Maps MeetupTag objects to rows of the MEETUP_TAG SQLite table for the greenDAO AbstractDao base
 * class. The static createTable and dropTable build and remove the schema without needing a DAO
 * instance. The Properties ordinals, the column order in CREATE TABLE, the 1-based slots in
 * bindValues and the 0-based cursor indexes in both read methods all describe the same fifteen
 * columns in the same order. Writes go from entity through bindValues into a statement, reads go
 * from cursor through readEntity into an entity, and after an insert the row id comes back through
 * updateKeyAfterInsert. The DaoSession given to the constructor is kept and copied into each
 * entity passed to attachEntity.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Handles only MeetupTag instances: every override that takes an Object casts it, so passing any
 * other non-null type throws ClassCastException.
 */
public class MeetupTagDao extends AbstractDao {

    /**
     * The schema methods below hard-code the same name in their SQL, so renaming the table here
     * alone would not change what createTable or dropTable run.
     */
    public static final String TABLENAME = "MEETUP_TAG";

    /**
     * Each Property's ordinal is its cursor column index in the read methods and one less than its
     * bind slot in bindValues; the last argument is the SQL column name, and the boolean true
     * marks _id as the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The Java field is desc, the property name is "desc" and the column is DESC.
         * Queries must use the column name DESC.
         */
        public final static Property description = new Property(2, String.class, "desc", false, "DESC");
        /**
         * Float in Java but a REAL column: bindValues widens it to double and the readers narrow
         * it back with getFloat.
         */
        public final static Property weight = new Property(3, Float.class, "weight", false, "WEIGHT");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property subtype = new Property(6, Integer.class, "subtype", false, "SUBTYPE");
        public final static Property status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property color = new Property(8, Integer.class, "color", false, "COLOR");
        public final static Property flag = new Property(9, Integer.class, "flag", false, "FLAG");
        public final static Property extraStatus = new Property(10, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(11, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(12, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(13, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(14, String.class, "extra", false, "EXTRA");
    }

    /**
     * Kept so that attachEntity(Object) can hand the session to every entity it attaches.
     */
    private DaoSession daoSession;


    /**
     * Hands the session to the base class and also keeps it here for attachEntity; a null session
     * is accepted and makes attachEntity give entities a null DAO.
     */
    public MeetupTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // The statement has no IF NOT EXISTS, so calling this on a database that already holds
        // MEETUP_TAG makes SQLite reject it; the indexes below need this table to exist first.
        StringBuilder sqlBuilder = (new StringBuilder("CREATE TABLE ")).append("");
        sqlBuilder.append("'MEETUP_TAG' (");
        // With AUTOINCREMENT, an insert whose id slot is left NULL gets a new row id, which
        // updateKeyAfterInsert then stores in the entity.
        sqlBuilder.append("'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sqlBuilder.append("'NAME' TEXT,");
        sqlBuilder.append("'DESC' TEXT,");
        sqlBuilder.append("'WEIGHT' REAL,");
        sqlBuilder.append("'IMAGE_URL' TEXT,");
        sqlBuilder.append("'TYPE' INTEGER,");
        sqlBuilder.append("'SUBTYPE' INTEGER,");
        sqlBuilder.append("'STATUS' INTEGER,");
        sqlBuilder.append("'COLOR' INTEGER,");
        sqlBuilder.append("'FLAG' INTEGER,");
        sqlBuilder.append("'EXTRA_STATUS' INTEGER,");
        sqlBuilder.append("'EXTRA_TYPE' INTEGER,");
        sqlBuilder.append("'FK1' INTEGER,");
        sqlBuilder.append("'FK2' INTEGER,");
        sqlBuilder.append("'EXTRA' TEXT);");
        String sql = sqlBuilder.toString();
        // db is declared as SQLiteDatabase, so for any non-null db the instanceof test holds and
        // the SQL is run through the instrumentation helper's execSQL, which receives both the
        // database and the statement.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        // Indexes on TYPE, SUBTYPE, FK1 and FK2 serve WHERE clauses on those columns; like the
        // table, each CREATE INDEX lacks IF NOT EXISTS and only works after the table above
        // exists.
        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_TYPE ON MEETUP_TAG");
        sqlBuilder.append(" (TYPE);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_SUBTYPE ON MEETUP_TAG");
        sqlBuilder.append(" (SUBTYPE);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_FK1 ON MEETUP_TAG");
        sqlBuilder.append(" (FK1);");
        sql = sqlBuilder.toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation.execSQL(db, sql);
        }

        sqlBuilder = (new StringBuilder("CREATE INDEX ")).append("");
        sqlBuilder.append("IDX_MEETUP_TAG_FK2 ON MEETUP_TAG");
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
        // IF EXISTS makes this do nothing when the table is absent, and SQLite removes the four
        // indexes together with the table.
        StringBuilder sqlBuilder = (new StringBuilder("DROP TABLE IF EXISTS ")).append("'MEETUP_TAG'");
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
        MeetupTag entity = (MeetupTag) object;
        // The statement is reused across calls, so without clearing, a field that is null now
        // would keep the value bound last time; after clearBindings an unbound slot is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // Slot n holds the Property with ordinal n-1; a null id leaves slot 1 NULL so
            // AUTOINCREMENT picks the key on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.desc;
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Float weight = entity.weight;
        if (weight != null) {
            // bindDouble widens the Float, so the REAL column stores the float's exact value as a
            // double.
            stmt.bindDouble(4, weight);
        }
 
        String imageUrl = entity.imageUrl;
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        Integer type = entity.type;
        if (type != null) {
            // Integer fields are widened to long for bindLong; subtype, status, color, flag,
            // extraStatus and extraType below follow the same pattern.
            stmt.bindLong(6, type);
        }
 
        Integer subtype = entity.subtype;
        if (subtype != null) {
            stmt.bindLong(7, subtype);
        }
 
        Integer status = entity.status;
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        Integer color = entity.color;
        if (color != null) {
            stmt.bindLong(9, color);
        }
 
        Integer flag = entity.flag;
        if (flag != null) {
            stmt.bindLong(10, flag);
        }
 
        Integer extraStatus = entity.extraStatus;
        if (extraStatus != null) {
            stmt.bindLong(11, extraStatus);
        }
 
        Integer extraType = entity.extraType;
        if (extraType != null) {
            stmt.bindLong(12, extraType);
        }
 
        Long fk1 = entity.fk1;
        if (fk1 != null) {
            stmt.bindLong(13, fk1);
        }
 
        Long fk2 = entity.fk2;
        if (fk2 != null) {
            stmt.bindLong(14, fk2);
        }
 
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(15, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // The key is read from column 0, _id; a NULL there gives null rather than the 0 that
        // getLong would return.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Every column is tested with isNull before reading because Cursor getters return 0 for
        // NULL; for example a row with NULL WEIGHT yields a null weight, not 0.0f. The argument
        // order must match the MeetupTag constructor's parameter order.
        MeetupTag entity = new MeetupTag( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // name
            cursor.isNull(2) ? null : cursor.getString(2), // description
            cursor.isNull(3) ? null : cursor.getFloat(3), // weight
            cursor.isNull(4) ? null : cursor.getString(4), // imageUrl
            cursor.isNull(5) ? null : cursor.getInt(5), // type
            cursor.isNull(6) ? null : cursor.getInt(6), // subtype
            cursor.isNull(7) ? null : cursor.getInt(7), // status
            cursor.isNull(8) ? null : cursor.getInt(8), // color
            cursor.isNull(9) ? null : cursor.getInt(9), // flag
            cursor.isNull(10) ? null : cursor.getInt(10), // extraStatus
            cursor.isNull(11) ? null : cursor.getInt(11), // extraType
            cursor.isNull(12) ? null : cursor.getLong(12), // fk1
            cursor.isNull(13) ? null : cursor.getLong(13), // fk2
            cursor.isNull(14) ? null : cursor.getString(14) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor call above, overwriting every field including id, so a NULL column clears
        // the matching field.
        MeetupTag entity = (MeetupTag) object;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.desc = cursor.isNull(2) ? null : cursor.getString(2);
        entity.weight = cursor.isNull(3) ? null : cursor.getFloat(3);
        entity.imageUrl = cursor.isNull(4) ? null : cursor.getString(4);
        entity.type = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.subtype = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.status = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.color = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.flag = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.extraStatus = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.extraType = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.fk1 = cursor.isNull(12) ? null : cursor.getLong(12);
        entity.fk2 = cursor.isNull(13) ? null : cursor.getLong(13);
        entity.extra = cursor.isNull(14) ? null : cursor.getString(14);
     }
    
    /** @inheritdoc */
    @Override
    protected final Object updateKeyAfterInsert(Object object, long rowId) {
        ((MeetupTag) object).id = rowId;
        // rowId is the value returned by the insert; the line above stores it as the entity's id
        // and it is returned as the key, so an entity inserted with a null id holds its generated
        // _id afterwards.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Object getKey(Object object) {
        MeetupTag entity = (MeetupTag) object;
        if(entity != null) {
            // The id is returned even when null, so a null entity and an entity never inserted
            // both yield a null key.
            return entity.id;
        } else {
            return null;
        }
    }

    /** Attaches the entity to this DAO's session. */
    @Override
    protected final void attachEntity(Object object) {
        MeetupTag entity = (MeetupTag) object;
        // The base class runs first, then the kept session and its meetupTagDao are copied onto
        // the entity; with a null session both entity fields become null.
        super.attachEntity(entity);
        DaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.meetupTagDao = session != null ? session.meetupTagDao : null;
    }

    

    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true telling the AbstractDao base class that MeetupTag entities may be
        // updated through this DAO.
        return true;
    }
}
