/*
 * Subclasses the generated DaoMaster only to expose its inherited daoConfigMap, so the migration
 * helper can read each DAO's config, including its table name and properties.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.DaoMaster;

public class DaoConfigMapAccess extends DaoMaster {

    public DaoConfigMapAccess(SQLiteDatabase db) {
        super(db);
    }

    public Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> getDaoConfigMap() {
        return daoConfigMap;
    }
}
