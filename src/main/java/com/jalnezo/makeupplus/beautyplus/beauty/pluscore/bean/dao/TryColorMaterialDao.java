/*
 * Maps TryColorMaterial entities to an 18-column SQLite table through greenDAO's AbstractDao.
 * createTable defines the columns in the same order as the Properties ordinals. The bindValues
 * overloads write an entity's fields into statement slots at ordinal plus one, and the readEntity
 * methods read them back from a cursor at offset plus ordinal. Nullable object fields become TEXT
 * or INTEGER columns that may hold NULL. Primitive fields become NOT NULL columns and are always
 * bound. After an insert, updateKeyAfterInsert copies the assigned row id into the entity, which
 * getKey and hasKey then report.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TRY_COLOR_MATERIAL". */
public class TryColorMaterialDao extends AbstractDao<TryColorMaterial, Long> {

    public static final String TABLENAME = "TRY_COLOR_MATERIAL";

    /** Properties of entity TryColorMaterial, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Each ordinal fixes the column's place in the CREATE TABLE list, its statement slot
         * (ordinal + 1) and its cursor index (offset + ordinal), so adding or reordering a column
         * means changing all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Material_id = new Property(1, String.class, "material_id", false, "MATERIAL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Thumbnail = new Property(3, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property Down_url = new Property(6, String.class, "down_url", false, "DOWN_URL");
        public final static Property Update_version = new Property(7, int.class, "update_version", false, "UPDATE_VERSION");
        public final static Property Show = new Property(8, int.class, "show", false, "SHOW");
        public final static Property Minversion = new Property(9, String.class, "minversion", false, "MINVERSION");
        public final static Property Maxversion = new Property(10, String.class, "maxversion", false, "MAXVERSION");
        public final static Property Show_minversion = new Property(11, String.class, "show_minversion", false, "SHOW_MINVERSION");
        public final static Property Show_maxversion = new Property(12, String.class, "show_maxversion", false, "SHOW_MAXVERSION");
        public final static Property Real_filter = new Property(13, int.class, "real_filter", false, "REAL_FILTER");
        public final static Property Single_type = new Property(14, int.class, "single_type", false, "SINGLE_TYPE");
        public final static Property Single_sort = new Property(15, int.class, "single_sort", false, "SINGLE_SORT");
        public final static Property InsertOrder = new Property(16, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property Downloaded = new Property(17, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    public TryColorMaterialDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by primitive Java fields are declared NOT NULL, while String and Long
        // fields get nullable columns; the ifNotExists switch lets this run on a database that
        // already has the table without raising an error.
        db.execSQL("CREATE TABLE " + constraint + "\"TRY_COLOR_MATERIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIAL_ID\" TEXT ," + // 1: material_id
                "\"TITLE\" TEXT ," + // 2: title
                "\"THUMBNAIL\" TEXT ," + // 3: thumbnail
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"COLOR\" TEXT ," + // 5: color
                "\"DOWN_URL\" TEXT ," + // 6: down_url
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 7: update_version
                "\"SHOW\" INTEGER NOT NULL ," + // 8: show
                "\"MINVERSION\" TEXT ," + // 9: minversion
                "\"MAXVERSION\" TEXT ," + // 10: maxversion
                "\"SHOW_MINVERSION\" TEXT ," + // 11: show_minversion
                "\"SHOW_MAXVERSION\" TEXT ," + // 12: show_maxversion
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 13: real_filter
                "\"SINGLE_TYPE\" INTEGER NOT NULL ," + // 14: single_type
                "\"SINGLE_SORT\" INTEGER NOT NULL ," + // 15: single_sort
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 16: insertOrder
                "\"DOWNLOADED\" INTEGER NOT NULL);"); // 17: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRY_COLOR_MATERIAL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TryColorMaterial entity) {
        // Clearing first matters because statements are reused: any null field below is simply not
        // bound, and without the clear it would keep the value from the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so on insert SQLite assigns the next row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String material_id = entity.getMaterial_id();
        if (material_id != null) {
            stmt.bindString(2, material_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }
        // Primitive fields cannot be null, so they are bound on every call with no check, matching
        // their NOT NULL columns.
        stmt.bindLong(5, entity.getPosition());
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        String down_url = entity.getDown_url();
        if (down_url != null) {
            stmt.bindString(7, down_url);
        }
        stmt.bindLong(8, entity.getUpdate_version());
        stmt.bindLong(9, entity.getShow());
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(10, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(11, maxversion);
        }
        String show_minversion = entity.getShow_minversion();
        if (show_minversion != null) {
            stmt.bindString(12, show_minversion);
        }
        String show_maxversion = entity.getShow_maxversion();
        if (show_maxversion != null) {
            stmt.bindString(13, show_maxversion);
        }
        stmt.bindLong(14, entity.getReal_filter());
        stmt.bindLong(15, entity.getSingle_type());
        stmt.bindLong(16, entity.getSingle_sort());
        stmt.bindLong(17, entity.getInsertOrder());
        // The boolean is stored as 1 or 0 in the INTEGER column, because SQLite has no separate
        // boolean type.
        stmt.bindLong(18, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TryColorMaterial entity) {
        // This overload takes a raw Android SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper; it must bind the same slots in the same order, or rows
        // written through the two paths would differ.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String material_id = entity.getMaterial_id();
        if (material_id != null) {
            stmt.bindString(2, material_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(4, thumbnail);
        }
        stmt.bindLong(5, entity.getPosition());
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
        String down_url = entity.getDown_url();
        if (down_url != null) {
            stmt.bindString(7, down_url);
        }
        stmt.bindLong(8, entity.getUpdate_version());
        stmt.bindLong(9, entity.getShow());
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(10, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(11, maxversion);
        }
        String show_minversion = entity.getShow_minversion();
        if (show_minversion != null) {
            stmt.bindString(12, show_minversion);
        }
        String show_maxversion = entity.getShow_maxversion();
        if (show_maxversion != null) {
            stmt.bindString(13, show_maxversion);
        }
        stmt.bindLong(14, entity.getReal_filter());
        stmt.bindLong(15, entity.getSingle_type());
        stmt.bindLong(16, entity.getSingle_sort());
        stmt.bindLong(17, entity.getInsertOrder());
        stmt.bindLong(18, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose row holds other columns before this
        // entity's columns; for example, with offset 5 the id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TryColorMaterial readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity constructor's parameter order. Only nullable
        // columns get an isNull check, so a missing string or id stays null rather than being
        // turned into a default value.
        TryColorMaterial entity = new TryColorMaterial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // material_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnail
            cursor.getInt(offset + 4), // position
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // color
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // down_url
            cursor.getInt(offset + 7), // update_version
            cursor.getInt(offset + 8), // show
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // minversion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // maxversion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // show_minversion
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // show_maxversion
            cursor.getInt(offset + 13), // real_filter
            cursor.getInt(offset + 14), // single_type
            cursor.getInt(offset + 15), // single_sort
            cursor.getLong(offset + 16), // insertOrder
            cursor.getShort(offset + 17) != 0 // downloaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TryColorMaterial entity, int offset) {
        // Fills an existing instance in place from the same column layout as the constructor path
        // above, so both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterial_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDown_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate_version(cursor.getInt(offset + 7));
        entity.setShow(cursor.getInt(offset + 8));
        entity.setMinversion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxversion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShow_minversion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShow_maxversion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReal_filter(cursor.getInt(offset + 13));
        entity.setSingle_type(cursor.getInt(offset + 14));
        entity.setSingle_sort(cursor.getInt(offset + 15));
        entity.setInsertOrder(cursor.getLong(offset + 16));
        // Any nonzero stored value reads back as true; a row written with 1 by bindValues
        // therefore returns downloaded = true.
        entity.setDownloaded(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TryColorMaterial entity, long rowId) {
        // Writing the row id back links the in-memory entity to its row, so later updates and
        // deletes through this DAO find it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TryColorMaterial entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TryColorMaterial entity) {
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one; it
        // returns false for entities that have not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class apply updates and refreshes to existing instances
        // through the three-argument readEntity.
        return true;
    }
}
