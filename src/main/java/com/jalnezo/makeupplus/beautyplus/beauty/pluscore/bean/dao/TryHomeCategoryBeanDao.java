/*
 * Maps TryHomeCategoryBean entities to a five-column SQLite table through greenDAO's AbstractDao.
 * Every field is a nullable object type, so every column may hold NULL and every value is
 * null-checked on both write and read. The bindValues overloads fill statement slots 1 to 5 in
 * Properties order, and the readEntity methods read columns offset to offset + 4 in the same
 * order. After an insert, updateKeyAfterInsert copies the assigned row id into the entity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryHomeCategoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TRY_HOME_CATEGORY_BEAN". */
public class TryHomeCategoryBeanDao extends AbstractDao<TryHomeCategoryBean, Long> {

    public static final String TABLENAME = "TRY_HOME_CATEGORY_BEAN";

    /** Properties of entity TryHomeCategoryBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(2, String.class, "categoryName", false, "CATEGORY_NAME");
        /**
         * Sort and Next are Integer, not int, so a missing value survives a round trip as null
         * instead of becoming 0.
         */
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
        public final static Property Next = new Property(4, Integer.class, "next", false, "NEXT");
    }

    public TryHomeCategoryBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SORT and NEXT have no NOT NULL clause, which matches their nullable Integer fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TRY_HOME_CATEGORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" TEXT ," + // 1: categoryId
                "\"CATEGORY_NAME\" TEXT ," + // 2: categoryName
                "\"SORT\" INTEGER ," + // 3: sort
                "\"NEXT\" INTEGER);"); // 4: next
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRY_HOME_CATEGORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryHomeCategoryBean entity) {
        // Clearing is required because the statement is reused and null fields below are skipped;
        // without it they would keep an earlier entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        Integer sort = entity.getSort();
        if (sort != null) {
            // The Integer is unboxed and widened to long for bindLong; the range cannot overflow,
            // since every int fits in a long.
            stmt.bindLong(4, sort);
        }
        Integer next = entity.getNext();
        if (next != null) {
            stmt.bindLong(5, next);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryHomeCategoryBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }
        Integer next = entity.getNext();
        if (next != null) {
            stmt.bindLong(5, next);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryHomeCategoryBean readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a row with NULL in SORT produces an entity whose sort is
        // null, not 0.
        TryHomeCategoryBean entity = new TryHomeCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // next
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryHomeCategoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The isNull check comes first because reading a NULL column as an int would give a number
        // instead of null.
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNext(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TryHomeCategoryBean entity, long rowId) {
        // Writes the database-assigned row id into the entity, so hasKey returns true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryHomeCategoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryHomeCategoryBean entity) {
        // Requires a non-null entity, since it calls getId() directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
