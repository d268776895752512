/*
 * Maps ChatMessage entities to the 15-column CHAT_MESSAGE SQLite table through greenDAO's
 * AbstractDao, which calls these overrides. createTable and dropTable manage the schema and its
 * seven secondary indexes. bindValues writes an entity into statement parameters, and readKey and
 * the readEntity methods rebuild entities from cursor rows, using one field-to-column pairing in
 * both directions. attachEntity links entities to the session and its DAO. queryByGroupId lazily
 * builds one shared query, then runs a per-thread copy with the group id bound.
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

/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Name of the table; the SQL strings below spell it out literally instead of using this
     * constant.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 14 follow the column order in createTable and the cursor indexes in
         * readEntity. The property names match the columns, not the entity fields that bindValues
         * reads: OWNER_ID, for example, is filled from entity.contactIdRef.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property pid = new Property(2, String.class, "pid", false, "PID");
        public final static Property seq = new Property(3, Integer.class, "seq", false, "SEQ");
        public final static Property msg = new Property(4, String.class, "msg", false, "MSG");
        public final static Property direction = new Property(5, Integer.class, "direction", false, "DIRECTION");
        public final static Property status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property createTime = new Property(7, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property groupId = new Property(8, Long.class, "groupId", false, "GROUP_ID");
        public final static Property extraStatus = new Property(9, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(10, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(11, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(12, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(13, String.class, "extra", false, "EXTRA");
        public final static Property attr = new Property(14, String.class, "attr", false, "ATTR");
    }

    /**
     * Copied onto entities by attachEntity; may be null, in which case attachEntity leaves the
     * entity's DAO reference null too.
     */
    private DaoSession daoSession;

    /** Cached query used by {@link #queryByGroupId(Long)}. */
    private Query<ChatMessage> query;

    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Empty, so this is a plain CREATE TABLE without IF NOT EXISTS, and it fails if
        // CHAT_MESSAGE already exists.
        String constraint = "";
        String sql = "CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OWNER_ID' INTEGER," + // 1: ownerId
                "'PID' TEXT," + // 2: pid
                "'SEQ' INTEGER," + // 3: seq
                "'MSG' TEXT," + // 4: msg
                "'DIRECTION' INTEGER," + // 5: direction
                "'STATUS' INTEGER," + // 6: status
                "'CREATE_TIME' INTEGER," + // 7: createTime
                "'GROUP_ID' INTEGER," + // 8: groupId
                "'EXTRA_STATUS' INTEGER," + // 9: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 10: extraType
                "'FK1' INTEGER," + // 11: fk1
                "'FK2' INTEGER," + // 12: fk2
                "'EXTRA' TEXT," + // 13: extra
                "'ATTR' TEXT);"; // 14: attr
        // db is declared as SQLiteDatabase, so for any non-null db this test is false and the SQL
        // runs through NBSSQLiteInstrumentation.execSQL; every statement in this class repeats the
        // same branch.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        String ownerIdIndex = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_OWNER_ID ON CHAT_MESSAGE" +
                " (OWNER_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(ownerIdIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, ownerIdIndex);
        }
        String pidIndex = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_PID ON CHAT_MESSAGE" +
                " (PID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(pidIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, pidIndex);
        }
        String seqIndex = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_SEQ ON CHAT_MESSAGE" +
                " (SEQ);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(seqIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, seqIndex);
        }
        String createTimeIndex = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_CREATE_TIME ON CHAT_MESSAGE" +
                " (CREATE_TIME);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTimeIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createTimeIndex);
        }
        String groupIdIndex = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_GROUP_ID ON CHAT_MESSAGE" +
                " (GROUP_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(groupIdIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, groupIdIndex);
        }
        String fk1Index = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_FK1 ON CHAT_MESSAGE" +
                " (FK1);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk1Index);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk1Index);
        }
        String fk2Index = "CREATE INDEX " + constraint + "IDX_CHAT_MESSAGE_FK2 ON CHAT_MESSAGE" +
                " (FK2);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk2Index);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk2Index);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is absent; SQLite drops the table's indexes
        // along with it.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS 'CHAT_MESSAGE'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'CHAT_MESSAGE'");
        }
    }

    @Override
    protected final void attachEntity(ChatMessage entity) {
        // After the base step, the entity gets the session and that session's chatMessageDao; with
        // a null session both end up null.
        super.attachEntity(entity);
        DaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.myDao = session != null ? session.chatMessageDao : null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Resets every parameter to NULL, so a reused statement cannot carry a previous entity's
        // values into columns whose field is null here; each skipped bind below stores SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.id;
        // Parameters are 1-based while cursor columns are 0-based, so parameter n fills column
        // n-1; with a null id on insert, SQLite assigns the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Fields go to columns whose names differ from the field names: contactIdRef to OWNER_ID,
        // msg to PID, type to SEQ, attr to MSG, seq to DIRECTION, createTime to STATUS,
        // extraStatus to CREATE_TIME, fk1 to GROUP_ID, and so on.
        Long ownerId = entity.contactIdRef;
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        String pid = entity.msg;
        if (pid != null) {
            stmt.bindString(3, pid);
        }
 
        Integer seq = entity.type;
        if (seq != null) {
            stmt.bindLong(4, seq);
        }
 
        String msg = entity.attr;
        if (msg != null) {
            stmt.bindString(5, msg);
        }
 
        Integer direction = entity.seq;
        if (direction != null) {
            stmt.bindLong(6, direction);
        }
 
        Integer status = entity.createTime;
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        Integer createTime = entity.extraStatus;
        if (createTime != null) {
            stmt.bindLong(8, createTime);
        }
 
        Long groupId = entity.fk1;
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
 
        Integer extraStatus = entity.extraType;
        if (extraStatus != null) {
            stmt.bindLong(10, extraStatus);
        }
 
        Integer extraType = entity.extraFlag;
        if (extraType != null) {
            stmt.bindLong(11, extraType);
        }
 
        Long fk1 = entity.fk2;
        if (fk1 != null) {
            stmt.bindLong(12, fk1);
        }
 
        Long fk2 = entity.fk3;
        if (fk2 != null) {
            stmt.bindLong(13, fk2);
        }
 
        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(14, extra);
        }
 
        String attr = entity.remark;
        if (attr != null) {
            stmt.bindString(15, attr);
        }
    }

    /** @inheritdoc */
    @Override
    public final Long getKey(ChatMessage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Stores the row id that SQLite assigned on insert in the entity, so later updates and
        // deletes find its row; the same value is returned as the key.
        entity.id = rowId;
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads column 0 (_id) without adding offset, so the cursor's first column must be this
        // table's key; NULL becomes null.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** @inheritdoc */
    @Override
    public final ChatMessage readEntity(Cursor cursor, int offset) {
        // Passes the 15 columns positionally in table order, at fixed indexes 0 to 14. The isNull
        // checks keep SQL NULL as Java null instead of the 0 the numeric getters return.
        ChatMessage entity = new ChatMessage(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // ownerId
            cursor.isNull(2) ? null : cursor.getString(2), // pid
            cursor.isNull(3) ? null : cursor.getInt(3), // seq
            cursor.isNull(4) ? null : cursor.getString(4), // msg
            cursor.isNull(5) ? null : cursor.getInt(5), // direction
            cursor.isNull(6) ? null : cursor.getInt(6), // status
            cursor.isNull(7) ? null : cursor.getInt(7), // createTime
            cursor.isNull(8) ? null : cursor.getLong(8), // groupId
            cursor.isNull(9) ? null : cursor.getInt(9), // extraStatus
            cursor.isNull(10) ? null : cursor.getInt(10), // extraType
            cursor.isNull(11) ? null : cursor.getLong(11), // fk1
            cursor.isNull(12) ? null : cursor.getLong(12), // fk2
            cursor.isNull(13) ? null : cursor.getString(13), // extra
            cursor.isNull(14) ? null : cursor.getString(14) // attr
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public final void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Uses the same pairing bindValues writes with, so a saved entity reads back into its own
        // fields: column 4 (MSG), bound from entity.attr as parameter 5, lands in entity.attr
        // again.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.contactIdRef = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.msg = cursor.isNull(2) ? null : cursor.getString(2);
        entity.type = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.attr = cursor.isNull(4) ? null : cursor.getString(4);
        entity.seq = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.createTime = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.extraStatus = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.fk1 = cursor.isNull(8) ? null : cursor.getLong(8);
        entity.extraType = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.extraFlag = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.fk2 = cursor.isNull(11) ? null : cursor.getLong(11);
        entity.fk3 = cursor.isNull(12) ? null : cursor.getLong(12);
        entity.extra = cursor.isNull(13) ? null : cursor.getString(13);
        entity.remark = cursor.isNull(14) ? null : cursor.getString(14);
     }

    /** Messages of the given group, ordered by creation time ascending. */
    public List<ChatMessage> queryByGroupId(Long groupId) {
        // Locking on the DAO ensures the shared query is built once, even when several threads
        // arrive together; every later call reuses it.
        synchronized (this) {
            if (query == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for the GROUP_ID comparison, and each
                // call sets the real id below; GROUP_ID is the column that bindValues fills from
                // entity.fk1.
                queryBuilder.where(Properties.groupId.eq(null));
                // CREATE_TIME holds the value that bindValues takes from entity.extraStatus, so
                // rows come back smallest value first by that field.
                queryBuilder.orderRaw("CREATE_TIME ASC");
                query = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter cannot
        // disturb another thread running the shared query.
        Query<ChatMessage> query = this.query.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
