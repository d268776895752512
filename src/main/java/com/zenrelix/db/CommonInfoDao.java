/*
 * Stores CommonInfo entities in the eight-column COMMON_INFO SQLite table through greenDAO's
 * AbstractDao, which calls these overrides during inserts, updates and loads. createTable builds
 * the table plus a non-unique index on KEY, and bindValues writes entity fields to statement
 * parameters. readKey and the two readEntity methods rebuild entities from cursor rows. Each
 * entity field goes to the column of the same name, in the order given by Properties.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMMON_INFO".
*/
public class CommonInfoDao extends AbstractDao<CommonInfo, Long> {

    public static final String TABLENAME = "COMMON_INFO";

    /**
     * Properties of entity CommonInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 equal the column positions in createTable and the cursor indexes in
         * readEntity. KEY is indexed but not unique, so several rows may share one key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property status = new Property(3, Integer.class, "status", false, "STATUS");
        public final static Property type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property createTime = new Property(5, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(6, Integer.class, "updateTime", false, "UPDATE_TIME");
        public final static Property extra = new Property(7, String.class, "extra", false, "EXTRA");
    }

    /**
     * Copied onto entities by attachEntity; may be null.
     */
    private DaoSession daoSession;

    public CommonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Empty, so this is a plain CREATE TABLE without IF NOT EXISTS, and it fails if
        // COMMON_INFO already exists.
        String constraint = "";
        String sql = "CREATE TABLE " + constraint + "'COMMON_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'VALUE' TEXT," + // 2: value
                "'STATUS' INTEGER," + // 3: status
                "'TYPE' INTEGER," + // 4: type
                "'CREATE_TIME' INTEGER," + // 5: createTime
                "'UPDATE_TIME' INTEGER," + // 6: updateTime
                "'EXTRA' TEXT);"; // 7: extra
        // For any non-null db the instanceof test is false, so the statement runs through
        // NBSSQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        String keyIndex = "CREATE INDEX " + constraint + "IDX_COMMON_INFO_KEY ON COMMON_INFO" +
                " (KEY);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(keyIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, keyIndex);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // Does not fail when the table is missing, and SQLite removes the KEY index together with
        // the table.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS 'COMMON_INFO'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'COMMON_INFO'");
        }
    }

    @Override
    protected final void attachEntity(CommonInfo entity) {
        // After the base step, the entity gets the session and the session's commonInfoDao; both
        // are null when no session was given.
        super.attachEntity(entity);
        DaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.commonInfoDao = session != null ? session.commonInfoDao : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonInfo entity) {
        // Clears earlier bindings so any null field below is stored as SQL NULL. Each field goes
        // to the 1-based parameter one above its column index: key is parameter 2 and fills column
        // 1 (KEY).
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.value;
        if (value != null) {
            stmt.bindString(3, value);
        }
 
        Integer status = entity.status;
        if (status != null) {
            stmt.bindLong(4, status);
        }
 
        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Integer createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
 
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(8, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(CommonInfo entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final Long updateKeyAfterInsert(CommonInfo entity, long rowId) {
        // Writes the id that SQLite assigned on insert back into the entity, so later updates and
        // deletes target its row.
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is read from column 0 without adding offset, so the cursor must start with _id.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final CommonInfo readEntity(Cursor cursor, int offset) {
        // Columns are passed positionally in table order, at fixed indexes with offset not added;
        // isNull keeps SQL NULL as null rather than 0.
        CommonInfo entity = new CommonInfo(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // key
            cursor.isNull(2) ? null : cursor.getString(2), // value
            cursor.isNull(3) ? null : cursor.getInt(3), // status
            cursor.isNull(4) ? null : cursor.getInt(4), // type
            cursor.isNull(5) ? null : cursor.getInt(5), // createTime
            cursor.isNull(6) ? null : cursor.getInt(6), // updateTime
            cursor.isNull(7) ? null : cursor.getString(7) // extra
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, CommonInfo entity, int offset) {
        // Refills an existing instance field by field, using the same column mapping as
        // bindValues.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.key = cursor.isNull(1) ? null : cursor.getString(1);
        entity.value = cursor.isNull(2) ? null : cursor.getString(2);
        entity.status = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.type = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.createTime = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.updateTime = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.extra = cursor.isNull(7) ? null : cursor.getString(7);
     }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
