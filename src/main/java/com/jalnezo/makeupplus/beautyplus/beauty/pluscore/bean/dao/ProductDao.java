/*
 * Maps Product objects to rows of the PRODUCT table and back, as greenDAO's AbstractDao requires.
 * The nested Properties give each field an ordinal, a Java type and a column name. createTable
 * lays the columns out in that same order, bindValues writes field n into statement slot n+1, and
 * both readEntity methods read field n from cursor column offset+n, so all four must change
 * together. The key is the primitive id stored in "_id", and an insert writes SQLite's row id back
 * into it through updateKeyAfterInsert. Every entity this DAO attaches is handed the session given
 * to the constructor.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PRODUCT". */
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Name of the table. The SQL in createTable and dropTable spells it out again, so a rename
     * must touch all three places.
     */
    public static final String TABLENAME = "PRODUCT";

    /** Properties of entity Product, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. It is typed as primitive long, so it is never null and is
         * always bound, and its column is "_id" rather than an upper-cased field name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Category_id = new Property(1, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Product_id = new Property(2, String.class, "product_id", false, "PRODUCT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Price = new Property(4, String.class, "price", false, "PRICE");
        public final static Property Coin = new Property(5, String.class, "coin", false, "COIN");
        public final static Property Is_hot = new Property(6, String.class, "is_hot", false, "IS_HOT");
        public final static Property Hot_title = new Property(7, String.class, "hot_title", false, "HOT_TITLE");
        public final static Property Brand_id = new Property(8, String.class, "brand_id", false, "BRAND_ID");
        public final static Property Brand_name = new Property(9, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Brand_logo = new Property(10, String.class, "brand_logo", false, "BRAND_LOGO");
        public final static Property Default_pic = new Property(11, String.class, "default_pic", false, "DEFAULT_PIC");
        public final static Property Zipurl = new Property(12, String.class, "zipurl", false, "ZIPURL");
        public final static Property Md5 = new Property(13, String.class, "md5", false, "MD5");
        /**
         * DownloadState and HasProductColor use boxed types, so either may be null and is then
         * stored and read back as SQL NULL, unlike the primitive InsertOrder and Downloaded below.
         */
        public final static Property DownloadState = new Property(14, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property HasProductColor = new Property(15, Boolean.class, "hasProductColor", false, "HAS_PRODUCT_COLOR");
        public final static Property Taobao_id = new Property(16, String.class, "taobao_id", false, "TAOBAO_ID");
        /**
         * InsertOrder and Downloaded are primitives backed by NOT NULL columns. The binders always
         * set both, so neither column ever receives NULL.
         */
        public final static Property InsertOrder = new Property(17, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property Downloaded = new Property(18, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * Used only by attachEntity, which hands it to each entity.
     */
    private final BeanDaoSession daoSession;

    public ProductDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRODUCT" (...),
        // so it can run on a database that already has the table. With false it fails if the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATEGORY_ID\" TEXT ," + // 1: category_id
                "\"PRODUCT_ID\" TEXT ," + // 2: product_id
                "\"NAME\" TEXT ," + // 3: name
                "\"PRICE\" TEXT ," + // 4: price
                "\"COIN\" TEXT ," + // 5: coin
                "\"IS_HOT\" TEXT ," + // 6: is_hot
                "\"HOT_TITLE\" TEXT ," + // 7: hot_title
                "\"BRAND_ID\" TEXT ," + // 8: brand_id
                "\"BRAND_NAME\" TEXT ," + // 9: brand_name
                "\"BRAND_LOGO\" TEXT ," + // 10: brand_logo
                "\"DEFAULT_PIC\" TEXT ," + // 11: default_pic
                "\"ZIPURL\" TEXT ," + // 12: zipurl
                "\"MD5\" TEXT ," + // 13: md5
                "\"DOWNLOAD_STATE\" INTEGER ," + // 14: downloadState
                "\"HAS_PRODUCT_COLOR\" INTEGER ," + // 15: hasProductColor
                "\"TAOBAO_ID\" TEXT ," + // 16: taobao_id
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 17: insertOrder
                "\"DOWNLOADED\" INTEGER NOT NULL);"); // 18: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"");
    }

    /**
     * Fills an insert or update statement from the entity. Statement slots are 1-based, so
     * Property ordinal n goes to slot n+1; for example Md5 (ordinal 13) binds at slot 14 and
     * Taobao_id (ordinal 16) at slot 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing first matters if the statement is reused: a nullable field skipped below then
        // stays NULL instead of keeping the value bound for an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String category_id = entity.getCategory_id();
        // A null string is left unbound, which stores NULL. Every nullable field below follows the
        // same pattern.
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(3, product_id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(6, coin);
        }
        String is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindString(7, is_hot);
        }
        String hot_title = entity.getHot_title();
        if (hot_title != null) {
            stmt.bindString(8, hot_title);
        }
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(9, brand_id);
        }
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(10, brand_name);
        }
        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(11, brand_logo);
        }
        String default_pic = entity.getDefault_pic();
        if (default_pic != null) {
            stmt.bindString(12, default_pic);
        }
        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(13, zipurl);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(14, md5);
        }
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(15, downloadState);
        }
        Boolean hasProductColor = entity.getHasProductColor();
        // Booleans are stored as integers, so true binds 1 and false binds 0. readEntity turns any
        // non-zero value back into true.
        if (hasProductColor != null) {
            stmt.bindLong(16, hasProductColor ? 1L : 0L);
        }
        String taobao_id = entity.getTaobao_id();
        if (taobao_id != null) {
            stmt.bindString(17, taobao_id);
        }
        // Primitive fields are bound unconditionally, which keeps the two NOT NULL columns
        // satisfied.
        stmt.bindLong(18, entity.getInsertOrder());
        stmt.bindLong(19, entity.getDownloaded() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement version, here for Android's SQLiteStatement. The two
     * methods must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(3, product_id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(6, coin);
        }
        String is_hot = entity.getIs_hot();
        if (is_hot != null) {
            stmt.bindString(7, is_hot);
        }
        String hot_title = entity.getHot_title();
        if (hot_title != null) {
            stmt.bindString(8, hot_title);
        }
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(9, brand_id);
        }
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(10, brand_name);
        }
        String brand_logo = entity.getBrand_logo();
        if (brand_logo != null) {
            stmt.bindString(11, brand_logo);
        }
        String default_pic = entity.getDefault_pic();
        if (default_pic != null) {
            stmt.bindString(12, default_pic);
        }
        String zipurl = entity.getZipurl();
        if (zipurl != null) {
            stmt.bindString(13, zipurl);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(14, md5);
        }
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(15, downloadState);
        }
        Boolean hasProductColor = entity.getHasProductColor();
        if (hasProductColor != null) {
            stmt.bindLong(16, hasProductColor ? 1L : 0L);
        }
        String taobao_id = entity.getTaobao_id();
        if (taobao_id != null) {
            stmt.bindString(17, taobao_id);
        }
        stmt.bindLong(18, entity.getInsertOrder());
        stmt.bindLong(19, entity.getDownloaded() ? 1L : 0L);
    }

    /**
     * Runs the base attach first, then gives the entity the session this DAO was built with.
     */
    @Override
    protected final void attachEntity(Product entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key sits in the row's first column, so it is read at offset + 0. The offset lets the row
     * start further along a wider cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Product from the row that starts at offset, passing the values to the
     * constructor in ordinal order. Nullable numeric columns are checked with isNull first,
     * because getInt and getShort return primitives and cannot yield null. For example,
     * HAS_PRODUCT_COLOR = 1 gives Boolean.TRUE through getShort(...) != 0, while NULL gives null.
     */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        Product entity = new Product( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // product_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // is_hot
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hot_title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brand_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // brand_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // brand_logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // default_pic
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zipurl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // md5
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // downloadState
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // hasProductColor
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // taobao_id
            cursor.getLong(offset + 17), // insertOrder
            cursor.getShort(offset + 18) != 0 // downloaded
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Product from the row, using the same column order as
     * the constructor call above, so one instance can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProduct_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_hot(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHot_title(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrand_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBrand_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBrand_logo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDefault_pic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setZipurl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMd5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDownloadState(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHasProductColor(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setTaobao_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInsertOrder(cursor.getLong(offset + 17));
        entity.setDownloaded(cursor.getShort(offset + 18) != 0);
    }

    /**
     * After an insert, the row id SQLite assigned is written into the entity's id and returned as
     * the key. Because _id is INTEGER PRIMARY KEY, it holds that same row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null only when the entity itself is null; otherwise it returns the boxed primitive
     * id.
     */
    @Override
    public Long getKey(Product entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always throws: with a primitive id there is no unset state to test for.
     */
    @Override
    public boolean hasKey(Product entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Always true for Product, matching the in-place readEntity above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
