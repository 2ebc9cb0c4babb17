/*
 * Brings an existing database up to the current entity schema in two ordered steps. First, every
 * table the schema defines is created if missing. This has to come first, because the column pass
 * queries each table, and a missing table would throw and trigger the drop-everything fallback.
 * Second, for each DAO config, the table's actual columns are compared with the entity properties,
 * and each absent one is added with ALTER TABLE, typed from the property's Java class. If any part
 * of the column pass throws, every table is dropped and recreated empty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbMigrationHelper {

    private static String TAG = "GREENDAO";


    /**
     * 获取类型
     */
    private static String getColumnType(Property property) {
        String type = null;

        Class<?> cls = property.type;

        // String maps to TEXT. Every integral or boolean type, boxed or primitive, maps to
        // INTEGER. Any other class falls back to TEXT.
        if (cls.equals(String.class)) {
            type = "TEXT";
        } else if (cls.equals(Long.class) || cls.equals(long.class)) {
            type = "INTEGER";
        } else if (cls.equals(Integer.class) || cls.equals(int.class)) {
            type = "INTEGER";
        } else if (cls.equals(Short.class) || cls.equals(short.class)) {
            type = "INTEGER";
        } else if (cls.equals(Byte.class) || cls.equals(byte.class)) {
            type = "INTEGER";
        } else if (cls.equals(Boolean.class) || cls.equals(boolean.class)) {
            type = "INTEGER";
        } else {
            type = "TEXT";
        }

        return type;
    }

    /**
     * 获取列名
     */
    private static List<String> getColumnNames(Database db, @NonNull DaoConfig daoConfig) {
        Cursor cursor = null;
        List<String> columnList = null;

        try {
            // LIMIT 0 returns no rows, but the cursor still reports the table's column names, so
            // this reads the live schema without loading data.
            cursor = db.rawQuery("SELECT * FROM " + daoConfig.tablename + " limit 0", null);

            if (cursor != null && cursor.getColumnCount() > 0) {
                columnList = Arrays.asList(cursor.getColumnNames());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so the failure reaches the catch in migrateTables, which
            // then drops and recreates all tables.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // When the cursor reported no columns, an empty list comes back instead of null, so every
        // property then counts as missing.
        if (columnList == null) {
            columnList = new ArrayList<>();
        }

        return columnList;
    }

    /**
     * 数据库迁移
     */
    public static void migrate(Database db){
        /* 创建已有的表 */
        DaoMaster.createAllTables(db, true);

        /* 补充缺失的字段 */
        migrateTables(db);
    }

    /**
     * 添加缺失的字段
     */
    private static void addMissingColumns(Database db, Class<? extends AbstractDao<?, ?>> daoClass, DaoConfig daoConfig) {
        Property[] props;
        String columnType = null;
        List<String> columnNameList = getColumnNames(db, daoConfig);

        props = daoConfig.properties;
        for (int i = 0; i < props.length; i++) {
            Property prop = props[i];

            columnType = getColumnType(prop);

            //如果该字段 在原数据库表中 不存在
            if (!columnNameList.contains(prop.columnName)) {
                // Example: an Integer property whose column "X" is absent gives ALTER TABLE
                // <table> ADD COLUMN 'X' INTEGER, and existing rows hold NULL in it. The contains
                // check compares exact strings, so a name differing only in case counts as
                // missing.
                String sql = "ALTER TABLE " + daoConfig.tablename + " ADD COLUMN '" + prop.columnName + "' " + columnType;

                Debug.c(TAG, sql);
                db.execSQL(sql);
            }
        }
    }

    /**
     * 迁移表结构
     */
    private static void migrateTables(Database db) {
        // Built with a null database only to read the config map. Every statement here runs on the
        // db parameter.
        DaoConfigMapAccess daoAccess = new DaoConfigMapAccess(null) ;

        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = daoAccess.getDaoConfigMap();

        if (daoConfigMap != null && daoConfigMap.size() > 0) {
            try {
                Iterator iter = daoConfigMap.entrySet().iterator();
                Map.Entry<Class<? extends AbstractDao<?, ?>>, DaoConfig> entry;

                //通过迭代方式，处理所有dao类  检查列表字段以处理新增字段
                while (iter.hasNext()) {
                    entry = (Map.Entry) iter.next();
                    addMissingColumns(db, entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception from any table lands here. Columns already added to earlier tables
                // are lost too, because every table is dropped and recreated empty.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, true);
            }
        }
    }
}
