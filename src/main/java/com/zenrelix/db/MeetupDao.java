/*
 * Stores Meetup objects in the SQLite table MEETUP and reads them back, as a greenDAO AbstractDao
 * subclass that works on untyped Objects cast to Meetup. createTable and dropTable manage the
 * schema and its seven indexes. bindValues writes an entity's fields into an insert or update
 * statement, and the two readEntity overloads and readKey turn cursor rows back into entities. All
 * of these rely on one shared column order, given by the ordinals in Properties. findByOwnerId
 * builds one owner-filtered query on first use and then reuses it for every later call.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

public class MeetupDao extends AbstractDao {

    /**
     * Name of the table. createTable and dropTable write the literal "MEETUP" themselves rather
     * than reading this constant.
     */
    public static final String TABLENAME = "MEETUP";

    /**
     * Column metadata used by greenDAO and by query conditions. Each ordinal (0–26) must match
     * three things: the column's position in createTable, the cursor index in readEntity, and the
     * bind position minus one in bindValues. Reordering or inserting a property means changing all
     * four places together.
     */
    public static class Properties {
        /**
         * The fourth argument, true, marks id as the primary key. It maps to the INTEGER PRIMARY
         * KEY column that SQLite uses as the rowid alias.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "ID");
        public static final Property accompany = new Property(1, Integer.class, "accompany", false, "ACCOMPANY");
        public static final Property countApplicant = new Property(2, Integer.class, "countApplicant", false, "COUNT_APPLICANT");
        public static final Property countComment = new Property(3, Integer.class, "countComment", false, "COUNT_COMMENT");
        public static final Property countAccepted = new Property(4, Integer.class, "countAccepted", false, "COUNT_ACCEPTED");
        public static final Property countView = new Property(5, Integer.class, "countView", false, "COUNT_VIEW");
        public static final Property createTime = new Property(6, Integer.class, "createTime", false, "CREATE_TIME");
        public static final Property meetTime = new Property(7, Integer.class, "meetTime", false, "MEET_TIME");
        public static final Property type = new Property(8, Integer.class, "type", false, "TYPE");
        public static final Property payer = new Property(9, Integer.class, "payer", false, "PAYER");
        public static final Property capacity = new Property(10, Integer.class, "capacity", false, "CAPACITY");
        public static final Property status = new Property(11, Integer.class, "status", false, "STATUS");
        public static final Property isPrivate = new Property(12, Integer.class, "isPrivate", false, "IS_PRIVATE");
        public static final Property isSpam = new Property(13, Integer.class, "isSpam", false, "IS_SPAM");
        public static final Property friendStatus = new Property(14, Integer.class, "friendStatus", false, "FRIEND_STATUS");
        public static final Property commonFriendCount = new Property(15, Integer.class, "commonFriendCount", false, "COMMON_FRIEND_COUNT");
        public static final Property desc = new Property(16, String.class, "desc", false, "DESC");
        public static final Property title = new Property(17, String.class, "title", false, "TITLE");
        public static final Property city = new Property(18, String.class, "city", false, "CITY");
        public static final Property businessId = new Property(19, Long.class, "businessId", false, "BUSINESS_ID");
        public static final Property ownerId = new Property(20, Long.class, "ownerId", false, "OWNER_ID");
        public static final Property commonFriendId = new Property(21, Long.class, "commonFriendId", false, "COMMON_FRIEND_ID");
        public static final Property extraStatus = new Property(22, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public static final Property extraType = new Property(23, Integer.class, "extraType", false, "EXTRA_TYPE");
        public static final Property fk1 = new Property(24, Long.class, "fk1", false, "FK1");
        public static final Property fk2 = new Property(25, Long.class, "fk2", false, "FK2");
        public static final Property extra = new Property(26, String.class, "extra", false, "EXTRA");

    }

    ;
    /**
     * Built once by findByOwnerId while holding the DAO's lock, then shared by all threads through
     * forCurrentThread.
     */
    private Query<Meetup> recentQuery;

    /**
     * Kept so that attachEntity can hand the session and its meetupDao to every entity this DAO
     * attaches.
     */
    private DaoSession daoSession;

    public MeetupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(android.database.sqlite.SQLiteDatabase db) {
        // Inserting at index 0 of an empty builder has the same effect as appending, so the
        // statement reads left to right in the order written.
        StringBuilder createSqlBuilder = new StringBuilder();

        // The 27 columns are listed in Properties ordinal order. Because ID is declared INTEGER
        // PRIMARY KEY, SQLite assigns a rowid when an insert leaves ID unbound. There is no IF NOT
        // EXISTS clause, so the table must not already exist.
        String createSql = createSqlBuilder.insert(0, ("CREATE TABLE ")).append("").append("'MEETUP' (").
                append("'ID' INTEGER PRIMARY KEY ,").append("'ACCOMPANY' INTEGER,").append("'COUNT_APPLICANT' INTEGER,").
                append("'COUNT_COMMENT' INTEGER,").append("'COUNT_ACCEPTED' INTEGER,").append("'COUNT_VIEW' INTEGER,").
                append("'CREATE_TIME' INTEGER,").append("'MEET_TIME' INTEGER,").append("'TYPE' INTEGER,").
                append("'PAYER' INTEGER,").append("'CAPACITY' INTEGER,").append("'STATUS' INTEGER,").
                append("'IS_PRIVATE' INTEGER,").append("'IS_SPAM' INTEGER,").append("'FRIEND_STATUS' INTEGER,").
                append("'COMMON_FRIEND_COUNT' INTEGER,").append("'DESC' TEXT,").append("'TITLE' TEXT,").
                append("'CITY' TEXT,").append("'BUSINESS_ID' INTEGER,").append("'OWNER_ID' INTEGER,").
                append("'COMMON_FRIEND_ID' INTEGER,").append("'EXTRA_STATUS' INTEGER,").append("'EXTRA_TYPE' INTEGER,").
                append("'FK1' INTEGER,").append("'FK2' INTEGER,").append("'EXTRA' TEXT);").toString();
        // The table is created before the indexes because each CREATE INDEX names MEETUP. The
        // indexes cover MEET_TIME, STATUS, BUSINESS_ID, OWNER_ID, COMMON_FRIEND_ID, FK1 and FK2,
        // which speeds up findByOwnerId's filter on OWNER_ID and its ordering by MEET_TIME.
        execSql(db, createSql);
        // Index IDX_MEETUP_MEET_TIME
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_MEET_TIME ON MEETUP").append
                (" (MEET_TIME);").toString());
        // Index IDX_MEETUP_STATUS
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_STATUS ON MEETUP").
                append
                        (" (STATUS);").toString());
        // Index IDX_MEETUP_BUSINESS_ID
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_BUSINESS_ID ON MEETUP").
                append
                        (" (BUSINESS_ID);").toString());
        // Index IDX_MEETUP_OWNER_ID
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_OWNER_ID ON MEETUP").
                append
                        (" (OWNER_ID);").toString());
        // Index IDX_MEETUP_COMMON_FRIEND_ID
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append
                ("IDX_MEETUP_COMMON_FRIEND_ID ON MEETUP").append(" (COMMON_FRIEND_ID);").toString());
        // Index IDX_MEETUP_FK1
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_FK1 ON MEETUP").
                append(" (FK1);").toString());
        // Index IDX_MEETUP_FK2
        execSql(db, new StringBuilder().insert(0, ("CREATE INDEX ")).append("").append("IDX_MEETUP_FK2 ON MEETUP").
                append(" (FK2);").toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db) {

        // IF EXISTS makes this a no-op when the table is absent. SQLite removes the table's
        // indexes along with it, so the seven indexes from createTable need no separate drop.
        execSql(db, ("DROP TABLE IF EXISTS '" + "MEETUP" + "'"));
    }

    // Runs the statement through the NBS instrumentation when the database is a plain SQLiteDatabase
    private static void execSql(SQLiteDatabase db, String sql) {
        // The parameter is declared as SQLiteDatabase, so any non-null db passes the instanceof
        // test and takes the instrumented branch.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    public final Object getKey(Object o) {
        Meetup entity = (Meetup) o;
        return entity != null ? entity.id : null;
    }

    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ((Meetup) o).id = rowId;
        return rowId;
    }

    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        Meetup entity = (Meetup) o;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.accompany = cursor.isNull(1) ? null : cursor.getInt(1);
        entity.countApplicant = cursor.isNull(2) ? null : cursor.getInt(2);
        entity.countComment = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.countAccepted = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.countView = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.createTime = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.meetTime = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.type = cursor.isNull(8) ? null : cursor.getInt(8);
        entity.payer = cursor.isNull(9) ? null : cursor.getInt(9);
        entity.capacity = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.status = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.isPrivate = cursor.isNull(12) ? null : cursor.getInt(12);
        entity.isSpam = cursor.isNull(13) ? null : cursor.getInt(13);
        entity.friendStatus = cursor.isNull(14) ? null : cursor.getInt(14);
        entity.commonFriendCount = cursor.isNull(15) ? null : cursor.getInt(15);
        entity.desc = cursor.isNull(16) ? null : cursor.getString(16);
        entity.title = cursor.isNull(17) ? null : cursor.getString(17);
        entity.city = cursor.isNull(18) ? null : cursor.getString(18);
        entity.businessId = cursor.isNull(19) ? null : cursor.getLong(19);
        entity.ownerId = cursor.isNull(20) ? null : cursor.getLong(20);
        entity.commonFriendId = cursor.isNull(21) ? null : cursor.getLong(21);
        entity.extraStatus = cursor.isNull(22) ? null : cursor.getInt(22);
        entity.extraType = cursor.isNull(23) ? null : cursor.getInt(23);
        entity.fk1 = cursor.isNull(24) ? null : cursor.getLong(24);
        entity.fk2 = cursor.isNull(25) ? null : cursor.getLong(25);
        entity.extra = cursor.isNull(26) ? null : cursor.getString(26);
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement statement, Object o) {
        Meetup entity = (Meetup) o;
        // The statement is reused across entities. Clearing it first means a null field stays
        // unbound and is written as NULL, rather than keeping the value bound for the previous
        // entity.
        statement.clearBindings();

        // A null id stays unbound, which lets SQLite pick the rowid on insert. That rowid then
        // reaches updateKeyAfterInsert.
        Long id = entity.id;
        if (id != null) {
            statement.bindLong(1, id);
        }
        // Integer fields are widened to long for bindLong. readEntity narrows them back with
        // getInt.
        Integer accompany = entity.accompany;
        if (accompany != null) {
            statement.bindLong(2, accompany);
        }
        Integer countApplicant = entity.countApplicant;
        if (countApplicant != null) {
            statement.bindLong(3, countApplicant);
        }
        Integer countComment = entity.countComment;
        if (countComment != null) {
            statement.bindLong(4, countComment);
        }
        Integer countAccepted = entity.countAccepted;
        if (countAccepted != null) {
            statement.bindLong(5, countAccepted);
        }
        Integer countView = entity.countView;
        if (countView != null) {
            statement.bindLong(6, countView);
        }
        Integer createTime = entity.createTime;
        if (createTime != null) {
            statement.bindLong(7, createTime);
        }
        Integer meetTime = entity.meetTime;
        if (meetTime != null) {
            statement.bindLong(8, meetTime);
        }
        Integer type = entity.type;
        if (type != null) {
            statement.bindLong(9, type);
        }
        Integer payer = entity.payer;
        if (payer != null) {
            statement.bindLong(10, payer);
        }
        Integer capacity = entity.capacity;
        if (capacity != null) {
            statement.bindLong(11, capacity);
        }
        Integer status = entity.status;
        if (status != null) {
            statement.bindLong(12, status);
        }
        Integer isPrivate = entity.isPrivate;
        if (isPrivate != null) {
            statement.bindLong(13, isPrivate);
        }
        Integer isSpam = entity.isSpam;
        if (isSpam != null) {
            statement.bindLong(14, isSpam);
        }
        Integer friendStatus = entity.friendStatus;
        if (friendStatus != null) {
            statement.bindLong(15, friendStatus);
        }
        Integer commonFriendCount = entity.commonFriendCount;
        if (commonFriendCount != null) {
            statement.bindLong(16, commonFriendCount);
        }

        // Text columns use bindString. The same null-skip rule applies, so a null desc, title,
        // city or extra is stored as NULL.
        String desc = entity.desc;
        if (desc != null) {
            statement.bindString(17, desc);
        }

        String title = entity.title;
        if (title != null) {
            statement.bindString(18, title);
        }

        String city = entity.city;
        if (city != null) {
            statement.bindString(19, city);
        }


        Long businessId = entity.businessId;
        if (businessId != null) {
            statement.bindLong(20, businessId);
        }
        Long ownerId = entity.ownerId;
        if (ownerId != null) {
            statement.bindLong(21, ownerId);
        }
        Long commonFriendId = entity.commonFriendId;
        if (commonFriendId != null) {
            statement.bindLong(22, commonFriendId);
        }
        Integer extraStatus = entity.extraStatus;
        if (extraStatus != null) {
            statement.bindLong(23, extraStatus);
        }
        Integer extraType = entity.extraType;
        if (extraType != null) {
            statement.bindLong(24, extraType);
        }
        Long fk1 = entity.fk1;
        if (fk1 != null) {
            statement.bindLong(25, fk1);
        }
        Long fk2 = entity.fk2;
        if (fk2 != null) {
            statement.bindLong(26, fk2);
        }


        String extra = entity.extra;
        if (extra != null) {
            statement.bindString(27, extra);
        }

    }


    @Override
    protected final void attachEntity(Object o) {
        Meetup entity = (Meetup) o;
        super.attachEntity(entity);
        DaoSession session = this.daoSession;
        entity.daoSession = session;
        entity.meetupDao = session != null ? session.meetupDao : null;
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        Meetup entity = new Meetup(
                cursor.isNull(0) ? null : cursor.getLong(0),
                cursor.isNull(1) ? null : cursor.getInt(1),
                cursor.isNull(2) ? null : cursor.getInt(2),
                cursor.isNull(3) ? null : cursor.getInt(3),
                cursor.isNull(4) ? null : cursor.getInt(4),
                cursor.isNull(5) ? null : cursor.getInt(5),
                cursor.isNull(6) ? null : cursor.getInt(6),
                cursor.isNull(7) ? null : cursor.getInt(7),
                cursor.isNull(8) ? null : cursor.getInt(8),
                cursor.isNull(9) ? null : cursor.getInt(9),
                cursor.isNull(10) ? null : cursor.getInt(10),
                cursor.isNull(11) ? null : cursor.getInt(11),
                cursor.isNull(12) ? null : cursor.getInt(12),
                cursor.isNull(13) ? null : cursor.getInt(13),
                cursor.isNull(14) ? null : cursor.getInt(14),
                cursor.isNull(15) ? null : cursor.getInt(15),
                cursor.isNull(16) ? null : cursor.getString(16),
                cursor.isNull(17) ? null : cursor.getString(17),
                cursor.isNull(18) ? null : cursor.getString(18),
                cursor.isNull(19) ? null : cursor.getLong(19),
                cursor.isNull(20) ? null : cursor.getLong(20),
                cursor.isNull(21) ? null : cursor.getLong(21),
                cursor.isNull(22) ? null : cursor.getInt(22),
                cursor.isNull(23) ? null : cursor.getInt(23),
                cursor.isNull(24) ? null : cursor.getLong(24),
                cursor.isNull(25) ? null : cursor.getLong(25),
                cursor.isNull(26) ? null : cursor.getString(26)
        );
        // The new entity is not attached here. Linking it to the session is done separately by
        // attachEntity.
        return entity;
    }

    /**
     * Returns meetups whose OWNER_ID equals ownerId, ordered by MEET_TIME with the largest value
     * first.
     */
    public final List<Meetup> findByOwnerId(Long ownerId) {
        // Initialize and compare with null inside a synchronized block
        synchronized (this) {
            // The lock makes sure only one thread builds and publishes recentQuery, even when
            // several threads make their first call at the same time.
            if (recentQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The eq(null) condition creates parameter slot 0 as a placeholder. Each call
                // fills it in before running the query.
                queryBuilder.where(Properties.ownerId.eq(null));
                // The raw ORDER BY uses the column name MEET_TIME directly, so renaming that
                // column in createTable would break this ordering.
                queryBuilder.orderRaw("MEET_TIME DESC");
                recentQuery = queryBuilder.build();
            }
        }
        // The per-call parameter is set on the object returned by forCurrentThread(), not on the cached
        // recentQuery itself.
        Query<Meetup> query = recentQuery.forCurrentThread();
        // Index 0 refers to the single where-condition added while building the query.
        query.setParameter(0, ownerId);
        // Runs the query and returns every matching row as a list. The list is empty when no row
        // has this owner.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
