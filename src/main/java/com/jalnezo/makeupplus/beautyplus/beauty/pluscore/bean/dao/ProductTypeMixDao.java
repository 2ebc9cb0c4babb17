/*
 * Maps ProductTypeMix objects to rows of PRODUCT_TYPE_MIX and back for greenDAO's AbstractDao,
 * which drives the calls. createTable builds the schema and bindValues fills insert and update
 * statements. readEntity and readKey turn cursor rows back into objects, and updateKeyAfterInsert
 * writes the new row id into the entity. Each Properties ordinal is also the column position in
 * createTable and the cursor offset, and is one less than the statement bind index, so all three
 * must change together. queryForProduct lists the rows whose PRODUCT_ID equals a given product,
 * reusing one cached query.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductTypeMix;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "PRODUCT_TYPE_MIX". */
public class ProductTypeMixDao extends AbstractDao<ProductTypeMix, Long> {

    /**
     * Must stay equal to the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCT_TYPE_MIX";

    /** Properties of entity ProductTypeMix, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductTypeId = new Property(2, Long.class, "productTypeId", false, "PRODUCT_TYPE_ID");
    }

    private final BeanDaoSession daoSession;
    /**
     * Built on the first queryForProduct call and then shared; guarded by the lock on this DAO.
     */
    private Query<ProductTypeMix> product_ProductTypeMixListQuery;

    public ProductTypeMixDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TYPE_MIX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER ," + // 1: productId
                "\"PRODUCT_TYPE_ID\" INTEGER);"); // 2: productTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_TYPE_MIX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductTypeMix entity) {
        // The fields below are bound only when non-null. Clearing first makes a skipped field go
        // in as NULL, instead of keeping the value bound for a previous entity on a reused
        // statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, so ordinal 0 (_id) binds at 1. A null id leaves _id NULL,
            // and SQLite then assigns a fresh rowid to the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
        Long productTypeId = entity.getProductTypeId();
        if (productTypeId != null) {
            stmt.bindLong(3, productTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductTypeMix entity) {
        // Same mapping as the DatabaseStatement overload; both must be edited together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
        Long productTypeId = entity.getProductTypeId();
        if (productTypeId != null) {
            stmt.bindLong(3, productTypeId);
        }
    }

    @Override
    protected final void attachEntity(ProductTypeMix entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class step has run.
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 3 the id is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductTypeMix readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2 in Properties order; a NULL column becomes a
        // null Long rather than 0.
        ProductTypeMix entity = new ProductTypeMix( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // productTypeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductTypeMix entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProductTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductTypeMix entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the rowid itself, which is why the rowid
        // from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductTypeMix entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductTypeMix entity) {
        // A null id marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProductTypeMix> queryForProduct(long productId) {
        // The lock ensures only one thread builds and publishes the cached query; the later steps
        // run outside it on a per-thread copy.
        synchronized (this) {
            if (product_ProductTypeMixListQuery == null) {
                QueryBuilder<ProductTypeMix> queryBuilder = queryBuilder();
                // The null is a placeholder; the real product id is set as parameter 0 on every
                // call.
                queryBuilder.where(Properties.ProductId.eq(null));
                product_ProductTypeMixListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting its parameter cannot
        // disturb a concurrent call on another thread. For example, productId 7 runs WHERE
        // PRODUCT_ID = 7 and returns every matching row, or an empty list.
        Query<ProductTypeMix> query = product_ProductTypeMixListQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }
}
