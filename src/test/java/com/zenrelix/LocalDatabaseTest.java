/*
 * Tests of the local greenDAO database. They check that DaoMaster creates every table with exactly
 * the columns each DAO reads and that every entity's columns survive a write and a read. They also
 * check that a contact's tag links and phone contact can be reached from it, and that a contact
 * fetched once from the server is answered from the store afterwards. Finally, a database left at
 * an older schema version is rebuilt when BaseApplication opens it. Entities are filled and
 * compared by reflection, and reads go through a fresh DaoSession so results do not come from the
 * writer's cached objects.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelix.client.api.RelationApi;
import com.zenrelix.db.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;

import de.greenrobot.dao.AbstractDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class LocalDatabaseTest {

    // The schema and round-trip tests check only the entities listed here.
    private static final Class<?>[] ENTITIES = {CommonInfo.class, Contact.class, GroupChat.class, GroupMember.class,
            ChatMessage.class, RecentMessage.class, SystemMessage.class, PhoneContact.class, Business.class,
            Meetup.class, PersonTag.class, PersonTagList.class, MeetupTag.class, MeetupTagList.class};

    private final Application app = RuntimeEnvironment.getApplication();

    /** A session over a database opened as BaseApplication opens it. */
    private DaoSession open(String name) {
        // Each test passes its own file name, so tests never share a database file.
        return new DaoMaster(new DatabaseHelper(app, name).getWritableDatabase()).newSession();
    }

    private static AbstractDao dao(DaoSession session, Class<?> entity) {
        return session.getDao(entity);
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    private static void assertSchema(DaoSession session) {
        // The file's user version must equal the schema version, and each table's columns must
        // match the DAO's list in the same order; the entity's simple name labels any failure.
        assertEquals(DaoMaster.SCHEMA_VERSION, session.getDatabase().getVersion());
        for (Class<?> entity : ENTITIES) {
            AbstractDao dao = dao(session, entity);
            assertEquals(entity.getSimpleName(), Arrays.asList(dao.getAllColumns()), columns(session.getDatabase(), dao.getTablename()));
        }
    }

    @Test
    public void daoMasterCreatesEveryTableWithTheColumnsItsDaoUses() {
        assertSchema(open("schema.db"));
    }

    /** Built with the entity's full constructor: the key first, then a distinct value for every column. */
    private static Object row(Class<?> entity, boolean keyOnly) throws Exception {
        // The constructor with the most parameters is taken as the one that sets every column.
        Constructor<?> full = Collections.max(Arrays.asList(entity.getConstructors()),
                Comparator.comparingInt(Constructor::getParameterCount));
        Class<?>[] types = full.getParameterTypes();
        Object[] args = new Object[types.length];
        // With keyOnly set, only index 0 is filled and every other argument stays null.
        for (int i = 0; i < args.length && (i == 0 || !keyOnly); i++) {
            Class<?> t = types[i];
            // Values depend on position so that no two columns share one: a Long at 0 is 1000, an
            // Integer at 3 is 103, a Float at 2 is 2.5, and anything else gets the string with its
            // index appended; the key therefore comes out as 1000.
            args[i] = t == Long.class ? (Object) (1000L + i) : t == Integer.class ? (Object) (100 + i)
                    : t == Float.class ? (Object) (i + 0.5f) : "值" + i;
        }
        return full.newInstance(args);
    }

    private static Map<String, Object> fields(Object o) throws Exception {
        Map<String, Object> values = new TreeMap<>();
        // Walks the class chain up to, but not including, Object, collecting instance fields by
        // name; static and transient fields are skipped.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    values.put(f.getName(), f.get(o));
                }
            }
        }
        return values;
    }

    @Test
    public void everyEntityIsReadBackWithEveryColumnIntact() throws Exception {
        DaoSession writer = open("rows.db");
        for (Class<?> entity : ENTITIES) {
            Object saved = row(entity, false);
            AbstractDao dao = dao(writer, entity);
            dao.insert(saved);
            // The raw row must have a value in every column; a null would mean the DAO did not
            // bind that column on insert.
            try (Cursor c = writer.getDatabase().rawQuery("SELECT * FROM " + dao.getTablename(), null)) {
                assertTrue(c.moveToFirst());
                for (int i = 0; i < c.getColumnCount(); i++) {
                    assertFalse(entity.getSimpleName() + " wrote no " + c.getColumnName(i), c.isNull(i));
                }
            }
            // read by a new session, so nothing comes from the writer's identity scope
            Object loaded = dao(new DaoMaster(writer.getDatabase()).newSession(), entity).load(1000L);
            assertEquals(fields(saved), fields(loaded));
            // refresh fills a key-only object from the stored row, testing the read path that
            // updates an existing object as well as load.
            Object refreshed = row(entity, true);
            dao(new DaoMaster(writer.getDatabase()).newSession(), entity).refresh(refreshed);
            assertEquals(fields(saved), fields(refreshed));
        }
    }

    private static Object get(Object o, String field) throws Exception {
        return fields(o).get(field);
    }

    private static PersonTag tag(long id, String name) {
        // Only the id and the name are set; every other column stays null.
        return new PersonTag(id, name, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    private static PersonTagList tagOf(long contact, long tag) {
        // The null id lets the database assign one; the contact and tag ids follow it.
        return new PersonTagList(null, contact, tag, 1, null, null, null, null, null, null);
    }

    @Test
    public void aContactIsReadBackWithItsTagsAndPhoneContact() throws Exception {
        DaoSession s = open("contacts.db");
        // Phone contact 5; the contact below points to it through pid 5.
        dao(s, PhoneContact.class).insert(new PhoneContact(5L, "m", "张三", "13800000000", "42", 1, null, null, 1, 0, 0, 0, null, null, 42L));
        Contact c = new Contact(42L);
        c.setName("张三");
        c.setPid(5L);
        s.contactDao.insert(c);
        AbstractDao tags = dao(s, PersonTag.class), links = dao(s, PersonTagList.class);
        tags.insert(tag(1, "产品经理"));
        tags.insert(tag(2, "创业"));
        tags.insert(tag(3, "风控"));
        links.insert(tagOf(42, 1));
        links.insert(tagOf(42, 2));
        // This link belongs to contact 43, so tag 3 must not show among contact 42's tags.
        links.insert(tagOf(43, 3));

        DaoSession reader = new DaoMaster(s.getDatabase()).newSession();
        Contact back = reader.contactDao.load(42L);
        Set<Object> names = new HashSet<>();
        for (PersonTagList link : back.getPersonTags()) {
            names.add(get(dao(reader, PersonTag.class).load(get(link, "personTagId")), "name"));
        }
        assertEquals(new HashSet<>(Arrays.asList("产品经理", "创业")), names);
        assertEquals("13800000000", back.getPhoneContact().mobiles);
    }

    private static long profileRequests(long uid) {
        // Counts logged basic-profile requests for this uid, to tell an answer from the store
        // apart from a fetch.
        return AppTestRunner.server.log().stream().filter(l -> l.startsWith("GET /profile/" + uid + "/basic")).count();
    }

    @Test
    public void aContactsRelationStatusComesFromTheStoreOrElseTheServer() {
        long other = SessionFixture.signUp("王五");
        SessionFixture.signUp("赵六");
        ContactDao contacts = BaseApplication.getDaoSession().contactDao;

        // not stored yet: fetched and kept with no relation
        Contact c = RelationApi.getContact(app, other);
        assertEquals("王五", c.getName());
        // A fetched contact with no relation is stored with RelationStatus.MIN - 1, one below the
        // lowest relation value.
        assertEquals(RelationStatus.MIN - 1, (int) c.getRelationStatus());
        assertEquals(1, profileRequests(other));
        assertEquals(1, contacts.queryBuilder().where(ContactDao.Properties.uid.eq(other),
                ContactDao.Properties.relationStatus.eq(RelationStatus.MIN - 1)).count());

        // stored as a friend: answered from the store, and found among the friends
        c.setRelationStatus(1);
        contacts.update(c);
        assertEquals(1, (int) RelationApi.getContact(app, other).getRelationStatus());
        // Still one request: the second lookup was answered from the store.
        assertEquals(1, profileRequests(other));
        assertTrue(contacts.queryBuilder().where(ContactDao.Properties.relationStatus.eq(1)).list().contains(c));
    }

    /** The statics as a new process has them. */
    private static void newProcess() throws Exception {
        // Clears the static session so the next getDaoSession reopens the file, and resets
        // dbOldVersion, as a fresh process would find them.
        Field session = BaseApplication.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
        BaseApplication.dbOldVersion = 0;
    }

    @Test
    public void anOlderDatabaseIsRebuiltForTheNewSchemaThenKept() throws Exception {
        // the file as an older version of the app left it
        newProcess();
        app.deleteDatabase("zenrelix.db");
        File file = app.getDatabasePath("zenrelix.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A two-column CONTACT table and an extra GONE table, stamped one version below the
        // current schema.
        old.execSQL("CREATE TABLE CONTACT (UID INTEGER PRIMARY KEY, NAME TEXT)");
        old.execSQL("INSERT INTO CONTACT VALUES (1, '旧')");
        old.execSQL("CREATE TABLE GONE (X)");
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        DaoSession s = BaseApplication.getDaoSession();
        assertSchema(s);
        // The old row and the GONE table are both gone: the file was rebuilt rather than migrated.
        assertEquals(0, s.contactDao.count());
        assertEquals(0, DatabaseUtils.queryNumEntries(s.getDatabase(), "sqlite_master", "name='GONE'"));
        Contact c = new Contact(2L);
        c.setName("新");
        s.contactDao.insert(c);

        // the next start finds the current version and keeps the rows
        newProcess();
        // The version now matches, so the row inserted after the rebuild survives the reopen.
        assertEquals("新", BaseApplication.getDaoSession().contactDao.load(2L).getName());
    }
}
