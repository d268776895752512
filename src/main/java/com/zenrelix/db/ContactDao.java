/*
 * Maps Contact entities to the CONTACT table for greenDAO. createTable and dropTable manage the
 * schema, and bindValues writes an entity into an insert or update statement. The two readEntity
 * methods and readKey turn a cursor row back into fields. All of these agree on one column order,
 * listed in Properties, so a new or moved column must change each of them together. After an
 * insert, updateKeyAfterInsert copies the row id into uid, and attachEntity gives loaded entities
 * this DAO's session so their relation getters and delete, update and refresh work.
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
 * DAO for table CONTACT.
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * The schema statements below also spell CONTACT literally, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index must match the column position in createTable and the cursor index in both
         * read methods, and must be one less than the bind slot in bindValues. For
         * example, pid is 25, cursor column 25, bind slot 26.
         */
        public final static Property uid = new Property(0, Long.class, "uid", true, "UID");
        /**
         * Arguments are index, field type, field name, primary-key flag and column name; only uid
         * has the primary-key flag set to true.
         */
        public final static Property relationStatus = new Property(1, Integer.class, "relationStatus", false, "RELATION_STATUS");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property gender = new Property(3, Integer.class, "gender", false, "GENDER");
        public final static Property avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property industry = new Property(5, String.class, "industry", false, "INDUSTRY");
        public final static Property title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property relationNote = new Property(7, String.class, "relationNote", false, "RELATION_NOTE");
        public final static Property updateTime = new Property(8, Integer.class, "updateTime", false, "UPDATE_TIME");
        public final static Property expireTime = new Property(9, Integer.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property pname = new Property(10, String.class, "pname", false, "PNAME");
        public final static Property pinyin = new Property(11, String.class, "pinyin", false, "PINYIN");
        public final static Property expect = new Property(12, String.class, "expect", false, "EXPECT");
        public final static Property company = new Property(13, String.class, "company", false, "COMPANY");
        public final static Property mobile = new Property(14, String.class, "mobile", false, "MOBILE");
        public final static Property city = new Property(15, String.class, "city", false, "CITY");
        public final static Property industryId = new Property(16, Integer.class, "industryId", false, "INDUSTRY_ID");
        public final static Property userType = new Property(17, Integer.class, "userType", false, "USER_TYPE");
        public final static Property flag = new Property(18, Integer.class, "flag", false, "FLAG");
        public final static Property applyStatus = new Property(19, Integer.class, "applyStatus", false, "APPLY_STATUS");
        public final static Property extraStatus = new Property(20, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public final static Property extraType = new Property(21, Integer.class, "extraType", false, "EXTRA_TYPE");
        public final static Property fk1 = new Property(22, Long.class, "fk1", false, "FK1");
        public final static Property fk2 = new Property(23, Long.class, "fk2", false, "FK2");
        public final static Property extra = new Property(24, String.class, "extra", false, "EXTRA");
        /**
         * PID holds the key that Contact.getPhoneContact loads, and createTable gives it its own
         * index.
         */
        public final static Property pid = new Property(25, Long.class, "pid", false, "PID");
    }

    /**
     * Handed to each entity in attachEntity; the entity's relation getters reach the other DAOs
     * through it.
     */
    private DaoSession daoSession;


    /**
     * The session is kept so that attachEntity(Contact) can attach every entity it loads.
     */
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table and its indexes. */
    public static void createTable(SQLiteDatabase db) {
        // UID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // an insert with no uid bound gets a generated key that updateKeyAfterInsert reads back.
        // The statement has no IF NOT EXISTS, so it fails when CONTACT already exists.
        String sql = "CREATE TABLE " + "'CONTACT' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'RELATION_STATUS' INTEGER," + // 1: relationStatus
                "'NAME' TEXT," + // 2: name
                "'GENDER' INTEGER," + // 3: gender
                "'AVATAR' TEXT," + // 4: avatar
                "'INDUSTRY' TEXT," + // 5: industry
                "'TITLE' TEXT," + // 6: title
                "'RELATION_NOTE' TEXT," + // 7: relationNote
                "'UPDATE_TIME' INTEGER," + // 8: updateTime
                "'EXPIRE_TIME' INTEGER," + // 9: expireTime
                "'PNAME' TEXT," + // 10: pname
                "'PINYIN' TEXT," + // 11: pinyin
                "'EXPECT' TEXT," + // 12: expect
                "'COMPANY' TEXT," + // 13: company
                "'MOBILE' TEXT," + // 14: mobile
                "'CITY' TEXT," + // 15: city
                "'INDUSTRY_ID' INTEGER," + // 16: industryId
                "'USER_TYPE' INTEGER," + // 17: userType
                "'FLAG' INTEGER," + // 18: flag
                "'APPLY_STATUS' INTEGER," + // 19: applyStatus
                "'EXTRA_STATUS' INTEGER," + // 20: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 21: extraType
                "'FK1' INTEGER," + // 22: fk1
                "'FK2' INTEGER," + // 23: fk2
                "'EXTRA' TEXT," + // 24: extra
                "'PID' INTEGER);"; // 25: pid
        // db is declared as SQLiteDatabase, so this test is true for any non-null db and the
        // statement runs through NBSSQLiteInstrumentation.execSQL; every index statement below
        // uses the same pattern.
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        sql = "CREATE INDEX " + "IDX_CONTACT_RELATION_STATUS ON CONTACT" +
                " (RELATION_STATUS);";
        // Eight single-column indexes follow, on RELATION_STATUS, NAME, UPDATE_TIME, FLAG,
        // APPLY_STATUS, FK1, FK2 and PID. Each needs the table created above, and none has IF NOT
        // EXISTS.
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_NAME ON CONTACT" +
                " (NAME);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_UPDATE_TIME ON CONTACT" +
                " (UPDATE_TIME);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_FLAG ON CONTACT" +
                " (FLAG);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_APPLY_STATUS ON CONTACT" +
                " (APPLY_STATUS);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_FK1 ON CONTACT" +
                " (FK1);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = "CREATE INDEX " + "IDX_CONTACT_FK2 ON CONTACT" +
                " (FK2);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Last of the index statements; a new index needs its own SQL string plus the same execute
        // pair.
        sql = "CREATE INDEX " + "IDX_CONTACT_PID ON CONTACT" +
                " (PID);";
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS turns this into a no-op when the table is absent, and in SQLite dropping the
        // table also drops its indexes.
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS 'CONTACT'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'CONTACT'");
        }
    }

    /** Binds the entity's values to the insert/update statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact o) {
        Contact entity = (Contact) o;
        // Clearing first sets every slot to NULL. On a reused statement, a field that is null now
        // but was set for the previous entity is therefore written as NULL, not as the old value.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            // Slots are 1-based, one more than the Properties index: uid is index 0 and slot 1. A
            // null uid stays unbound, which on insert lets SQLite assign the rowid.
            stmt.bindLong(1, uid);
        }
 
        Integer relationStatus = entity.getRelationStatus();
        if (relationStatus != null) {
            // Integer fields are widened to long by bindLong; the column type is INTEGER either
            // way.
            stmt.bindLong(2, relationStatus);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Example: name "Li" goes to slot 3, the NAME column; a null name leaves slot 3 NULL.
            stmt.bindString(3, name);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(4, gender);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(6, industry);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String relationNote = entity.getRelationNote();
        if (relationNote != null) {
            stmt.bindString(8, relationNote);
        }
 
        Integer updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // updateTime and expireTime are bound as plain integers, with no conversion applied
            // here.
            stmt.bindLong(9, updateTime);
        }
 
        Integer expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindLong(10, expireTime);
        }
 
        String pname = entity.getPname();
        if (pname != null) {
            stmt.bindString(11, pname);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(12, pinyin);
        }
 
        String expect = entity.getExpect();
        if (expect != null) {
            stmt.bindString(13, expect);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(15, mobile);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        Integer industryId = entity.getIndustryId();
        if (industryId != null) {
            // industryId, userType, flag, applyStatus, extraStatus and extraType follow the same
            // rule: a null value stays unbound.
            stmt.bindLong(17, industryId);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(18, userType);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(19, flag);
        }
 
        Integer applyStatus = entity.getApplyStatus();
        if (applyStatus != null) {
            stmt.bindLong(20, applyStatus);
        }
 
        Integer extraStatus = entity.getExtraStatus();
        if (extraStatus != null) {
            stmt.bindLong(21, extraStatus);
        }
 
        Integer extraType = entity.getExtraType();
        if (extraType != null) {
            stmt.bindLong(22, extraType);
        }
 
        Long fk1 = entity.getFk1();
        if (fk1 != null) {
            // fk1 and fk2 are Long fields and are bound without narrowing, like uid and pid.
            stmt.bindLong(23, fk1);
        }
 
        Long fk2 = entity.getFk2();
        if (fk2 != null) {
            stmt.bindLong(24, fk2);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            // extra is the last text column, at slot 25.
            stmt.bindString(25, extra);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            // pid takes the final slot, 26, matching the 26 columns in createTable.
            stmt.bindLong(26, pid);
        }
    }

    /** Attaches a loaded entity to this DAO's session. */
    @Override
    protected final void attachEntity(Contact o) {
        Contact entity = (Contact) o;
        super.attachEntity(entity);
        // After the superclass hook, the session is set so the entity can reach other DAOs. An
        // entity left without it throws DaoException from its relation getters and from delete,
        // update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key is read from column 0, the UID column, and is null when that column is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Creates a new entity from the cursor's current row. */
    @Override
    public final Contact readEntity(Cursor cursor, int offset) {
        // Arguments follow the Contact constructor's parameter order. Each isNull check turns a
        // NULL column into null, because getInt, getLong and getString would not give null for it.
        Contact entity = new Contact( //
            cursor.isNull(0) ? null : cursor.getLong(0), // uid
            cursor.isNull(1) ? null : cursor.getInt(1), // relationStatus
            cursor.isNull(2) ? null : cursor.getString(2), // name
            cursor.isNull(3) ? null : cursor.getInt(3), // gender
            cursor.isNull(4) ? null : cursor.getString(4), // avatar
            cursor.isNull(5) ? null : cursor.getString(5), // industry
            cursor.isNull(6) ? null : cursor.getString(6), // title
            cursor.isNull(7) ? null : cursor.getString(7), // relationNote
            cursor.isNull(8) ? null : cursor.getInt(8), // updateTime
            cursor.isNull(9) ? null : cursor.getInt(9), // expireTime
            cursor.isNull(10) ? null : cursor.getString(10), // pname
            cursor.isNull(11) ? null : cursor.getString(11), // pinyin
            cursor.isNull(12) ? null : cursor.getString(12), // expect
            cursor.isNull(13) ? null : cursor.getString(13), // company
            cursor.isNull(14) ? null : cursor.getString(14), // mobile
            cursor.isNull(15) ? null : cursor.getString(15), // city
            cursor.isNull(16) ? null : cursor.getInt(16), // industryId
            cursor.isNull(17) ? null : cursor.getInt(17), // userType
            cursor.isNull(18) ? null : cursor.getInt(18), // flag
            cursor.isNull(19) ? null : cursor.getInt(19), // applyStatus
            cursor.isNull(20) ? null : cursor.getInt(20), // extraStatus
            cursor.isNull(21) ? null : cursor.getInt(21), // extraType
            cursor.isNull(22) ? null : cursor.getLong(22), // fk1
            cursor.isNull(23) ? null : cursor.getLong(23), // fk2
            cursor.isNull(24) ? null : cursor.getString(24), // extra
            cursor.isNull(25) ? null : cursor.getLong(25) // pid
        );
        // The returned entity has no session yet; it has one only after attachEntity runs on it.
        return entity;
    }
     
    /** Fills an existing entity from the cursor's current row. */
    @Override
    public final void readEntity(Cursor cursor, Contact o, int offset) {
        Contact entity = (Contact) o;
        // Overwrites every column field of an existing entity, uid included. Cached meetups and
        // personTags are left in place, and getPhoneContact reloads only if pid changed.
        entity.setUid(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setRelationStatus(cursor.isNull(1) ? null : cursor.getInt(1));
        entity.setName(cursor.isNull(2) ? null : cursor.getString(2));
        entity.setGender(cursor.isNull(3) ? null : cursor.getInt(3));
        entity.setAvatar(cursor.isNull(4) ? null : cursor.getString(4));
        entity.setIndustry(cursor.isNull(5) ? null : cursor.getString(5));
        entity.setTitle(cursor.isNull(6) ? null : cursor.getString(6));
        entity.setRelationNote(cursor.isNull(7) ? null : cursor.getString(7));
        entity.setUpdateTime(cursor.isNull(8) ? null : cursor.getInt(8));
        entity.setExpireTime(cursor.isNull(9) ? null : cursor.getInt(9));
        entity.setPname(cursor.isNull(10) ? null : cursor.getString(10));
        entity.setPinyin(cursor.isNull(11) ? null : cursor.getString(11));
        entity.setExpect(cursor.isNull(12) ? null : cursor.getString(12));
        entity.setCompany(cursor.isNull(13) ? null : cursor.getString(13));
        entity.setMobile(cursor.isNull(14) ? null : cursor.getString(14));
        entity.setCity(cursor.isNull(15) ? null : cursor.getString(15));
        entity.setIndustryId(cursor.isNull(16) ? null : cursor.getInt(16));
        entity.setUserType(cursor.isNull(17) ? null : cursor.getInt(17));
        entity.setFlag(cursor.isNull(18) ? null : cursor.getInt(18));
        entity.setApplyStatus(cursor.isNull(19) ? null : cursor.getInt(19));
        entity.setExtraStatus(cursor.isNull(20) ? null : cursor.getInt(20));
        entity.setExtraType(cursor.isNull(21) ? null : cursor.getInt(21));
        entity.setFk1(cursor.isNull(22) ? null : cursor.getLong(22));
        entity.setFk2(cursor.isNull(23) ? null : cursor.getLong(23));
        entity.setExtra(cursor.isNull(24) ? null : cursor.getString(24));
        entity.setPid(cursor.isNull(25) ? null : cursor.getLong(25));
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Contact o, long rowId) {
        ((Contact) o).setUid(rowId);
        // The value is the new row's rowid, which equals UID because UID is INTEGER PRIMARY KEY;
        // writing it back lets a Contact inserted without a uid be updated afterwards.
        return rowId;
    }
    
    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public final Long getKey(Contact o) {
        Contact entity = (Contact) o;
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }
    

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true with no condition, so the base class treats every Contact as updateable.
        return true;
    }
}
