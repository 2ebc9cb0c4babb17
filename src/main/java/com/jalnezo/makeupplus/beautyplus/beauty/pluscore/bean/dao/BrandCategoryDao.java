/*
 * Maps BrandCategory objects to rows of BRAND_CATEGORY for greenDAO. Every field, including the
 * key, is boxed, and each value is bound or read only when present; the n-th property is column n,
 * bind slot n+1 and cursor column offset+n. A null id lets SQLite pick the row id on insert, and
 * updateKeyAfterInsert copies it back, so hasKey can tell new objects from stored ones.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BRAND_CATEGORY". */
public class BrandCategoryDao extends AbstractDao<BrandCategory, Long> {

    public static final String TABLENAME = "BRAND_CATEGORY";

    /** Properties of entity BrandCategory, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Category_id = new Property(1, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property Category_name = new Property(2, String.class, "category_name", false, "CATEGORY_NAME");
        /**
         * Brand_id holds a Long with no REFERENCES clause, so SQLite does not check it against any
         * BRAND row.
         */
        public final static Property Brand_id = new Property(3, Long.class, "brand_id", false, "BRAND_ID");
    }

    public BrandCategoryDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so a NULL written there is replaced by a new row id; for
        // example, with rows 1 to 3 present, an entity with a null id would usually get 4.
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER ," + // 1: category_id
                "\"CATEGORY_NAME\" TEXT ," + // 2: category_name
                "\"BRAND_ID\" INTEGER);"); // 3: brand_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND_CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrandCategory entity) {
        stmt.clearBindings();
        // A null id leaves slot 1 unbound. After clearBindings that slot is NULL, so SQLite
        // assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // category_id is a boxed Integer, so an absent value stays NULL rather than 0.
        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(2, category_id);
        }
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(4, brand_id);
        }
    }

    /**
     * Kept identical to the DatabaseStatement overload; changing a slot in one but not the other
     * writes columns to the wrong place.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BrandCategory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(2, category_id);
        }
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(4, brand_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checked with isNull to match the boxed Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrandCategory readEntity(Cursor cursor, int offset) {
        // Passes values positionally to the constructor in column order: id, category_id,
        // category_name, brand_id. Reordering the columns means reordering these arguments.
        BrandCategory entity = new BrandCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // brand_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrandCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategory_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrandCategory entity, long rowId) {
        // Stores the generated row id in the entity, so after insert hasKey becomes true and later
        // saves update the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrandCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrandCategory entity) {
        // A null id means the entity was never stored, so save inserts it; any id means save
        // updates the existing row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
