/*
 * Maps PhoneContact entities to the PHONE_CONTACT SQLite table for the greenDAO AbstractDao base
 * class. createTable and dropTable build and remove the schema, and Properties names each column
 * with its position. The overridden hooks convert between entity fields and rows: bindValues fills
 * insert or update parameters, readEntity and readKey decode cursor rows, and updateKeyAfterInsert
 * and getKey keep the entity's id in step with the row id. Every hook relies on one shared column
 * order, 0 through 14, so adding or moving a column means changing the CREATE TABLE text,
 * Properties, bindValues and both readEntity methods together. attachEntity links loaded entities
 * back to the session held in daoSession.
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
 * DAO for table "PHONE_CONTACT".
*/
public class PhoneContactDao extends AbstractDao {

    /**
     * The SQL strings in createTable, dropTable and the index statements repeat this name
     * literally instead of reading the constant, so a rename must update them too.
     */
    public static final String TABLENAME = "PHONE_CONTACT";

    /**
     * Column properties of entity PhoneContact.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads the column at that cursor
         * index, and bindValues binds it at that index plus one, because statement parameters
         * count from 1. The true flag marks id as the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Mobiles = new Property(3, String.class, "mobiles", false, "MOBILES");
        public final static Property Uids = new Property(4, String.class, "uids", false, "UIDS");
        /**
         * Integer properties such as this one are written with bindLong, which widens the int, and
         * read back with getInt, so they are expected to stay within int range.
         */
        public final static Property Cid = new Property(5, Integer.class, "cid", false, "CID");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
        public final static Property Md52 = new Property(7, String.class, "md52", false, "MD52");
        public final static Property UpdateTime = new Property(8, Integer.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Flag = new Property(9, Integer.class, "flag", false, "FLAG");
        public final static Property ExtraStatus = new Property(10, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property ExtraType = new Property(11, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property Fk1 = new Property(12, Long.class, "fk1", false, "FK1");
        public final static Property Fk2 = new Property(13, Long.class, "fk2", false, "FK2");
        public final static Property ContactId = new Property(14, Long.class, "contactId", false, "CONTACT_ID");
    };

    /**
     * Session given to the constructor and kept so attachEntity can hand it to each entity. It may
     * be null, and then attached entities get no DAO reference.
     */
    private DaoSession daoSession;

    public PhoneContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // The table is created before its indexes because each CREATE INDEX names PHONE_CONTACT.
        // No statement uses IF NOT EXISTS, so running createTable on a database that already has
        // the table or an index fails with an SQL error. MD5 is UNIQUE, so two rows with the same
        // non-null md5 cannot both be inserted, while SQLite allows several NULL md5 values.
        String tableSql = "CREATE TABLE " + constraint + "'PHONE_CONTACT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MD5' TEXT UNIQUE ," + // 1: md5
                "'NAME' TEXT," + // 2: name
                "'MOBILES' TEXT," + // 3: mobiles
                "'UIDS' TEXT," + // 4: uids
                "'CID' INTEGER," + // 5: cid
                "'EXTRA' TEXT," + // 6: extra
                "'MD52' TEXT," + // 7: md52
                "'UPDATE_TIME' INTEGER," + // 8: updateTime
                "'FLAG' INTEGER," + // 9: flag
                "'EXTRA_STATUS' INTEGER," + // 10: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 11: extraType
                "'FK1' INTEGER," + // 12: fk1
                "'FK2' INTEGER," + // 13: fk2
                "'CONTACT_ID' INTEGER);"; // 14: contactId
        // db is declared as SQLiteDatabase, so for any non-null db the instanceof check holds and
        // the else branch runs the statement through the instrumentation helper's execSQL. The
        // same pattern repeats for every statement in this class.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(tableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, tableSql);
        }
        // Add Indexes
        String md5IndexSql = "CREATE INDEX " + constraint + "IDX_PHONE_CONTACT_MD5 ON PHONE_CONTACT" +
                " (MD5);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(md5IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, md5IndexSql);
        }
        String flagIndexSql = "CREATE INDEX " + constraint + "IDX_PHONE_CONTACT_FLAG ON PHONE_CONTACT" +
                " (FLAG);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(flagIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, flagIndexSql);
        }
        String fk1IndexSql = "CREATE INDEX " + constraint + "IDX_PHONE_CONTACT_FK1 ON PHONE_CONTACT" +
                " (FK1);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk1IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk1IndexSql);
        }
        String fk2IndexSql = "CREATE INDEX " + constraint + "IDX_PHONE_CONTACT_FK2 ON PHONE_CONTACT" +
                " (FK2);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk2IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk2IndexSql);
        }
        String contactIdIndexSql = "CREATE INDEX " + constraint + "IDX_PHONE_CONTACT_CONTACT_ID ON PHONE_CONTACT" +
                " (CONTACT_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(contactIdIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, contactIdIndexSql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS turns this into a no-op when the table is absent, so it can run before
        // createTable during a rebuild without failing.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS 'PHONE_CONTACT'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'PHONE_CONTACT'");
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        // The base class passes the entity as Object, so any argument that is not a PhoneContact
        // fails here with ClassCastException.
        PhoneContact entity = (PhoneContact) o;
        // The statement may be reused across entities, so old parameters are cleared first.
        // Without this, a null field here would keep the previous entity's value. Each null field
        // below is skipped and therefore stays bound as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite assign the next AUTOINCREMENT row
        // id on insert. For example, an entity with id null and md5 "a" binds NULL and "a" to the
        // first two parameters.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.md5;
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String mobiles = entity.mobiles;
        if (mobiles != null) {
            stmt.bindString(4, mobiles);
        }
 
        String uids = entity.uids;
        if (uids != null) {
            stmt.bindString(5, uids);
        }
 
        Integer cid = entity.cid;
        if (cid != null) {
            stmt.bindLong(6, cid);
        }
 
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(7, extra);
        }
 
        String md52 = entity.md52;
        if (md52 != null) {
            stmt.bindString(8, md52);
        }
 
        Integer updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindLong(9, updateTime);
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
 
        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(15, contactId);
        }
    }

    /** @inheritdoc */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // The key is the _id column at index 0. A NULL there yields null rather than the 0 that
        // getLong would return.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 15 columns, in column order, to the PhoneContact
        // constructor. Each isNull check keeps SQL NULL as a Java null instead of 0.
        PhoneContact entity = new PhoneContact(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // md5
            cursor.isNull(2) ? null : cursor.getString(2), // name
            cursor.isNull(3) ? null : cursor.getString(3), // mobiles
            cursor.isNull(4) ? null : cursor.getString(4), // uids
            cursor.isNull(5) ? null : cursor.getInt(5), // cid
            cursor.isNull(6) ? null : cursor.getString(6), // extra
            cursor.isNull(7) ? null : cursor.getString(7), // md52
            cursor.isNull(8) ? null : cursor.getInt(8), // updateTime
            cursor.isNull(9) ? null : cursor.getInt(9), // flag
            cursor.isNull(10) ? null : cursor.getInt(10), // extraStatus
            cursor.isNull(11) ? null : cursor.getInt(11), // extraType
            cursor.isNull(12) ? null : cursor.getLong(12), // fk1
            cursor.isNull(13) ? null : cursor.getLong(13), // fk2
            cursor.isNull(14) ? null : cursor.getLong(14) // contactId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        // Overwrites every field of an existing entity with the row's values, setting a field to
        // null where its column is NULL, so no value from the object's earlier state survives.
        PhoneContact entity = (PhoneContact) o;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.md5 = cursor.isNull(1) ? null : cursor.getString(1);
        entity.name = cursor.isNull(2) ? null : cursor.getString(2);
        entity.mobiles = cursor.isNull(3) ? null : cursor.getString(3);
        entity.uids = cursor.isNull(4) ? null : cursor.getString(4);
        entity.cid = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.extra = cursor.isNull(6) ? null : cursor.getString(6);
        entity.md52 = cursor.isNull(7) ? null : cursor.getString(7);
        entity.updateTime = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.flag = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.extraStatus = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.extraType = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.fk1 = cursor.isNull(12) ? null : cursor.getLong(12);
        entity.fk2 = cursor.isNull(13) ? null : cursor.getLong(13);
        entity.contactId = cursor.isNull(14) ? null : cursor.getLong(14);
     }
    
    /** @inheritdoc */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ((PhoneContact) o).id = rowId;
        // The entity's id has just been set to rowId, the value SQLite assigned, so a later update
        // or delete of the same object targets this row. rowId is also returned, boxed, as the
        // entity key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Object getKey(Object o) {
        PhoneContact entity = (PhoneContact) o;
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Attaches the entity and links it to the session and its DAO. */
    @Override
    protected final void attachEntity(Object o) {
        // The base attachEntity runs first. The entity then receives the session and, through it,
        // this table's DAO, and both stay null when no session was given.
        PhoneContact entity = (PhoneContact) o;
        super.attachEntity(entity);
        DaoSession daoSession = this.daoSession;
        entity.daoSession = daoSession;
        entity.myDao = daoSession != null ? daoSession.phoneContactDao : null;
    }
 

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that PhoneContact entities can be updated. Both bindValues and
        // the three-argument readEntity cover all 15 columns.
        return true;
    }
}
