/*
 * Maps ProductShape objects to the PRODUCT_SHAPE table for greenDAO and loads the shapes that
 * belong to one product. Unlike Product, the key is a nullable Long k_id in K_ID. An entity
 * without one gets a row id from SQLite on insert, and updateKeyAfterInsert copies it back, while
 * the separate id field is an ordinary required column. Properties, createTable, the binders and
 * the readers share one column order: ordinal n goes in slot n+1 and is read from cursor column
 * offset+n. queryForProduct builds its filter on P_ID once and reuses it on every call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "PRODUCT_SHAPE". */
public class ProductShapeDao extends AbstractDao<ProductShape, Long> {

    public static final String TABLENAME = "PRODUCT_SHAPE";

    /** Properties of entity ProductShape, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The key is boxed, so it can be null before the first insert, and hasKey tests exactly
         * that.
         */
        public final static Property K_id = new Property(0, Long.class, "k_id", true, "K_ID");
        /**
         * Despite its name, id is not the key here. It is an ordinary NOT NULL column, always
         * bound from a primitive.
         */
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property DownloadState = new Property(2, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Zip = new Property(3, String.class, "zip", false, "ZIP");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Minversion = new Property(5, String.class, "minversion", false, "MINVERSION");
        public final static Property Maxversion = new Property(6, String.class, "maxversion", false, "MAXVERSION");
        /**
         * P_ID is the column queryForProduct filters on to find a product's shapes.
         */
        public final static Property P_id = new Property(7, Long.class, "p_id", false, "P_ID");
    }

    private final BeanDaoSession daoSession;
    /**
     * Built lazily on the first queryForProduct call and reused afterwards. Its creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<ProductShape> product_EyebrowsQuery;

    public ProductShapeDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // K_ID is INTEGER PRIMARY KEY without NOT NULL, so an insert that leaves it unbound lets
        // SQLite choose the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_SHAPE\" (" + //
                "\"K_ID\" INTEGER PRIMARY KEY ," + // 0: k_id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"DOWNLOAD_STATE\" INTEGER ," + // 2: downloadState
                "\"ZIP\" TEXT ," + // 3: zip
                "\"THUMBNAIL\" TEXT ," + // 4: thumbnail
                "\"MINVERSION\" TEXT ," + // 5: minversion
                "\"MAXVERSION\" TEXT ," + // 6: maxversion
                "\"P_ID\" INTEGER);"); // 7: p_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_SHAPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductShape entity) {
        stmt.clearBindings();
        Long k_id = entity.getK_id();
        // A null k_id leaves slot 1 unbound, so the insert receives a fresh row id; a set k_id is
        // stored as given.
        if (k_id != null) {
            stmt.bindLong(1, k_id);
        }
        stmt.bindLong(2, entity.getId());
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(3, downloadState);
        }
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(4, zip);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(6, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(7, maxversion);
        }
        Long p_id = entity.getP_id();
        if (p_id != null) {
            stmt.bindLong(8, p_id);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement. Keep it in step with the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductShape entity) {
        stmt.clearBindings();
        Long k_id = entity.getK_id();
        if (k_id != null) {
            stmt.bindLong(1, k_id);
        }
        stmt.bindLong(2, entity.getId());
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(3, downloadState);
        }
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(4, zip);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(6, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(7, maxversion);
        }
        Long p_id = entity.getP_id();
        if (p_id != null) {
            stmt.bindLong(8, p_id);
        }
    }

    @Override
    protected final void attachEntity(ProductShape entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Unlike Product's key column, this one may be NULL, so readKey can return null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a new ProductShape from the row. Nullable columns go through isNull first, while ID
     * at offset + 1 is read directly because its column is NOT NULL.
     */
    @Override
    public ProductShape readEntity(Cursor cursor, int offset) {
        ProductShape entity = new ProductShape( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // k_id
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadState
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zip
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // minversion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // maxversion
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // p_id
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place, using the same column order as the constructor call
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, ProductShape entity, int offset) {
        entity.setK_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setDownloadState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setZip(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMinversion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaxversion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setP_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /**
     * Copies the row id SQLite assigned into k_id, which is what makes hasKey true afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(ProductShape entity, long rowId) {
        entity.setK_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductShape entity) {
        if (entity != null) {
            return entity.getK_id();
        } else {
            return null;
        }
    }

    /**
     * True once k_id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ProductShape entity) {
        return entity.getK_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<ProductShape> queryForProduct(long productId) {
        // The query is built once, with a null placeholder in its condition acting as parameter 0.
        // Building it inside the lock stops two threads from both creating it.
        synchronized (this) {
            if (product_EyebrowsQuery == null) {
                QueryBuilder<ProductShape> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.P_id.eq(null));
                product_EyebrowsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for the calling thread, so setting parameter 0 here does
        // not disturb concurrent callers. For example, queryForProduct(7) runs the cached filter
        // with P_ID = 7 and lists the matches.
        Query<ProductShape> query = product_EyebrowsQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }
}
