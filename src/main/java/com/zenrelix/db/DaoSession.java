package com.zenrelix.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Builds one DAO per table from the config map and registers each DAO against its entity class.
 */
public final class DaoSession extends de.a.a.c_2 {

    public final de.a.a.b.a_2 commonInfoDaoConfig;
    public final de.a.a.b.a_2 contactDaoConfig;
    public final de.a.a.b.a_2 groupChatDaoConfig;
    public final de.a.a.b.a_2 groupMemberDaoConfig;
    public final de.a.a.b.a_2 chatMessageDaoConfig;
    public final de.a.a.b.a_2 recentMessageDaoConfig;
    public final de.a.a.b.a_2 systemMessageDaoConfig;
    public final de.a.a.b.a_2 phoneContactDaoConfig;
    public final de.a.a.b.a_2 businessDaoConfig;
    public final de.a.a.b.a_2 meetupDaoConfig;
    public final de.a.a.b.a_2 personTagDaoConfig;
    public final de.a.a.b.a_2 personTagListDaoConfig;
    public final de.a.a.b.a_2 meetupTagDaoConfig;
    public final de.a.a.b.a_2 meetupTagListDaoConfig;

    public final CommonInfoDao commonInfoDao;
    public final ContactDao contactDao;
    public final GroupChatDao groupChatDao;
    /**
     * DAO fields without public are reachable only from this package.
     */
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
     * daoConfigMap must hold an entry for every DAO class below, or the lookup throws
     * NullPointerException. The same type is applied to every config.
     */
    public DaoSession(SQLiteDatabase db, de.a.a.a.d_2 type, Map<Class<? extends de.a.a.a_2<?, ?>>, de.a.a.b.a_2>
            daoConfigMap) {
        super(db);

        // Each config is taken through a() on its map entry and given type before any DAO is built
        // from it.
        commonInfoDaoConfig = daoConfigMap.get(CommonInfoDao.class).a();
        commonInfoDaoConfig.a(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).a();
        contactDaoConfig.a(type);

        groupChatDaoConfig = daoConfigMap.get(GroupChatDao.class).a();
        groupChatDaoConfig.a(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).a();
        groupMemberDaoConfig.a(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).a();
        chatMessageDaoConfig.a(type);

        recentMessageDaoConfig = daoConfigMap.get(RecentMessageDao.class).a();
        recentMessageDaoConfig.a(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).a();
        systemMessageDaoConfig.a(type);

        phoneContactDaoConfig = daoConfigMap.get(PhoneContactDao.class).a();
        phoneContactDaoConfig.a(type);

        businessDaoConfig = daoConfigMap.get(BusinessDao.class).a();
        businessDaoConfig.a(type);

        meetupDaoConfig = daoConfigMap.get(MeetupDao.class).a();
        meetupDaoConfig.a(type);

        personTagDaoConfig = daoConfigMap.get(PersonTagDao.class).a();
        personTagDaoConfig.a(type);

        personTagListDaoConfig = daoConfigMap.get(PersonTagListDao.class).a();
        personTagListDaoConfig.a(type);

        meetupTagDaoConfig = daoConfigMap.get(MeetupTagDao.class).a();
        meetupTagDaoConfig.a(type);

        meetupTagListDaoConfig = daoConfigMap.get(MeetupTagListDao.class).a();
        meetupTagListDaoConfig.a(type);


        // DAOs are built only after every config is ready. Entities loaded through
        // SystemMessageDao read systemMessageDao from this session, so loading must wait until
        // this constructor has finished.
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
        a(CommonInfo.class, commonInfoDao);
        a(Contact.class, contactDao);
        a(GroupChat.class, groupChatDao);
        a(GroupMember.class, groupMemberDao);
        a(ChatMessage.class, chatMessageDao);
        a(RecentMessage.class, recentMessageDao);
        a(SystemMessage.class, systemMessageDao);
        a(PhoneContact.class, phoneContactDao);
        a(Business.class,businessDao);
        a(Meetup.class,meetupDao);
        a(PersonTag.class, personTagDao);
        a(PersonTagList.class, personTagListDao);
        a(MeetupTag.class,meetupTagDao);
        a(MeetupTagList.class, meetupTagListDao);
    }

}
