/*
 * Maps PersonTag entities to rows of the PERSON_TAG table through greenDAO's AbstractDao contract.
 * The Properties ordinals, the column order in createTable, the cursor indices in both readEntity
 * variants and the statement indices in bindValues all describe one fifteen-column layout, so a
 * column change has to be made in each of them together. On insert the base class binds values
 * with bindValues and then copies the generated row id back through updateKeyAfterInsert. On load
 * it builds or fills entities with readEntity and wires them up with attachEntity. createTable and
 * dropTable are static schema helpers that need no DAO instance.
 */
package com.zenrelix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PersonTagDao extends AbstractDao {
    /**
     * Kept as a constant for callers; createTable and dropTable spell the same name out literally,
     * so a rename has to touch both.
     */
    public static final String TABLENAME = "PERSON_TAG";
    /**
     * Session given to the constructor; attachEntity copies it into every loaded entity, and when
     * it is null the entities get no DAO reference.
     */
    private DaoSession daoSession;

    /**
     * Each Property's ordinal is its zero-based column position: readEntity reads cursor column
     * ordinal and bindValues binds statement index ordinal plus one, e.g. weight has ordinal 3, is
     * read with getFloat(3) and bound at index 4. The last argument is the SQL column name and
     * must match createTable; true marks id as the primary key.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property name = new Property(1, String.class, "name", false, "NAME");
        public static final Property desc = new Property(2, String.class, "desc", false, "DESC");
        public static final Property weight = new Property(3, Float.class, "weight", false, "WEIGHT");
        public static final Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public static final Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public static final Property subtype = new Property(6, Integer.class, "subtype", false, "SUBTYPE");
        public static final Property status = new Property(7, Integer.class, "status", false, "STATUS");
        public static final Property color = new Property(8, Integer.class, "color", false, "COLOR");
        public static final Property flag = new Property(9, Integer.class, "flag", false, "FLAG");
        public static final Property extraStatus = new Property(10, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        public static final Property extraType = new Property(11, Integer.class, "extraType", false, "EXTRA_TYPE");
        public static final Property fk1 = new Property(12, Long.class, "fk1", false, "FK1");
        public static final Property fk2 = new Property(13, Long.class, "fk2", false, "FK2");
        public static final Property extra = new Property(14, String.class, "extra", false, "EXTRA");
    }

    // Reads the primary key from the current cursor row.
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id comes back as a null key instead of being confused
        // with a stored 0.
        return cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
    }

    // Returns the primary key of the given entity.
    @Override
    public final Object getKey(Object entity) {
        PersonTag personTag = (PersonTag) entity;
        // Casting null succeeds in Java, so the null check is what makes a null entity give a null
        // key; a non-PersonTag argument still fails the cast.
        return personTag != null ? personTag.id : null;
    }

    // Stores the key assigned on insert into the entity.
    @Override
    protected final Object updateKeyAfterInsert(Object entity, long entityId) {
        ((PersonTag) entity).id = Long.valueOf(entityId);
        // The id is written into the entity before it is returned, so the caller's object carries
        // the row id SQLite assigned, e.g. the first insert into a fresh table gives id 1.
        return Long.valueOf(entityId);
    }

    // Fills an existing entity from the current cursor row.
    @Override
    public final void readEntity(Cursor cursor, Object entity, int offset) {
        // weight starts null and is replaced only when column 3 holds a value, so a NULL column
        // clears any weight the reused entity had before.
        Float weight = null;
        String textField;
        Integer intField;
        PersonTag personTag = (PersonTag) entity;
        // Every field is overwritten, with null where the column is NULL, so an entity refreshed
        // from a row keeps nothing from its earlier state; textField and intField are scratch
        // variables reassigned for each column.
        personTag.id = cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0));
        if (cursor.isNull(1)) {
            textField = null;
        } else {
            textField = cursor.getString(1);
        }
        personTag.name = textField;
        if (cursor.isNull(2)) {
            textField = null;
        } else {
            textField = cursor.getString(2);
        }
        personTag.desc = textField;
        if (!cursor.isNull(3)) {
            weight = Float.valueOf(cursor.getFloat(3));
        }
        personTag.weight = weight;
        if (cursor.isNull(4)) {
            textField = null;
        } else {
            textField = cursor.getString(4);
        }
        personTag.imageUrl = textField;
        if (cursor.isNull(5)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(5));
        }
        personTag.type = intField;
        if (cursor.isNull(6)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(6));
        }
        personTag.subtype = intField;
        if (cursor.isNull(7)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(7));
        }
        personTag.status = intField;
        if (cursor.isNull(8)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(8));
        }
        personTag.color = intField;
        if (cursor.isNull(9)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(9));
        }
        personTag.flag = intField;
        if (cursor.isNull(10)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(10));
        }
        personTag.extraStatus = intField;
        if (cursor.isNull(11)) {
            intField = null;
        } else {
            intField = Integer.valueOf(cursor.getInt(11));
        }
        personTag.extraType = intField;
        // fk1 and fk2 are read as Long, matching their INTEGER columns and the bindLong calls in
        // bindValues.
        personTag.fk1 = cursor.isNull(12) ? null : Long.valueOf(cursor.getLong(12));
        personTag.fk2 = cursor.isNull(13) ? null : Long.valueOf(cursor.getLong(13));
        if (cursor.isNull(14)) {
            textField = null;
        } else {
            textField = cursor.getString(14);
        }
        personTag.extra = textField;
    }

    // Binds the entity's columns to the insert/update statement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object entity) {
        PersonTag personTag = (PersonTag) entity;
        // Clearing first means any slot left unbound below goes in as NULL rather than a value
        // bound earlier on the same statement.
        stmt.clearBindings();
        Long longField = personTag.id;
        // With a null id, _id is bound NULL and SQLite's AUTOINCREMENT chooses the key; a non-null
        // id is written as given.
        if (longField != null) {
            stmt.bindLong(1, longField.longValue());
        }
        String textField = personTag.name;
        if (textField != null) {
            stmt.bindString(2, textField);
        }
        textField = personTag.desc;
        if (textField != null) {
            stmt.bindString(3, textField);
        }
        Float weight = personTag.weight;
        if (weight != null) {
            // The float is widened to double for binding; the REAL column stores that double
            // exactly, so reading it back with getFloat returns the same float, even though 0.1f
            // is stored as 0.10000000149011612.
            stmt.bindDouble(4, weight.floatValue());
        }
        textField = personTag.imageUrl;
        if (textField != null) {
            stmt.bindString(5, textField);
        }
        Integer intField = personTag.type;
        if (intField != null) {
            // Integer fields go through bindLong; widening int to long keeps every value,
            // negatives such as -1 included.
            stmt.bindLong(6, intField.intValue());
        }
        intField = personTag.subtype;
        if (intField != null) {
            stmt.bindLong(7, intField.intValue());
        }
        intField = personTag.status;
        if (intField != null) {
            stmt.bindLong(8, intField.intValue());
        }
        intField = personTag.color;
        if (intField != null) {
            stmt.bindLong(9, intField.intValue());
        }
        intField = personTag.flag;
        if (intField != null) {
            stmt.bindLong(10, intField.intValue());
        }
        intField = personTag.extraStatus;
        if (intField != null) {
            stmt.bindLong(11, intField.intValue());
        }
        intField = personTag.extraType;
        if (intField != null) {
            stmt.bindLong(12, intField.intValue());
        }
        longField = personTag.fk1;
        if (longField != null) {
            stmt.bindLong(13, longField.longValue());
        }
        longField = personTag.fk2;
        if (longField != null) {
            stmt.bindLong(14, longField.longValue());
        }
        textField = personTag.extra;
        if (textField != null) {
            stmt.bindString(15, textField);
        }
    }

    // Creates a new entity from the current cursor row.
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Passes the fifteen columns positionally in index order 0 to 14 with the same
        // NULL-to-null rule as the other readEntity, so the two methods must stay in step when a
        // column is added.
        return new PersonTag(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2), cursor.isNull(3) ? null : Float.valueOf(cursor.getFloat(3)), cursor.isNull(4) ? null : cursor.getString(4), cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5)), cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6)), cursor.isNull(7) ? null : Integer.valueOf(cursor.getInt(7)), cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8)), cursor.isNull(9) ? null : Integer.valueOf(cursor.getInt(9)), cursor.isNull(10) ? null : Integer.valueOf(cursor.getInt(10)), cursor.isNull(11) ? null : Integer.valueOf(cursor.getInt(11)), cursor.isNull(12) ? null : Long.valueOf(cursor.getLong(12)), cursor.isNull(13) ? null : Long.valueOf(cursor.getLong(13)), cursor.isNull(14) ? null : cursor.getString(14));
    }

    // Attaches the session and this DAO to a loaded entity.
    @Override
    protected final void attachEntity(Object entity) {
        PersonTag personTag = (PersonTag) entity;
        super.attachEntity(personTag);
        // The base class attaches first; the entity then gets the session and the session's
        // personTagDao, or null for both when this DAO has no session.
        personTag.daoSession = this.daoSession;
        personTag.personTagDao = this.daoSession != null ? this.daoSession.personTagDao : null;
    }

    public PersonTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here because attachEntity needs the concrete session to reach its personTagDao
        // field.
        this.daoSession = daoSession;
    }

    // Statements go through the NBS instrumentation when the database is a SQLiteDatabase.
    public static void createTable(SQLiteDatabase db) {
        // Columns appear in Properties ordinal order. There is no IF NOT EXISTS, so running this
        // on a database that already has the table makes SQLite reject the statement and the
        // indexes are not reached.
        String sql = new StringBuilder("CREATE TABLE ").append("")
                .append("'PERSON_TAG' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'NAME' TEXT,'DESC' TEXT,'WEIGHT' REAL,'IMAGE_URL' TEXT,'TYPE' INTEGER,'SUBTYPE' INTEGER,'STATUS' INTEGER,'COLOR' INTEGER,'FLAG' INTEGER,'EXTRA_STATUS' INTEGER,'EXTRA_TYPE' INTEGER,'FK1' INTEGER,'FK2' INTEGER,'EXTRA' TEXT);")
                .toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Indexes are created after the table they refer to; TYPE, SUBTYPE, FK1 and FK2 each get
        // one so lookups filtering on those columns can avoid a full scan. Each statement runs on
        // its own, so an exception stops the later ones.
        sql = new StringBuilder("CREATE INDEX ").append("").append("IDX_PERSON_TAG_TYPE ON PERSON_TAG (TYPE);")
                .toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("")
                .append("IDX_PERSON_TAG_SUBTYPE ON PERSON_TAG (SUBTYPE);").toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("").append("IDX_PERSON_TAG_FK1 ON PERSON_TAG (FK1);")
                .toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        sql = new StringBuilder("CREATE INDEX ").append("").append("IDX_PERSON_TAG_FK2 ON PERSON_TAG (FK2);")
                .toString();
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            // IF EXISTS makes this a no-op when the table is absent; SQLite drops the four indexes
            // together with the table.
            db.execSQL("DROP TABLE IF EXISTS 'PERSON_TAG'");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS 'PERSON_TAG'");
        }
    }

    /**
     * Returning true tells the greenDAO base class that PersonTag rows may be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
