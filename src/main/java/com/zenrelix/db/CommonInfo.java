package com.zenrelix.db;

/**
 * key, value and type are public. The other fields are reachable only from this package.
 */
public class CommonInfo {
	
	Long id;
	public String key;
	public String value;
	public Integer type;
	Integer flag1;
	Integer flag2;
	Integer flag3;
	String extra;
	

    transient DaoSession daoSession;

    /** Used for active entity operations. */
    transient CommonInfoDao commonInfoDao;



    public CommonInfo() {
    }

    public CommonInfo(Long id, String key, String value, Integer type, Integer flag1, Integer flag2, Integer flag3, String extra) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.type = type;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.extra = extra;
    }

    /** Convenient call for {@link de.a.a.a_2#h(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Needs commonInfoDao to be set. A detached entity throws instead of writing.
        if (commonInfoDao == null) {
            throw new de.a.a.d_2("Entity is detached from DAO context");
        }
        commonInfoDao.h(this);
    }

}
