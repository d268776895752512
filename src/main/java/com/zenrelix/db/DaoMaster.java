/*
 * Keeps the schema in one place. createAllTables builds the fourteen tables, and DevOpenHelper
 * runs it when Android creates a new database file. The constructor registers the same fourteen
 * DAO classes, so each gets a DaoConfig in daoConfigMap. newSession hands that map to a
 * DaoSession, which reads one config per DAO class, so a DAO must appear in both lists here to be
 * usable.
 */
package com.zenrelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public final class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes SQLiteOpenHelper
	 * call onUpgrade on databases created with a lower value.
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
	 * Left abstract because onUpgrade, which SQLiteOpenHelper requires, is not implemented here,
	 * so a subclass must supply it.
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
		super(db, SCHEMA_VERSION);
		registerDaoClass(CommonInfoDao.class);
		registerDaoClass(ContactDao.class);
		registerDaoClass(GroupChatDao.class);
		registerDaoClass(GroupMemberDao.class);
		registerDaoClass(ChatMessageDao.class);
		registerDaoClass(RecentMessageDao.class);
        registerDaoClass(SystemMessageDao.class);
        registerDaoClass(PhoneContactDao.class);
        registerDaoClass(BusinessDao.class);
        registerDaoClass(MeetupDao.class);
        registerDaoClass(PersonTagDao.class);
        registerDaoClass(PersonTagListDao.class);
        registerDaoClass(MeetupTagDao.class);
        registerDaoClass(MeetupTagListDao.class);
	}

	/**
	 * A new session over this master's database and DAO configs, one identity scope per session:
	 * new DaoMaster(helper.getWritableDatabase()).newSession().
	 */
	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	/**
	 * The caller picks the identity scope here; the no-argument overload uses
	 * IdentityScopeType.Session.
	 */
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	/** Takes the raw class too: most DAOs here extend the raw AbstractDao. */
	@Override
	@SuppressWarnings("unchecked")
	protected void registerDaoClass(Class daoClass) {
		super.registerDaoClass(daoClass);
	}
	
}
