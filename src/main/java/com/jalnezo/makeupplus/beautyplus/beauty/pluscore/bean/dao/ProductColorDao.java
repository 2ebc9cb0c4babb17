/*
 * Persists ProductColor objects in PRODUCT_COLOR, a seventeen-column table keyed by a long _id
 * that SQLite uses as the row id. It mixes nullable text, a nullable Long, and four primitive int
 * or long fields in NOT NULL columns. It also holds a List<String> that a StringListConverter
 * folds into the single text column COLORS and unfolds again on read. AbstractDao calls bindValues
 * for writes and readEntity or readKey for reads. attachEntity then hands each attached object the
 * BeanDaoSession this DAO was built with. Positions must agree everywhere: ordinal n in
 * Properties, bind index n+1 and cursor offset+n.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PRODUCT_COLOR". */
public class ProductColorDao extends AbstractDao<ProductColor, Long> {

    public static final String TABLENAME = "PRODUCT_COLOR";

    /** Properties of entity ProductColor, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Color_id = new Property(1, String.class, "color_id", false, "COLOR_ID");
        public final static Property Pro_id = new Property(2, long.class, "pro_id", false, "PRO_ID");
        /**
         * Category_id is a Long and may be null, unlike Pro_id above, which is a primitive long
         * stored in a NOT NULL column.
         */
        public final static Property Category_id = new Property(3, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property Effect_color = new Property(6, String.class, "effect_color", false, "EFFECT_COLOR");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Thumbnail = new Property(8, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Pro_pic = new Property(9, String.class, "pro_pic", false, "PRO_PIC");
        public final static Property Sort = new Property(10, int.class, "sort", false, "SORT");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property Default_intensity = new Property(12, int.class, "default_intensity", false, "DEFAULT_INTENSITY");
        public final static Property Color_type = new Property(13, String.class, "color_type", false, "COLOR_TYPE");
        public final static Property LightColorRGBA = new Property(14, String.class, "LightColorRGBA", false, "LIGHT_COLOR_RGBA");
        public final static Property GlossAlpha = new Property(15, int.class, "GlossAlpha", false, "GLOSS_ALPHA");
        /**
         * Declared with String.class because that is the stored form of the column. In the entity
         * the value is a List<String>, and colorsConverter converts it in both directions.
         */
        public final static Property Colors = new Property(16, String.class, "colors", false, "COLORS");
    }

    /**
     * Kept so that attachEntity can give the session to each entity; the superclass constructor
     * receives it too.
     */
    private final BeanDaoSession daoSession;
    /**
     * A single converter instance serves every bind and read on this DAO.
     */
    private final StringListConverter colorsConverter = new StringListConverter();

    public ProductColorDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_COLOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"COLOR_ID\" TEXT ," + // 1: color_id
                "\"PRO_ID\" INTEGER NOT NULL ," + // 2: pro_id
                "\"CATEGORY_ID\" INTEGER ," + // 3: category_id
                "\"CODE\" TEXT ," + // 4: code
                "\"COLOR\" TEXT ," + // 5: color
                "\"EFFECT_COLOR\" TEXT ," + // 6: effect_color
                "\"NAME\" TEXT ," + // 7: name
                "\"THUMBNAIL\" TEXT ," + // 8: thumbnail
                "\"PRO_PIC\" TEXT ," + // 9: pro_pic
                "\"SORT\" INTEGER NOT NULL ," + // 10: sort
                "\"URL\" TEXT ," + // 11: url
                "\"DEFAULT_INTENSITY\" INTEGER NOT NULL ," + // 12: default_intensity
                "\"COLOR_TYPE\" TEXT ," + // 13: color_type
                "\"LIGHT_COLOR_RGBA\" TEXT ," + // 14: LightColorRGBA
                "\"GLOSS_ALPHA\" INTEGER NOT NULL ," + // 15: GlossAlpha
                "\"COLORS\" TEXT);"); // 16: colors
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_COLOR\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductColor entity) {
        // Clears earlier bindings because this statement is reused. Nullable fields skipped below
        // then reach the database as NULL rather than as the previous product's values.
        stmt.clearBindings();
        // The id is always bound, so on insert the row takes the entity's own id; for example, id
        // 42 gives _id 42.
        stmt.bindLong(1, entity.getId());
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(2, color_id);
        }
        // pro_id, sort, default_intensity and GlossAlpha are primitive and are bound without a
        // null check, filling their NOT NULL columns.
        stmt.bindLong(3, entity.getPro_id());
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            // Unboxed to long only when present; a null category_id stays NULL in the column.
            stmt.bindLong(4, category_id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        String effect_color = entity.getEffect_color();
        if (effect_color != null) {
            stmt.bindString(7, effect_color);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
        String pro_pic = entity.getPro_pic();
        if (pro_pic != null) {
            stmt.bindString(10, pro_pic);
        }
        stmt.bindLong(11, entity.getSort());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getDefault_intensity());
        String color_type = entity.getColor_type();
        if (color_type != null) {
            stmt.bindString(14, color_type);
        }
        String LightColorRGBA = entity.getLightColorRGBA();
        if (LightColorRGBA != null) {
            stmt.bindString(15, LightColorRGBA);
        }
        stmt.bindLong(16, entity.getGlossAlpha());
        List<String> colors = entity.getColors();
        if (colors != null) {
            // The list is converted to one string before binding. A null list is skipped and
            // stored as NULL, which readEntity turns back into a null list.
            stmt.bindString(17, colorsConverter.convertToDatabaseValue(colors));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductColor entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(2, color_id);
        }
        stmt.bindLong(3, entity.getPro_id());
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(4, category_id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        String effect_color = entity.getEffect_color();
        if (effect_color != null) {
            stmt.bindString(7, effect_color);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
        String pro_pic = entity.getPro_pic();
        if (pro_pic != null) {
            stmt.bindString(10, pro_pic);
        }
        stmt.bindLong(11, entity.getSort());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getDefault_intensity());
        String color_type = entity.getColor_type();
        if (color_type != null) {
            stmt.bindString(14, color_type);
        }
        String LightColorRGBA = entity.getLightColorRGBA();
        if (LightColorRGBA != null) {
            stmt.bindString(15, LightColorRGBA);
        }
        stmt.bindLong(16, entity.getGlossAlpha());
        List<String> colors = entity.getColors();
        if (colors != null) {
            stmt.bindString(17, colorsConverter.convertToDatabaseValue(colors));
        }
    }

    @Override
    protected final void attachEntity(ProductColor entity) {
        // The base class attaches the entity first. The session is then set on the entity through
        // __setDaoSession, so every attached ProductColor holds the session this DAO belongs to.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read without an isNull check, from the first of this
        // entity's columns at offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ProductColor readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order from offset. Required columns such as pro_id, sort,
        // default_intensity and GlossAlpha are read with no isNull test because their columns are
        // NOT NULL; sort, for example, is bound at index 11 and read at offset+10. Nullable
        // columns, including category_id, are tested so that NULL stays null. COLORS is tested
        // before conversion, so the converter only ever receives a non-null string.
        ProductColor entity = new ProductColor( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // color_id
            cursor.getLong(offset + 2), // pro_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // category_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // color
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // effect_color
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pro_pic
            cursor.getInt(offset + 10), // sort
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
            cursor.getInt(offset + 12), // default_intensity
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // color_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // LightColorRGBA
            cursor.getInt(offset + 15), // GlossAlpha
            cursor.isNull(offset + 16) ? null : colorsConverter.convertToEntityProperty(cursor.getString(offset + 16)) // colors
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductColor entity, int offset) {
        // Refreshes an existing instance in the same order, and with the same null and conversion
        // handling, as the constructor call above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setColor_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPro_id(cursor.getLong(offset + 2));
        entity.setCategory_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEffect_color(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPro_pic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSort(cursor.getInt(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDefault_intensity(cursor.getInt(offset + 12));
        entity.setColor_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLightColorRGBA(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGlossAlpha(cursor.getInt(offset + 15));
        entity.setColors(cursor.isNull(offset + 16) ? null : colorsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProductColor entity, long rowId) {
        // Writes the SQLite row id back into the entity. Because the id was bound on insert, it
        // equals the id the object already had.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductColor entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductColor entity) {
        // Always throws, because the key is a primitive long with no null state and so there is no
        // way to test whether it has been set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that ProductColor instances may be changed in place,
        // as updateKeyAfterInsert and the refreshing readEntity do.
        return true;
    }
}
