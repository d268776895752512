/*
 * Maps GroupMember objects to the four-column GROUP_MEMBER table, which holds a group id, a
 * contact id and a creation time, for greenDAO's AbstractDao. It follows the same cycle as the
 * group DAO: createTable and dropTable manage the schema, readKey and readEntity convert cursor
 * rows, and bindValues and updateKeyAfterInsert handle writes. attachEntity ties each entity to
 * the session given to the constructor. The class extends AbstractDao without type arguments, so
 * every hook takes Object and casts it to GroupMember, which throws ClassCastException for any
 * other type.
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
 * DAO for table "GROUP_MEMBER".
*/
public class GroupMemberDao extends AbstractDao {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.
    */
    public static class Properties {
        /**
         * The key column is _id rather than an upper-case name; ordinals 0 to 3 match the cursor
         * positions used by readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property groupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property contactId = new Property(2, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property createTime = new Property(3, Integer.class, "createTime", false, "CREATE_TIME");
    };

    /**
     * Kept only for attachEntity; when it is null, entities are left without a session or member
     * DAO.
     */
    private DaoSession daoSession;


    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing a deleted _id. If rows 1 to 5 exist and row 5 is
        // deleted, the next insert with a null id gets 6, not 5. Without IF NOT EXISTS, this
        // throws when the table already exists.
        String sql = "CREATE TABLE " + "'GROUP_MEMBER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GROUP_ID' INTEGER," + // 1: groupId
                "'CONTACT_ID' INTEGER," + // 2: contactId
                "'CREATE_TIME' INTEGER);"; // 3: createTime
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        String groupIdIndex = "CREATE INDEX " + "IDX_GROUP_MEMBER_GROUP_ID ON GROUP_MEMBER" +
                " (GROUP_ID);";
        // GROUP_ID, CONTACT_ID and CREATE_TIME each get an index, so member lookups by group,
        // lookups by contact and ordering by time avoid full table scans.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(groupIdIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, groupIdIndex);
        }
        String contactIdIndex = "CREATE INDEX " + "IDX_GROUP_MEMBER_CONTACT_ID ON GROUP_MEMBER" +
                " (CONTACT_ID);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(contactIdIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, contactIdIndex);
        }
        String createTimeIndex = "CREATE INDEX " + "IDX_GROUP_MEMBER_CREATE_TIME ON GROUP_MEMBER" +
                " (CREATE_TIME);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(createTimeIndex);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, createTimeIndex);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this succeed on a database without the table; the three indexes are
        // dropped along with it.
        String sql = "DROP TABLE IF EXISTS 'GROUP_MEMBER'";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Reads column 0 regardless of offset and maps SQL NULL to a null key instead of 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Returns the entity's primary key, or null if there is no entity. */
    @Override
    public final Object getKey(Object o) {
        GroupMember entity = (GroupMember) o;
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** Creates a new entity from the current cursor row. */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order id, groupId, contactId, createTime, with
        // SQL NULL kept as null.
        GroupMember entity = new GroupMember( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getLong(1), // groupId
            cursor.isNull(2) ? null : cursor.getLong(2), // contactId
            cursor.isNull(3) ? null : cursor.getInt(3) // createTime
        );
        return entity;
    }
     
    /** Fills an existing entity from the current cursor row. */
    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        GroupMember entity = (GroupMember) o;
        // Refills an existing object in place, using the same positions that bindValues writes at
        // indexes 1 to 4.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.groupId = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.contactId = cursor.isNull(2) ? null : cursor.getLong(2);
        entity.createTime = cursor.isNull(3) ? null : cursor.getInt(3);
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ((GroupMember) o).id = rowId;
        // rowId is the _id SQLite chose or accepted, so a member inserted with a null id leaves
        // with its assigned key.
        return rowId;
    }
    
    /** Binds the entity's non-null fields to the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        GroupMember entity = (GroupMember) o;
        // Clearing the reused statement makes each skipped null field bind as SQL NULL. A null id
        // then lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.groupId;
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Long contactId = entity.contactId;
        if (contactId != null) {
            stmt.bindLong(3, contactId);
        }
 
        Integer createTime = entity.createTime;
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
    }

    /** Attaches the session and a DAO from it to a loaded entity. */
    @Override
    protected final void attachEntity(Object o) {
        GroupMember entity = (GroupMember) o;
        // The base class registers the entity first, then the session fields are set.
        super.attachEntity(entity);
        entity.daoSession = daoSession;
        // Null when there is no session; otherwise the session's shared groupMemberDao.
        entity.groupMemberDao = daoSession != null ? daoSession.groupMemberDao : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the inserted _id back through
        // updateKeyAfterInsert.
        return true;
    }
}
