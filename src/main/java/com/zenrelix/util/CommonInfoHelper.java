/*
 * Looks up the CommonInfo row for a key, inserting a new row that holds only that key when none
 * exists.
 */
package com.zenrelix.util;

import com.zenrelix.BaseApplication;
import com.zenrelix.db.CommonInfo;
import com.zenrelix.db.CommonInfoDao;

import java.util.List;

public final class CommonInfoHelper {
    public static CommonInfo getOrCreateCommonInfo(String key) {
        CommonInfo commonInfo;
        CommonInfoDao commonInfoDao = BaseApplication.getDaoSession().commonInfoDao;
        // Reads at most one match; with duplicate keys, whichever row the query returns first is
        // used.
        List list = commonInfoDao.queryBuilder().where(CommonInfoDao.Properties.key.eq(key)).limit(1).build().forCurrentThread().list();
        if (list.size() != 0) {
            commonInfo = (CommonInfo) list.get(0);
        } else {
            // The new row is saved before it is returned, so later calls find it instead of
            // inserting again.
            CommonInfo created = new CommonInfo();
            created.key = key;
            commonInfoDao.insert(created);
            commonInfo = created;
        }
        return commonInfo;
    }
}
