/*
 * Maps GroupChat objects to the 22-column GROUP_CHAT table for greenDAO's AbstractDao, which calls
 * these hooks while it runs queries and writes. The static createTable and dropTable build or
 * remove the table and its four indexes, and must run before any query. On load, readKey and
 * readEntity turn a cursor row into a key or an entity. On save, bindValues fills a prepared
 * statement and updateKeyAfterInsert stores the new row id back on the entity. attachEntity links
 * entities the base class tracks to the DaoSession given to the constructor.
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
 * DAO for table "GROUP_CHAT".
*/
public class GroupChatDao extends AbstractDao<GroupChat, Long> {

    /**
     * Table name that the schema statements below use, also exposed for raw queries.
     */
    public static final String TABLENAME = "GROUP_CHAT";

    /**
     * Properties of entity GroupChat.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 21 match the cursor column positions that readEntity reads; the true flag
         * marks groupId as the primary key, stored in GROUP_ID.
         */
        public final static Property groupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property groupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ownerId = new Property(2, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property isAdmin = new Property(4, Integer.class, "isAdmin", false, "IS_ADMIN");
        public final static Property isMuted = new Property(5, Integer.class, "isMuted", false, "IS_MUTED");
        public final static Property showNickname = new Property(6, Integer.class, "showNickname", false, "SHOW_NICKNAME");
        public final static Property type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property createTime = new Property(9, Integer.class, "createTime", false, "CREATE_TIME");
        public final static Property seqEnd = new Property(10, Integer.class, "seqEnd", false, "SEQ_END");
        public final static Property readSeq = new Property(11, Integer.class, "readSeq", false, "READ_SEQ");
        public final static Property notice = new Property(12, String.class, "notice", false, "NOTICE");
        public final static Property sn = new Property(13, String.class, "sn", false, "SN");
        public final static Property avatar = new Property(14, String.class, "avatar", false, "AVATAR");
        public final static Property memberCount = new Property(15, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property ts = new Property(16, Integer.class, "ts", false, "TS");
        public final static Property extraStatus = new Property(17, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(18, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(19, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(20, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(21, String.class, "extra", false, "EXTRA");
    };

    /**
     * May be null; attachEntity(GroupChat) then leaves the entity without a member DAO.
     */
    private DaoSession daoSession;


    /**
     * Passes the config, which holds the table and statement setup, to AbstractDao, and keeps the
     * session for attachEntity.
     */
    public GroupChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // Column order here fixes positions 0 to 21, which readEntity reads and bindValues binds
        // at 1 to 22. Because GROUP_ID is declared INTEGER PRIMARY KEY, it acts as an alias of the
        // SQLite rowid. Without IF NOT EXISTS, running this on a database that already has the
        // table makes execSQL throw.
        String sql = "CREATE TABLE " + "'GROUP_CHAT' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY ," + // 0: groupId
                "'GROUP_NAME' TEXT," + // 1: groupName
                "'OWNER_ID' INTEGER," + // 2: ownerId
                "'NICKNAME' TEXT," + // 3: nickname
                "'IS_ADMIN' INTEGER," + // 4: isAdmin
                "'IS_MUTED' INTEGER," + // 5: isMuted
                "'SHOW_NICKNAME' INTEGER," + // 6: showNickname
                "'TYPE' INTEGER," + // 7: type
                "'STATUS' INTEGER," + // 8: status
                "'CREATE_TIME' INTEGER," + // 9: createTime
                "'SEQ_END' INTEGER," + // 10: seqEnd
                "'READ_SEQ' INTEGER," + // 11: readSeq
                "'NOTICE' TEXT," + // 12: notice
                "'SN' TEXT," + // 13: sn
                "'AVATAR' TEXT," + // 14: avatar
                "'MEMBER_COUNT' INTEGER," + // 15: memberCount
                "'TS' INTEGER," + // 16: ts
                "'EXTRA_STATUS' INTEGER," + // 17: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 18: extraType
                "'FK1' INTEGER," + // 19: fk1
                "'FK2' INTEGER," + // 20: fk2
                "'EXTRA' TEXT);"; // 21: extra
        // For any non-null db the instanceof test holds, so the statement goes through
        // NBSSQLiteInstrumentation.execSQL with the database and SQL as arguments.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        String groupNameIndex = "CREATE INDEX " + "IDX_GROUP_CHAT_GROUP_NAME ON GROUP_CHAT" +
                " (GROUP_NAME);";
        // Each CREATE INDEX names GROUP_CHAT, so indexes can only be created after the table
        // statement above has run.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(groupNameIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, groupNameIndex);
        }
        // GROUP_NAME, OWNER_ID, FK1 and FK2 each get their own index. This speeds WHERE clauses on
        // those columns at the cost of extra work on every insert and update.
        String ownerIdIndex = "CREATE INDEX " + "IDX_GROUP_CHAT_OWNER_ID ON GROUP_CHAT" +
                " (OWNER_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(ownerIdIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, ownerIdIndex);
        }
        String fk1Index = "CREATE INDEX " + "IDX_GROUP_CHAT_FK1 ON GROUP_CHAT" +
                " (FK1);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk1Index);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk1Index);
        }
        String fk2Index = "CREATE INDEX " + "IDX_GROUP_CHAT_FK2 ON GROUP_CHAT" +
                " (FK2);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk2Index);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk2Index);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets this succeed when the table is absent; in SQLite, dropping the table also
        // removes the four indexes that createTable added.
        String sql = "DROP TABLE IF EXISTS 'GROUP_CHAT'";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key always comes from column 0, whatever offset is passed. A SQL NULL becomes a null
        // Long rather than the 0 that getLong would return.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Returns the entity's primary key, or null if there is no entity. */
    @Override
    public final Long getKey(GroupChat o) {
        GroupChat entity = (GroupChat) o;
        // A null entity yields a null key instead of throwing; otherwise the key is the id field,
        // which bindValues writes to GROUP_ID.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Creates a new entity from the current cursor row. */
    @Override
    public final GroupChat readEntity(Cursor cursor, int offset) {
        // Arguments reach the GroupChat constructor in column order. Each isNull check turns SQL
        // NULL into a null wrapper, so missing values stay distinct from 0 or an empty string.
        GroupChat entity = new GroupChat( //
            cursor.isNull(0) ? null : cursor.getLong(0), // groupId
            cursor.isNull(1) ? null : cursor.getString(1), // groupName
            cursor.isNull(2) ? null : cursor.getLong(2), // ownerId
            cursor.isNull(3) ? null : cursor.getString(3), // nickname
            cursor.isNull(4) ? null : cursor.getInt(4), // isAdmin
            cursor.isNull(5) ? null : cursor.getInt(5), // isMuted
            cursor.isNull(6) ? null : cursor.getInt(6), // showNickname
            cursor.isNull(7) ? null : cursor.getInt(7), // type
            cursor.isNull(8) ? null : cursor.getInt(8), // status
            cursor.isNull(9) ? null : cursor.getInt(9), // createTime
            cursor.isNull(10) ? null : cursor.getInt(10), // seqEnd
            cursor.isNull(11) ? null : cursor.getInt(11), // readSeq
            cursor.isNull(12) ? null : cursor.getString(12), // notice
            cursor.isNull(13) ? null : cursor.getString(13), // sn
            cursor.isNull(14) ? null : cursor.getString(14), // avatar
            cursor.isNull(15) ? null : cursor.getInt(15), // memberCount
            cursor.isNull(16) ? null : cursor.getInt(16), // ts
            cursor.isNull(17) ? null : cursor.getInt(17), // extraStatus
            cursor.isNull(18) ? null : cursor.getInt(18), // extraType
            cursor.isNull(19) ? null : cursor.getLong(19), // fk1
            cursor.isNull(20) ? null : cursor.getLong(20), // fk2
            cursor.isNull(21) ? null : cursor.getString(21) // extra
        );
        return entity;
    }
     
    /** Fills an existing entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, GroupChat o, int offset) {
        GroupChat entity = (GroupChat) o;
        // Each field receives the column at the position where bindValues writes it (column n here
        // is bind index n+1), so a saved entity reloads into the same fields. Field and column
        // names differ: for example, desc is stored in NICKNAME and createTime in FK1.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.name = cursor.isNull(1) ? null : cursor.getString(1);
        entity.ownerId = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.desc = cursor.isNull(3) ? null : cursor.getString(3);
        entity.type = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.status = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.seq = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.level = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.memberCount = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.maxMembers = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.muted = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.pinned = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.avatar = cursor.isNull(12) ? null : cursor.getString(12);
        entity.notice = cursor.isNull(13) ? null : cursor.getString(13);
        entity.extra = cursor.isNull(14) ? null : cursor.getString(14);
        entity.createType = cursor.isNull(15) ? null : cursor.getInt(15);
        entity.joinType = cursor.isNull(16) ? null : cursor.getInt(16);
        entity.version = cursor.isNull(17) ? null : cursor.getInt(17);
        entity.flag = cursor.isNull(18) ? null : cursor.getInt(18);
        entity.createTime = cursor.isNull(19) ? null : cursor.getLong(19);
        entity.updateTime = cursor.isNull(20) ? null : cursor.getLong(20);
        entity.remark = cursor.isNull(21) ? null : cursor.getString(21);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(GroupChat o, long rowId) {
        ((GroupChat) o).id = rowId;
        // Because GROUP_ID is a rowid alias, rowId equals the group id. Binding id 42 gives rowId
        // 42. A null id leaves GROUP_ID unbound, and SQLite picks one more than the largest rowid,
        // for example 8 when the highest is 7.
        return rowId;
    }
    
    /** Binds the entity's non-null fields to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChat o) {
        GroupChat entity = (GroupChat) o;
        // The statement is reused across entities. Clearing first means every skipped null field
        // binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Index 1 binds the key. When id is null, SQLite assigns GROUP_ID itself and
        // updateKeyAfterInsert copies it back.
        Long groupId = entity.id;
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        String groupName = entity.name;
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
 
        // Local names follow the target column, while the value comes from the entity field on the
        // right; bind index n feeds column n-1 of createTable.
        String nickname = entity.desc;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        Integer isAdmin = entity.type;
        if (isAdmin != null) {
            stmt.bindLong(5, isAdmin);
        }
 
        Integer isMuted = entity.status;
        if (isMuted != null) {
            stmt.bindLong(6, isMuted);
        }
 
        Integer showNickname = entity.seq;
        if (showNickname != null) {
            stmt.bindLong(7, showNickname);
        }
 
        Integer type = entity.level;
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Integer status = entity.memberCount;
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Integer createTime = entity.maxMembers;
        if (createTime != null) {
            stmt.bindLong(10, createTime);
        }
 
        Integer seqEnd = entity.muted;
        if (seqEnd != null) {
            stmt.bindLong(11, seqEnd);
        }
 
        Integer readSeq = entity.pinned;
        if (readSeq != null) {
            stmt.bindLong(12, readSeq);
        }
 
        String notice = entity.avatar;
        if (notice != null) {
            stmt.bindString(13, notice);
        }
 
        String sn = entity.notice;
        if (sn != null) {
            stmt.bindString(14, sn);
        }
 
        String avatar = entity.extra;
        if (avatar != null) {
            stmt.bindString(15, avatar);
        }
 
        Integer memberCount = entity.createType;
        if (memberCount != null) {
            stmt.bindLong(16, memberCount);
        }
 
        Integer ts = entity.joinType;
        if (ts != null) {
            stmt.bindLong(17, ts);
        }
 
        Integer extraStatus = entity.version;
        if (extraStatus != null) {
            stmt.bindLong(18, extraStatus);
        }
 
        Integer extraType = entity.flag;
        if (extraType != null) {
            stmt.bindLong(19, extraType);
        }
 
        // createTime and updateTime are Long values stored in the INTEGER columns FK1 and FK2,
        // both of which are indexed.
        Long fk1 = entity.createTime;
        if (fk1 != null) {
            stmt.bindLong(20, fk1);
        }
 
        Long fk2 = entity.updateTime;
        if (fk2 != null) {
            stmt.bindLong(21, fk2);
        }
 
        String extra = entity.remark;
        if (extra != null) {
            stmt.bindString(22, extra);
        }
    }

    /** Attaches the session and a DAO from it to a loaded entity. */
    @Override
    protected final void attachEntity(GroupChat o) {
        GroupChat entity = (GroupChat) o;
        // super.attachEntity runs first so the base class registers the entity before the session
        // references are set on it.
        super.attachEntity(entity);
        entity.daoSession = daoSession;
        entity.groupChatDao = daoSession != null ? daoSession.groupChatDao : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into existing GroupChat objects, for
        // example the row id through updateKeyAfterInsert.
        return true;
    }
}
