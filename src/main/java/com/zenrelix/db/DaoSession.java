/*
 * Builds one working set of DAOs over a single database. For each of the fourteen DAO classes, the
 * constructor copies the config the master prepared and gives the copy an identity scope of the
 * requested type. It then creates the DAO from that config and registers the DAO under its entity
 * class. The order matters: a DAO needs its config ready before it is built, and it must exist
 * before it is registered. Entities that hold this session, as ChatMessage.getContact and
 * GroupChat.getMessages do, use it to reach contactDao and chatMessageDao.
 */
package com.zenrelix.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies: because each one is a clone, the identity scope set in the constructor
     * belongs to this session and not to the master's shared map.
     */
    public final DaoConfig commonInfoDaoConfig;
    public final DaoConfig contactDaoConfig;
    public final DaoConfig groupChatDaoConfig;
    public final DaoConfig groupMemberDaoConfig;
    public final DaoConfig chatMessageDaoConfig;
    public final DaoConfig recentMessageDaoConfig;
    public final DaoConfig systemMessageDaoConfig;
    public final DaoConfig phoneContactDaoConfig;
    public final DaoConfig businessDaoConfig;
    public final DaoConfig meetupDaoConfig;
    public final DaoConfig personTagDaoConfig;
    public final DaoConfig personTagListDaoConfig;
    public final DaoConfig meetupTagDaoConfig;
    public final DaoConfig meetupTagListDaoConfig;

    /**
     * One DAO per entity type; the fields without public are reachable only from code in
     * com.zenrelix.db.
     */
    public final CommonInfoDao commonInfoDao;
    public final ContactDao contactDao;
    public final GroupChatDao groupChatDao;
    final GroupMemberDao groupMemberDao;
    public final ChatMessageDao chatMessageDao;
    public final RecentMessageDao recentMessageDao;
    public final SystemMessageDao systemMessageDao;
    public final PhoneContactDao phoneContactDao;
    final BusinessDao businessDao;
    final MeetupDao meetupDao;
    final PersonTagDao personTagDao;
    final PersonTagListDao personTagListDao;
    final MeetupTagDao meetupTagDao;
    final MeetupTagListDao meetupTagListDao;

    /**
     * daoConfigMap must hold an entry for each of the fourteen DAO classes, as DaoMaster's
     * constructor provides. A missing entry makes get return null, and the clone call then throws
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned from its map entry and given type before any DAO is built from
        // it.
        commonInfoDaoConfig = daoConfigMap.get(CommonInfoDao.class).clone();
        // With IdentityScopeType.Session this gives the DAO a cache, so loading the same key twice
        // in this session yields the same object; with None no such cache is kept.
        commonInfoDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        groupChatDaoConfig = daoConfigMap.get(GroupChatDao.class).clone();
        groupChatDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        recentMessageDaoConfig = daoConfigMap.get(RecentMessageDao.class).clone();
        recentMessageDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        phoneContactDaoConfig = daoConfigMap.get(PhoneContactDao.class).clone();
        phoneContactDaoConfig.initIdentityScope(type);

        businessDaoConfig = daoConfigMap.get(BusinessDao.class).clone();
        businessDaoConfig.initIdentityScope(type);

        meetupDaoConfig = daoConfigMap.get(MeetupDao.class).clone();
        meetupDaoConfig.initIdentityScope(type);

        personTagDaoConfig = daoConfigMap.get(PersonTagDao.class).clone();
        personTagDaoConfig.initIdentityScope(type);

        personTagListDaoConfig = daoConfigMap.get(PersonTagListDao.class).clone();
        personTagListDaoConfig.initIdentityScope(type);

        meetupTagDaoConfig = daoConfigMap.get(MeetupTagDao.class).clone();
        meetupTagDaoConfig.initIdentityScope(type);

        meetupTagListDaoConfig = daoConfigMap.get(MeetupTagListDao.class).clone();
        meetupTagListDaoConfig.initIdentityScope(type);


        // Each DAO is given its own cloned config and this session; SystemMessageDao, for one,
        // keeps the session so it can hand it to each entity it attaches.
        commonInfoDao = new CommonInfoDao(commonInfoDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        groupChatDao = new GroupChatDao(groupChatDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        recentMessageDao = new RecentMessageDao(recentMessageDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
        phoneContactDao = new PhoneContactDao(phoneContactDaoConfig, this);
        businessDao = new BusinessDao(businessDaoConfig, this);
        meetupDao = new MeetupDao(meetupDaoConfig, this);
        personTagDao = new PersonTagDao(personTagDaoConfig, this);
        personTagListDao = new PersonTagListDao(personTagListDaoConfig, this);
        meetupTagDao = new MeetupTagDao(meetupTagDaoConfig, this);
        meetupTagListDao = new MeetupTagListDao(meetupTagListDaoConfig, this);

        // The key is the entity class: Business and Meetup are registered against BusinessDao
        // and MeetupDao.
        registerDao(CommonInfo.class, commonInfoDao);
        registerDao(Contact.class, contactDao);
        registerDao(GroupChat.class, groupChatDao);
        // GroupMember is registered like the public ones, so generic calls on the base session,
        // such as insert or load, reach groupMemberDao by entity class even though the field is
        // package-private.
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(RecentMessage.class, recentMessageDao);
        registerDao(SystemMessage.class, systemMessageDao);
        registerDao(PhoneContact.class, phoneContactDao);
        registerDao(Business.class,businessDao);
        registerDao(Meetup.class,meetupDao);
        registerDao(PersonTag.class, personTagDao);
        registerDao(PersonTagList.class, personTagListDao);
        registerDao(MeetupTag.class,meetupTagDao);
        registerDao(MeetupTagList.class, meetupTagListDao);
    }

}
