package com.zenrelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public final class DaoMaster extends de.a.a.b_2 {
	/**
	 * Passed to SQLiteOpenHelper. Raising it sends an existing database through onUpgrade.
	 */
	public static final int SCHEMA_VERSION = 9;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db) {
		CommonInfoDao.createTable(db);
		ContactDao.createTable(db);
		GroupChatDao.createTable(db);
		GroupMemberDao.createTable(db);
		ChatMessageDao.createTable(db);
		RecentMessageDao.createTable(db);
		SystemMessageDao.createTable(db);
		PhoneContactDao.createTable(db);
		BusinessDao.createTable(db);
		MeetupDao.createTable(db);
		PersonTagDao.createTable(db);
		PersonTagListDao.createTable(db);
		MeetupTagDao.createTable(db);
		MeetupTagListDao.createTable(db);
	}
	
	/**
	 * Abstract because it supplies no onUpgrade, which SQLiteOpenHelper requires. Subclasses
	 * decide how a version change is handled.
	 */
	public static abstract class DevOpenHelper extends SQLiteOpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name, null, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db);
		// Registers each DAO class in the same order that createAllTables uses.
		a(CommonInfoDao.class);
		a(ContactDao.class);
		a(GroupChatDao.class);
		a(GroupMemberDao.class);
		a(ChatMessageDao.class);
		a(RecentMessageDao.class);
        a(SystemMessageDao.class);
        a(PhoneContactDao.class);
        a(BusinessDao.class);
        a(MeetupDao.class);
        a(PersonTagDao.class);
        a(PersonTagListDao.class);
        a(MeetupTagDao.class);
        a(MeetupTagListDao.class);
	}

	/**
	 * A new session over this master's database and DAO configs, one identity scope per session:
	 * new DaoMaster(helper.getWritableDatabase()).newSession().
	 */
	public DaoSession newSession() {
		return new DaoSession(db, de.a.a.a.d_2.a, daoConfigMap);
	}
	
}
