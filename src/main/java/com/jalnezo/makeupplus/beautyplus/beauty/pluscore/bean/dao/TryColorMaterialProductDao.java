/*
 * Maps TryColorMaterialProduct entities to a 17-column SQLite table through greenDAO's
 * AbstractDao. Properties, the CREATE TABLE column list, the bind slots and the cursor reads all
 * use one ordinal order: slot = ordinal + 1, and cursor index = offset + ordinal. Nullable object
 * fields may be stored as NULL, while the primitive insertOrder column is NOT NULL and is always
 * bound. Unlike a plain DAO, this one keeps the BeanDaoSession it was built with and passes it to
 * each entity in attachEntity. After an insert, updateKeyAfterInsert copies the assigned row id
 * into the entity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TRY_COLOR_MATERIAL_PRODUCT". */
public class TryColorMaterialProductDao extends AbstractDao<TryColorMaterialProduct, Long> {

    public static final String TABLENAME = "TRY_COLOR_MATERIAL_PRODUCT";

    /** Properties of entity TryColorMaterialProduct, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pro_uuid = new Property(1, String.class, "pro_uuid", false, "PRO_UUID");
        public final static Property Color_uuid = new Property(2, String.class, "color_uuid", false, "COLOR_UUID");
        public final static Property Color_id = new Property(3, String.class, "color_id", false, "COLOR_ID");
        public final static Property Category_id = new Property(4, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Product_id = new Property(5, String.class, "product_id", false, "PRODUCT_ID");
        public final static Property Texture = new Property(6, String.class, "texture", false, "TEXTURE");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Color_name = new Property(8, String.class, "color_name", false, "COLOR_NAME");
        public final static Property Brand_id = new Property(9, String.class, "brand_id", false, "BRAND_ID");
        public final static Property Brand_name = new Property(10, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Descript = new Property(11, String.class, "descript", false, "DESCRIPT");
        public final static Property Pic = new Property(12, String.class, "pic", false, "PIC");
        public final static Property Price = new Property(13, String.class, "price", false, "PRICE");
        public final static Property Coin = new Property(14, String.class, "coin", false, "COIN");
        /**
         * A nullable Long whose INTEGER column allows NULL, so an absent value is stored as NULL
         * rather than 0.
         */
        public final static Property MaterialPid = new Property(15, Long.class, "materialPid", false, "MATERIAL_PID");
        /**
         * A primitive long, so its column is NOT NULL and every row carries a value.
         */
        public final static Property InsertOrder = new Property(16, long.class, "insertOrder", false, "INSERT_ORDER");
    }

    /**
     * Kept so that attachEntity can hand the same session to every entity this DAO loads or saves.
     */
    private final BeanDaoSession daoSession;

    public TryColorMaterialProductDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        // The base constructor gets the session too; this copy exists only for attachEntity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"TRY_COLOR_MATERIAL_PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRO_UUID\" TEXT ," + // 1: pro_uuid
                "\"COLOR_UUID\" TEXT ," + // 2: color_uuid
                "\"COLOR_ID\" TEXT ," + // 3: color_id
                "\"CATEGORY_ID\" TEXT ," + // 4: category_id
                "\"PRODUCT_ID\" TEXT ," + // 5: product_id
                "\"TEXTURE\" TEXT ," + // 6: texture
                "\"NAME\" TEXT ," + // 7: name
                "\"COLOR_NAME\" TEXT ," + // 8: color_name
                "\"BRAND_ID\" TEXT ," + // 9: brand_id
                "\"BRAND_NAME\" TEXT ," + // 10: brand_name
                "\"DESCRIPT\" TEXT ," + // 11: descript
                "\"PIC\" TEXT ," + // 12: pic
                "\"PRICE\" TEXT ," + // 13: price
                "\"COIN\" TEXT ," + // 14: coin
                "\"MATERIAL_PID\" INTEGER ," + // 15: materialPid
                "\"INSERT_ORDER\" INTEGER NOT NULL);"); // 16: insertOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRY_COLOR_MATERIAL_PRODUCT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryColorMaterialProduct entity) {
        // Clearing first stops a null field, which is skipped below, from reusing a value bound
        // for an earlier entity on this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite picks the row id on insert, and updateKeyAfterInsert later
            // copies it back.
            stmt.bindLong(1, id);
        }
        String pro_uuid = entity.getPro_uuid();
        if (pro_uuid != null) {
            stmt.bindString(2, pro_uuid);
        }
        String color_uuid = entity.getColor_uuid();
        if (color_uuid != null) {
            stmt.bindString(3, color_uuid);
        }
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(4, color_id);
        }
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(5, category_id);
        }
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(6, product_id);
        }
        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(7, texture);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(9, color_name);
        }
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(10, brand_id);
        }
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(11, brand_name);
        }
        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(12, descript);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(13, pic);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(15, coin);
        }
        Long materialPid = entity.getMaterialPid();
        // When materialPid is null, slot 16 stays unbound and is written as NULL.
        if (materialPid != null) {
            stmt.bindLong(16, materialPid);
        }
        // Bound unconditionally, because the primitive field always has a value for the NOT NULL
        // column.
        stmt.bindLong(17, entity.getInsertOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryColorMaterialProduct entity) {
        // Same binding as the DatabaseStatement overload but for a raw Android statement; the two
        // must stay identical slot for slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String pro_uuid = entity.getPro_uuid();
        if (pro_uuid != null) {
            stmt.bindString(2, pro_uuid);
        }
        String color_uuid = entity.getColor_uuid();
        if (color_uuid != null) {
            stmt.bindString(3, color_uuid);
        }
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(4, color_id);
        }
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(5, category_id);
        }
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindString(6, product_id);
        }
        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(7, texture);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(9, color_name);
        }
        String brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindString(10, brand_id);
        }
        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(11, brand_name);
        }
        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(12, descript);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(13, pic);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(14, price);
        }
        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(15, coin);
        }
        Long materialPid = entity.getMaterialPid();
        if (materialPid != null) {
            stmt.bindLong(16, materialPid);
        }
        stmt.bindLong(17, entity.getInsertOrder());
    }

    @Override
    protected final void attachEntity(TryColorMaterialProduct entity) {
        // The base class attaches the entity first, and only then does the entity receive the
        // session, so it holds a session reference once it is attached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, so with offset 3 in a wider row the id comes from
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryColorMaterialProduct readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the entity constructor's parameter order. Every
        // column except insertOrder is checked with isNull first, so NULL values come back as null
        // instead of empty strings or zeros.
        TryColorMaterialProduct entity = new TryColorMaterialProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pro_uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color_uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // product_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // texture
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // brand_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // brand_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // descript
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pic
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // price
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // coin
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // materialPid
            cursor.getLong(offset + 16) // insertOrder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryColorMaterialProduct entity, int offset) {
        // Refills an existing instance using the same layout as the constructor path, which is why
        // both readers must change in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPro_uuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor_uuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProduct_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTexture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBrand_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBrand_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDescript(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCoin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The isNull check keeps a missing materialPid as null; without it, the column would be
        // read as a number instead of null.
        entity.setMaterialPid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        // No null check is needed, because the NOT NULL column always holds a value.
        entity.setInsertOrder(cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(TryColorMaterialProduct entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 sets its id to
        // 7, and that value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryColorMaterialProduct entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryColorMaterialProduct entity) {
        // This calls entity.getId() directly, so it requires a non-null entity; it is false until
        // the entity has been inserted or given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to refresh and update existing entity instances in place.
        return true;
    }
}
