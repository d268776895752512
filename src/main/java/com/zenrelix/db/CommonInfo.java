/*
 * Plain key-value row holder whose only behaviour is update(), which saves it through
 * commonInfoDao. That DAO reference is not set by this class, so code in this package must fill it
 * in before update() is called.
 */
package com.zenrelix.db;

import de.greenrobot.dao.DaoException;

public class CommonInfo {
	
	Long id;
	public String key;
	public String value;
	Integer status;
	public Integer type;
	Integer createTime;
	Integer updateTime;
	String extra;
	

    transient DaoSession daoSession;

    /** Used for active entity operations. */
    transient CommonInfoDao commonInfoDao;



    public CommonInfo() {
    }

    public CommonInfo(Long id, String key, String value, Integer status, Integer type, Integer createTime, Integer updateTime, String extra) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.status = status;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.extra = extra;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Fails with DaoException while no DAO is attached, before any database work is done.
        if (commonInfoDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        commonInfoDao.update(this);
    }

}
