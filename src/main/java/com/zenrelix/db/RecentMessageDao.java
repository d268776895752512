/*
 * Maps RecentMessage entities to the RECENT_MESSAGE table for the greenDAO AbstractDao base class.
 * createTable and dropTable manage the schema, Properties gives each column its position,
 * bindValues writes entity fields into statement parameters, and both readEntity methods read them
 * back from a cursor. Most entity field names differ from the column names, so the field-to-column
 * pairing is fixed only by bindValues and the three-argument readEntity, which must list the same
 * pairs. For example, contactId is stored in OWNER_ID and summary in EXTRA. updateKeyAfterInsert,
 * getKey and attachEntity tie each entity to its row id and to the session held in daoSession.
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
 * DAO for table "RECENT_MESSAGE".
*/
public class RecentMessageDao extends AbstractDao {

    /**
     * The DDL strings below spell out this name literally, so a rename must update them as well.
     */
    public static final String TABLENAME = "RECENT_MESSAGE";

    /**
     * Column properties of entity RecentMessage.
     */
    public static class Properties {
        /**
         * Positions match the CREATE TABLE order: readEntity reads the column at this index, and
         * bindValues binds it at this index plus one. Property names describe columns, not entity
         * fields. Per bindValues, OwnerId holds the entity's contactId and UpdateTime holds its
         * state, so queries built on these Properties filter on those fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Seq = new Property(3, Integer.class, "seq", false, "SEQ");
        public final static Property Msg = new Property(4, String.class, "msg", false, "MSG");
        public final static Property UnreadCount = new Property(5, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property UpdateTime = new Property(6, Integer.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ExtraStatus = new Property(7, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property ExtraType = new Property(8, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property Fk1 = new Property(9, Long.class, "fk1", false, "FK1");
        public final static Property Fk2 = new Property(10, Long.class, "fk2", false, "FK2");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
    };

    /**
     * Session given to the constructor and copied into each entity by attachEntity. It may be
     * null, and then the entity gets no DAO reference.
     */
    private DaoSession daoSession;

    public RecentMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // The table is created before its indexes because each CREATE INDEX names RECENT_MESSAGE.
        // Nothing uses IF NOT EXISTS, so calling this on a database that already has the table
        // fails with an SQL error.
        String tableSql = "CREATE TABLE " + constraint + "'RECENT_MESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OWNER_ID' INTEGER," + // 1: ownerId
                "'GROUP_ID' INTEGER," + // 2: groupId
                "'SEQ' INTEGER," + // 3: seq
                "'MSG' TEXT," + // 4: msg
                "'UNREAD_COUNT' INTEGER," + // 5: unreadCount
                "'UPDATE_TIME' INTEGER," + // 6: updateTime
                "'EXTRA_STATUS' INTEGER," + // 7: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 8: extraType
                "'FK1' INTEGER," + // 9: fk1
                "'FK2' INTEGER," + // 10: fk2
                "'EXTRA' TEXT);"; // 11: extra
        // Because db is declared SQLiteDatabase, the instanceof check holds for any non-null db,
        // so every statement here goes through the instrumentation helper's execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(tableSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, tableSql);
        }
        // Add Indexes
        String ownerIdIndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_OWNER_ID ON RECENT_MESSAGE" +
                " (OWNER_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(ownerIdIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, ownerIdIndexSql);
        }
        String groupIdIndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_GROUP_ID ON RECENT_MESSAGE" +
                " (GROUP_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(groupIdIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, groupIdIndexSql);
        }
        String seqIndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_SEQ ON RECENT_MESSAGE" +
                " (SEQ);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(seqIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, seqIndexSql);
        }
        // UPDATE_TIME stores the entity's state field, while the entity's own updateTime field
        // goes to FK2, so this index serves lookups on state.
        String updateTimeIndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_UPDATE_TIME_DESC ON RECENT_MESSAGE" +
                " (UPDATE_TIME);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(updateTimeIndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, updateTimeIndexSql);
        }
        String fk1IndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_FK1 ON RECENT_MESSAGE" +
                " (FK1);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk1IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk1IndexSql);
        }
        String fk2IndexSql = "CREATE INDEX " + constraint + "IDX_RECENT_MESSAGE_FK2 ON RECENT_MESSAGE" +
                " (FK2);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk2IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk2IndexSql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes dropping an absent table a no-op, so a rebuild can call this before
        // createTable.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS 'RECENT_MESSAGE'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'RECENT_MESSAGE'");
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        RecentMessage entity = (RecentMessage) o;
        // Clears parameters left by the previously bound entity. Skipped null fields then stay SQL
        // NULL, and a null id lets AUTOINCREMENT choose the row id.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The local names follow the columns, not the fields. The pairs are contactId to OWNER_ID,
        // type to SEQ, content to MSG, state to UPDATE_TIME, sortOrder to EXTRA_STATUS, sendStatus
        // to EXTRA_TYPE, createTime to FK1, updateTime to FK2 and summary to EXTRA. The
        // three-argument readEntity reverses exactly these pairs.
        Long ownerId = entity.contactId;
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Long groupId = entity.groupId;
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Integer seq = entity.type;
        if (seq != null) {
            stmt.bindLong(4, seq);
        }
 
        String msg = entity.content;
        if (msg != null) {
            stmt.bindString(5, msg);
        }
 
        Integer unreadCount = entity.unreadCount;
        if (unreadCount != null) {
            stmt.bindLong(6, unreadCount);
        }
 
        Integer updateTime = entity.state;
        if (updateTime != null) {
            stmt.bindLong(7, updateTime);
        }
 
        Integer extraStatus = entity.sortOrder;
        if (extraStatus != null) {
            stmt.bindLong(8, extraStatus);
        }
 
        Integer extraType = entity.sendStatus;
        if (extraType != null) {
            stmt.bindLong(9, extraType);
        }
 
        // createTime and updateTime are Long and are bound whole with bindLong. They are read back
        // with getLong, so their values are not cut down to int.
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

    /** @inheritdoc */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Reads the key from _id at index 0, returning null for a NULL column rather than 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Passes all 12 column values, in column order, to the RecentMessage constructor. Which
        // field each value lands in depends on that constructor's parameter order, while the
        // three-argument readEntity assigns fields directly.
        RecentMessage entity = new RecentMessage(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // ownerId
            cursor.isNull(2) ? null : cursor.getLong(2), // groupId
            cursor.isNull(3) ? null : cursor.getInt(3), // seq
            cursor.isNull(4) ? null : cursor.getString(4), // msg
            cursor.isNull(5) ? null : cursor.getInt(5), // unreadCount
            cursor.isNull(6) ? null : cursor.getInt(6), // updateTime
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
    public final void readEntity(Cursor cursor, Object o, int offset) {
        RecentMessage entity = (RecentMessage) o;
        // Fills an existing entity column by column, using the same pairing as bindValues. For
        // example, column 1 (OWNER_ID) goes back into contactId and column 10 (FK2) into
        // updateTime. NULL columns set the field to null, so no earlier value remains.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.contactId = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.groupId = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.type = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.content = cursor.isNull(4) ? null : cursor.getString(4);
        entity.unreadCount = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.state = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.sortOrder = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.sendStatus = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.createTime = cursor.isNull(9) ? null : cursor.getLong(9);
        entity.updateTime = cursor.isNull(10) ? null : cursor.getLong(10);
        entity.summary = cursor.isNull(11) ? null : cursor.getString(11);
     }
    
    /** @inheritdoc */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ((RecentMessage) o).id = rowId;
        // The entity's id now holds the row id SQLite assigned, so later updates of this object
        // reach the same row. That id is returned, boxed, as the key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final Object getKey(Object o) {
        RecentMessage entity = (RecentMessage) o;
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Attaches the entity and links it to the session and its DAO. */
    @Override
    protected final void attachEntity(Object o) {
        // The base attachEntity runs first. The session, and through it recentMessageDao, are then
        // stored on the entity, and both are null if no session was given.
        RecentMessage entity = (RecentMessage) o;
        super.attachEntity(entity);
        DaoSession daoSession = this.daoSession;
        entity.daoSession = daoSession;
        entity.recentMessageDao = daoSession != null ? daoSession.recentMessageDao : null;
    }
 

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that RecentMessage entities can be updated. bindValues and the
        // three-argument readEntity both cover all 12 columns.
        return true;
    }
}
