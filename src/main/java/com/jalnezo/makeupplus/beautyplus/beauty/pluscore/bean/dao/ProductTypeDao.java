/*
 * Maps ProductType objects, which hold only a primitive id, to the single-column PRODUCT_TYPE
 * table for greenDAO. Binding writes the id into slot 1, reading takes it from cursor column
 * offset, and an insert copies SQLite's row id back into it. attachEntity passes the constructor's
 * session to each entity through the entity's attach method.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PRODUCT_TYPE". */
public class ProductTypeDao extends AbstractDao<ProductType, Long> {

    public static final String TABLENAME = "PRODUCT_TYPE";

    /** Properties of entity ProductType, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The only column. The primitive key lives in "_id", so it is never null.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
    }

    private final BeanDaoSession daoSession;

    public ProductTypeDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, it holds the same value as SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_TYPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductType entity) {
        // Clearing, then binding slot 1, covers every column, so nothing from an earlier entity
        // remains.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void attachEntity(ProductType entity) {
        super.attachEntity(entity);
        // Unlike the other two DAOs, this one passes the session through attach rather than
        // __setDaoSession.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public ProductType readEntity(Cursor cursor, int offset) {
        ProductType entity = new ProductType( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductType entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductType entity, long rowId) {
        // Stores the row id in id; for this table it equals the _id value just written.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductType entity) {
        // Always throws, as for Product: a primitive id has no unset state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
