/*
 * Stores SystemMessage objects in the SYSTEM_MESSAGE table through hooks that greenDAO's
 * AbstractDao calls when it creates the table, writes rows and reads them back. Entity field names
 * differ from the column names, so bindValues and the in-place readEntity share one
 * field-to-column mapping that must be changed in both together. Column order is the same in
 * Properties, CREATE TABLE, the bind indexes and the cursor indexes. After an insert, the new row
 * id goes back into entity.id.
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
 * DAO for table "SYSTEM_MESSAGE".
*/
public class SystemMessageDao extends AbstractDao<SystemMessage, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE";

    /**
     * Properties of entity SystemMessage.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, a primary-key flag and the
         * column name. Ordinal n is cursor column n and bind parameter n + 1, and only id is the
         * key, stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property msg = new Property(3, String.class, "msg", false, "MSG");
        public final static Property seq = new Property(4, Integer.class, "seq", false, "SEQ");
        public final static Property attr = new Property(5, String.class, "attr", false, "ATTR");
        public final static Property createTime = new Property(6, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property extraStatus = new Property(7, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(8, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(9, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(10, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(11, String.class, "extra", false, "EXTRA");
    };

    private DaoSession daoSession;

    public SystemMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting with a null id lets SQLite
        // pick the next id, and ids of deleted rows are not reused. There is no IF NOT EXISTS, so
        // running this on a database that already has the table throws.
        sql.append("CREATE TABLE ").append("").append("'SYSTEM_MESSAGE' (").append("'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,").append("'OWNER_ID' INTEGER,").append("'TYPE' INTEGER,").append("'MSG' TEXT,").append("'SEQ' INTEGER,").append("'ATTR' TEXT,").append("'CREATE_TIME' INTEGER,").append("'EXTRA_STATUS' INTEGER,").append("'EXTRA_TYPE' INTEGER,").append("'FK1' INTEGER,").append("'FK2' INTEGER,").append("'EXTRA' TEXT);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
        
        // CREATE INDEX
        sql = new StringBuilder();
        // Indexes on OWNER_ID, SEQ, CREATE_TIME, FK1 and FK2 are built one statement at a time in
        // the same way, also without IF NOT EXISTS.
        sql.append("CREATE INDEX ").append("").append("IDX_SYSTEM_MESSAGE_OWNER_ID ON SYSTEM_MESSAGE ").append("(OWNER_ID);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
        
        sql = new StringBuilder();
        sql.append("CREATE INDEX ").append("").append("IDX_SYSTEM_MESSAGE_SEQ ON SYSTEM_MESSAGE ").append("(SEQ);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
        
        sql = new StringBuilder();
        sql.append("CREATE INDEX ").append("").append("IDX_SYSTEM_MESSAGE_CREATE_TIME ON SYSTEM_MESSAGE ").append("(CREATE_TIME);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
        
        sql = new StringBuilder();
        sql.append("CREATE INDEX ").append("").append("IDX_SYSTEM_MESSAGE_FK1 ON SYSTEM_MESSAGE ").append("(FK1);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
        
        sql = new StringBuilder();
        sql.append("CREATE INDEX ").append("").append("IDX_SYSTEM_MESSAGE_FK2 ON SYSTEM_MESSAGE ").append("(FK2);");
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql.toString());
        } else {
        	db.execSQL(sql.toString());
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is absent; the table's indexes are dropped
        // with it.
        String sql = "DROP TABLE IF EXISTS 'SYSTEM_MESSAGE'";
        if (db instanceof SQLiteDatabase) {
        	NBSSQLiteInstrumentation.execSQL(db, sql);
        } else {
        	db.execSQL(sql);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessage entity) {
        // Cleared first because the statement is reused. A null field binds nothing, so without
        // this step the parameter would keep the previous row's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // SQLite parameters start at 1, so the bind index is the column position plus one. A
            // null id leaves _id NULL, and SQLite assigns one.
            stmt.bindLong(1, id);
        }
 
        // Here the field and column names part: a contactId of 42 is stored in OWNER_ID, and the
        // in-place readEntity reads it back into contactId.
        Long ownerId = entity.contactId;
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String msg = entity.content;
        if (msg != null) {
            stmt.bindString(4, msg);
        }
 
        // The same pattern runs on: status goes to SEQ, extra to ATTR, state to CREATE_TIME,
        // sortOrder to EXTRA_STATUS and sendStatus to EXTRA_TYPE.
        Integer seq = entity.status;
        if (seq != null) {
            stmt.bindLong(5, seq);
        }
 
        String attr = entity.extra;
        if (attr != null) {
            stmt.bindString(6, attr);
        }
 
        Integer createTime = entity.state;
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        Integer extraStatus = entity.sortOrder;
        if (extraStatus != null) {
            stmt.bindLong(8, extraStatus);
        }
 
        Integer extraType = entity.sendStatus;
        if (extraType != null) {
            stmt.bindLong(9, extraType);
        }
 
        // createTime and updateTime are stored in the indexed FK1 and FK2 columns, and summary in
        // EXTRA.
        Long fk1 = entity.createTime;
        if (fk1 != null) {
            stmt.bindLong(10, fk1);
        }
 
        Long fk2 = entity.updateTime;
        if (fk2 != null) {
            stmt.bindLong(11, fk2);
        }
 
        String extra = entity.summary;
        if (extra != null) {
            stmt.bindString(12, extra);
        }
    }

    @Override
    protected final void attachEntity(SystemMessage entity) {
        super.attachEntity(entity);
        // Attached entities get this session and its systemMessageDao; with a null session both
        // are set to null.
        entity.daoSession = daoSession;
        entity.systemMessageDao = daoSession != null ? daoSession.systemMessageDao : null;
    }

    /** @inheritdoc */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads column 0 whatever offset is, matching the fixed positions readEntity uses; a NULL
        // _id gives a null key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final SystemMessage readEntity(Cursor cursor, int offset) {
        // Columns are read at fixed indexes 0 to 11 whatever offset is, so the cursor must start
        // with this table's columns in Properties order; each NULL becomes a null argument.
        SystemMessage entity = new SystemMessage( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // ownerId
            cursor.isNull(2) ? null : cursor.getInt(2), // type
            cursor.isNull(3) ? null : cursor.getString(3), // msg
            cursor.isNull(4) ? null : cursor.getInt(4), // seq
            cursor.isNull(5) ? null : cursor.getString(5), // attr
            cursor.isNull(6) ? null : cursor.getInt(6), // createTime
            cursor.isNull(7) ? null : cursor.getInt(7), // extraStatus
            cursor.isNull(8) ? null : cursor.getInt(8), // extraType
            cursor.isNull(9) ? null : cursor.getLong(9), // fk1
            cursor.isNull(10) ? null : cursor.getLong(10), // fk2
            cursor.isNull(11) ? null : cursor.getString(11) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, SystemMessage entity, int offset) {
        // Fills an existing object, as refresh needs, using the bindValues mapping in reverse.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.contactId = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.type = cursor.isNull(2) ? null : cursor.getInt(2);
        entity.content = cursor.isNull(3) ? null : cursor.getString(3);
        entity.status = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.extra = cursor.isNull(5) ? null : cursor.getString(5);
        entity.state = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.sortOrder = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.sendStatus = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.createTime = cursor.isNull(9) ? null : cursor.getLong(9);
        entity.updateTime = cursor.isNull(10) ? null : cursor.getLong(10);
        entity.summary = cursor.isNull(11) ? null : cursor.getString(11);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SystemMessage entity, long rowId) {
        // rowId is the id SQLite returned for the insert. With an INTEGER PRIMARY KEY it equals
        // _id, so it becomes both entity.id and the key.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Long getKey(SystemMessage entity) {
        // A null entity gives a null key rather than an exception, and so does an entity whose id
        // is still null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type can be updated in place.
        return true;
    }
}
