/*
 * Maps Business entities to the BUSINESS SQLite table for greenDAO: createTable and dropTable run
 * the DDL, and the AbstractDao base class calls the overridden hooks to turn entities into rows
 * and rows back into entities. Columns are addressed by fixed position, so four things must stay
 * aligned: the Properties ordinals, the CREATE TABLE column order, the bind indexes in bindValues
 * and the cursor indexes in both readEntity methods. Ordinal n is cursor column n and bind
 * parameter n + 1. After an insert the new row id is written back into the entity, and
 * attachEntity links an entity to the shared DaoSession.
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
 * DAO for table BUSINESS.
 */
public class BusinessDao extends AbstractDao {

    /**
     * Table name as written in the DDL strings below; those strings are literals and do not read
     * this constant, so renaming the table means editing them as well.
     */
    public static final String TABLENAME = "BUSINESS";

    /**
     * Column properties of entity Business.
     */
    public static class Properties {

        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only key, and its ordinal 0 is the cursor column that readKey and
         * readEntity read it from.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");

        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");

        public final static Property AvgPrice = new Property(2, Integer.class, "avgPrice", false, "AVG_PRICE");

        public final static Property Categories = new Property(3, String.class, "categories", false, "CATEGORIES");

        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");

        public final static Property Name = new Property(5, String.class, "name", false, "NAME");

        public final static Property Regions = new Property(6, String.class, "regions", false, "REGIONS");

        public final static Property Url = new Property(7, String.class, "url", false, "URL");

        /**
         * Latitude and longitude are Float in Java but REAL in the table: bindDouble widens them
         * on write and getFloat narrows them back on read.
         */
        public final static Property Latitude = new Property(8, Float.class, "latitude", false, "LATITUDE");

        public final static Property Longitude = new Property(9, Float.class, "longitude", false, "LONGITUDE");

        public final static Property ExtraStatus = new Property(10, Integer.class, "extraStatus", false, "EXTRA_STATUS");

        public final static Property ExtraType = new Property(11, Integer.class, "extraType", false, "EXTRA_TYPE");

        /**
         * Fk1 and Fk2 each get their own index in createTable, IDX_BUSINESS_FK1 and
         * IDX_BUSINESS_FK2.
         */
        public final static Property Fk1 = new Property(12, Long.class, "fk1", false, "FK1");

        public final static Property Fk2 = new Property(13, Long.class, "fk2", false, "FK2");

        public final static Property Extra = new Property(14, String.class, "extra", false, "EXTRA");
    }

    /**
     * Kept so attachEntity can give each entity this session and its businessDao; a null session
     * is tolerated there.
     */
    private DaoSession daoSession;

    public BusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table and its indexes.
     */
    public static void createTable(SQLiteDatabase db) {
        String constraint = "";
        // This column order fixes the positions that Properties, bindValues and readEntity rely
        // on. ID is INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid. Neither
        // this statement nor the index statements use IF NOT EXISTS, so a second createTable on
        // the same database throws from execSQL.
        String sql = "CREATE TABLE " + constraint + "'BUSINESS' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'ADDRESS' TEXT," + // 1: address
                "'AVG_PRICE' INTEGER," + // 2: avgPrice
                "'CATEGORIES' TEXT," + // 3: categories
                "'IMAGE_URL' TEXT," + // 4: imageUrl
                "'NAME' TEXT," + // 5: name
                "'REGIONS' TEXT," + // 6: regions
                "'URL' TEXT," + // 7: url
                "'LATITUDE' REAL," + // 8: latitude
                "'LONGITUDE' REAL," + // 9: longitude
                "'EXTRA_STATUS' INTEGER," + // 10: extraStatus
                "'EXTRA_TYPE' INTEGER," + // 11: extraType
                "'FK1' INTEGER," + // 12: fk1
                "'FK2' INTEGER," + // 13: fk2
                "'EXTRA' TEXT);"; // 14: extra
        // SQL is routed through the NBS agent for tracing
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        // Add Indexes
        String fk1IndexSql = "CREATE INDEX " + constraint + "IDX_BUSINESS_FK1 ON BUSINESS"
                + " (FK1);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk1IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk1IndexSql);
        }
        String fk2IndexSql = "CREATE INDEX " + constraint + "IDX_BUSINESS_FK2 ON BUSINESS"
                + " (FK2);";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(fk2IndexSql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, fk2IndexSql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is absent; dropping the table also removes
        // its two FK indexes.
        String sql = "DROP TABLE IF EXISTS 'BUSINESS'";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        Business entity = (Business) o;
        // Clears every parameter first so that a null field is bound as NULL; if the statement has
        // been used before, a skipped parameter would otherwise keep the previous entity's value.
        stmt.clearBindings();

        // An unbound id stays NULL, so SQLite picks the row id on insert; for example, the first
        // row in an empty table gets 1, which updateKeyAfterInsert then stores back.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.address;
        if (address != null) {
            stmt.bindString(2, address);
        }

        Integer avgPrice = entity.avgPrice;
        if (avgPrice != null) {
            stmt.bindLong(3, avgPrice);
        }

        String categories = entity.categories;
        if (categories != null) {
            stmt.bindString(4, categories);
        }

        String imageUrl = entity.imageUrl;
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }

        String regions = entity.regions;
        if (regions != null) {
            stmt.bindString(7, regions);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(8, url);
        }

        Float latitude = entity.latitude;
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }

        Float longitude = entity.longitude;
        if (longitude != null) {
            stmt.bindDouble(10, longitude);
        }

        Integer extraStatus = entity.extraStatus;
        if (extraStatus != null) {
            stmt.bindLong(11, extraStatus);
        }

        Integer extraType = entity.extraType;
        if (extraType != null) {
            stmt.bindLong(12, extraType);
        }

        // Bind index is the ordinal plus one: fk1 has ordinal 12 in Properties and binds to
        // parameter 13.
        Long fk1 = entity.fk1;
        if (fk1 != null) {
            stmt.bindLong(13, fk1);
        }

        Long fk2 = entity.fk2;
        if (fk2 != null) {
            stmt.bindLong(14, fk2);
        }

        String extra = entity.extra;
        if (extra != null) {
            stmt.bindString(15, extra);
        }
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong on a NULL column does not give null, and a
        // missing id must come back as a null key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final Object getKey(Object o) {
        Business entity = (Business) o;
        // A null entity yields a null key instead of throwing, the same result as an entity whose
        // id was never set.
        return entity != null ? entity.id : null;
    }

    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 14; each NULL column becomes a null
        // wrapper, so an absent value stays distinct from 0 or 0.0.
        Business entity = new Business(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // address
            cursor.isNull(2) ? null : cursor.getInt(2), // avgPrice
            cursor.isNull(3) ? null : cursor.getString(3), // categories
            cursor.isNull(4) ? null : cursor.getString(4), // imageUrl
            cursor.isNull(5) ? null : cursor.getString(5), // name
            cursor.isNull(6) ? null : cursor.getString(6), // regions
            cursor.isNull(7) ? null : cursor.getString(7), // url
            cursor.isNull(8) ? null : cursor.getFloat(8), // latitude
            cursor.isNull(9) ? null : cursor.getFloat(9), // longitude
            cursor.isNull(10) ? null : cursor.getInt(10), // extraStatus
            cursor.isNull(11) ? null : cursor.getInt(11), // extraType
            cursor.isNull(12) ? null : cursor.getLong(12), // fk1
            cursor.isNull(13) ? null : cursor.getLong(13), // fk2
            cursor.isNull(14) ? null : cursor.getString(14) // extra
        );
        return entity;
    }

    @Override
    public final void readEntity(Cursor cursor, Object o, int offset) {
        Business entity = (Business) o;
        // Overwrites every field of the given entity in place, id included, so no value from an
        // earlier row survives.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.address = cursor.isNull(1) ? null : cursor.getString(1);
        entity.avgPrice = cursor.isNull(2) ? null : cursor.getInt(2);
        entity.categories = cursor.isNull(3) ? null : cursor.getString(3);
        entity.imageUrl = cursor.isNull(4) ? null : cursor.getString(4);
        entity.name = cursor.isNull(5) ? null : cursor.getString(5);
        entity.regions = cursor.isNull(6) ? null : cursor.getString(6);
        entity.url = cursor.isNull(7) ? null : cursor.getString(7);
        entity.latitude = cursor.isNull(8) ? null : cursor.getFloat(8);
        entity.longitude = cursor.isNull(9) ? null : cursor.getFloat(9);
        entity.extraStatus = cursor.isNull(10) ? null : cursor.getInt(10);
        entity.extraType = cursor.isNull(11) ? null : cursor.getInt(11);
        entity.fk1 = cursor.isNull(12) ? null : cursor.getLong(12);
        entity.fk2 = cursor.isNull(13) ? null : cursor.getLong(13);
        entity.extra = cursor.isNull(14) ? null : cursor.getString(14);
    }

    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ((Business) o).id = rowId;
        // rowId is the value the insert returned, and because ID aliases the rowid it equals the
        // new ID; it is stored on the entity and also returned as the key.
        return rowId;
    }

    @Override
    protected final void attachEntity(Object o) {
        Business entity = (Business) o;
        // The base class attaches first. The entity then gets the session and its businessDao, or
        // null for both when this DAO was built without a session.
        super.attachEntity(entity);
        DaoSession daoSession = this.daoSession;
        entity.daoSession = daoSession;
        entity.businessDao = daoSession != null ? daoSession.businessDao : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
