/*
 * Maps ShadeBean objects to the fifteen-column SHADE_BEAN table for greenDAO's AbstractDao. The
 * key is a primitive long id, so every insert binds the entity's own id rather than letting SQLite
 * choose one, and hasKey throws instead of answering. bindValues writes fields in Properties
 * order, and both readEntity overloads read them back from the cursor in the same order. A
 * Properties ordinal, a createTable column position and a cursor offset therefore all name the
 * same field. String columns may be NULL; every int and long column is NOT NULL.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ShadeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SHADE_BEAN". */
public class ShadeBeanDao extends AbstractDao<ShadeBean, Long> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SHADE_BEAN";

    /** Properties of entity ShadeBean, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Primitive long key: there is no null id, so the entity always carries a concrete value
         * into inserts.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Mode = new Property(2, String.class, "mode", false, "MODE");
        public final static Property Brightness = new Property(3, int.class, "brightness", false, "BRIGHTNESS");
        public final static Property DefaultAlpha = new Property(4, int.class, "DefaultAlpha", false, "DEFAULT_ALPHA");
        public final static Property After_brightness = new Property(5, int.class, "after_brightness", false, "AFTER_BRIGHTNESS");
        /**
         * Column and property names are used as they stand; queries must use this exact column
         * name, including its double underscore.
         */
        public final static Property After_DefaultAlpha = new Property(6, int.class, "after_DefaultAlpha", false, "AFTER__DEFAULT_ALPHA");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property Show_color = new Property(8, String.class, "show_color", false, "SHOW_COLOR");
        public final static Property Color_id = new Property(9, String.class, "color_id", false, "COLOR_ID");
        /**
         * Primitive long stored in a NOT NULL column, bound at index 11 and read from offset+10.
         */
        public final static Property Pid = new Property(10, long.class, "pid", false, "PID");
        public final static Property State = new Property(11, int.class, "state", false, "STATE");
        public final static Property LightAlpha = new Property(12, int.class, "LightAlpha", false, "LIGHT_ALPHA");
        public final static Property GlossAlpha = new Property(13, int.class, "GlossAlpha", false, "GLOSS_ALPHA");
        public final static Property LightColorRGBA = new Property(14, String.class, "LightColorRGBA", false, "LIGHT_COLOR_RGBA");
    }

    public ShadeBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table is skipped instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY NOT NULL, so it is the rowid, and here it is always supplied
        // by the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SHADE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"MODE\" TEXT ," + // 2: mode
                "\"BRIGHTNESS\" INTEGER NOT NULL ," + // 3: brightness
                "\"DEFAULT_ALPHA\" INTEGER NOT NULL ," + // 4: DefaultAlpha
                "\"AFTER_BRIGHTNESS\" INTEGER NOT NULL ," + // 5: after_brightness
                "\"AFTER__DEFAULT_ALPHA\" INTEGER NOT NULL ," + // 6: after_DefaultAlpha
                "\"COLOR\" TEXT ," + // 7: color
                "\"SHOW_COLOR\" TEXT ," + // 8: show_color
                "\"COLOR_ID\" TEXT ," + // 9: color_id
                "\"PID\" INTEGER NOT NULL ," + // 10: pid
                "\"STATE\" INTEGER NOT NULL ," + // 11: state
                "\"LIGHT_ALPHA\" INTEGER NOT NULL ," + // 12: LightAlpha
                "\"GLOSS_ALPHA\" INTEGER NOT NULL ," + // 13: GlossAlpha
                "\"LIGHT_COLOR_RGBA\" TEXT);"); // 14: LightColorRGBA
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHADE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShadeBean entity) {
        // Clearing drops values left over from an earlier entity, so the null strings skipped
        // below go in as NULL.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, so SQLite stores exactly this value as the
        // rowid. A plain insert of an id that already exists fails on the key constraint.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        String mode = entity.getMode();
        if (mode != null) {
            // The bind index is the ordinal plus one: mode has ordinal 2 and binds at 3.
            stmt.bindString(3, mode);
        }
        stmt.bindLong(4, entity.getBrightness());
        stmt.bindLong(5, entity.getDefaultAlpha());
        stmt.bindLong(6, entity.getAfter_brightness());
        stmt.bindLong(7, entity.getAfter_DefaultAlpha());
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
        String show_color = entity.getShow_color();
        if (show_color != null) {
            stmt.bindString(9, show_color);
        }
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(10, color_id);
        }
        // pid is a long and binds unchanged; int fields such as state widen to long for bindLong.
        stmt.bindLong(11, entity.getPid());
        stmt.bindLong(12, entity.getState());
        stmt.bindLong(13, entity.getLightAlpha());
        stmt.bindLong(14, entity.getGlossAlpha());
        String LightColorRGBA = entity.getLightColorRGBA();
        if (LightColorRGBA != null) {
            // LightColorRGBA is the last column, with ordinal 14 and bind index 15.
            stmt.bindString(15, LightColorRGBA);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShadeBean entity) {
        // Same mapping as the DatabaseStatement overload; edit both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(3, mode);
        }
        stmt.bindLong(4, entity.getBrightness());
        stmt.bindLong(5, entity.getDefaultAlpha());
        stmt.bindLong(6, entity.getAfter_brightness());
        stmt.bindLong(7, entity.getAfter_DefaultAlpha());
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
        String show_color = entity.getShow_color();
        if (show_color != null) {
            stmt.bindString(9, show_color);
        }
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(10, color_id);
        }
        stmt.bindLong(11, entity.getPid());
        stmt.bindLong(12, entity.getState());
        stmt.bindLong(13, entity.getLightAlpha());
        stmt.bindLong(14, entity.getGlossAlpha());
        String LightColorRGBA = entity.getLightColorRGBA();
        if (LightColorRGBA != null) {
            stmt.bindString(15, LightColorRGBA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check, because _id is NOT NULL; the long is boxed to the Long key type.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ShadeBean readEntity(Cursor cursor, int offset) {
        // Reads fifteen columns, offset to offset+14, in Properties order. Only TEXT columns are
        // checked for NULL; int and long columns are read directly under their NOT NULL
        // constraints. With offset 0, pid comes from column 10 and LightColorRGBA from column 14.
        ShadeBean entity = new ShadeBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mode
            cursor.getInt(offset + 3), // brightness
            cursor.getInt(offset + 4), // DefaultAlpha
            cursor.getInt(offset + 5), // after_brightness
            cursor.getInt(offset + 6), // after_DefaultAlpha
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // show_color
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color_id
            cursor.getLong(offset + 10), // pid
            cursor.getInt(offset + 11), // state
            cursor.getInt(offset + 12), // LightAlpha
            cursor.getInt(offset + 13), // GlossAlpha
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // LightColorRGBA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShadeBean entity, int offset) {
        // Fills an existing instance with the same column-to-field mapping as the constructor path
        // above, so both must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrightness(cursor.getInt(offset + 3));
        entity.setDefaultAlpha(cursor.getInt(offset + 4));
        entity.setAfter_brightness(cursor.getInt(offset + 5));
        entity.setAfter_DefaultAlpha(cursor.getInt(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShow_color(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPid(cursor.getLong(offset + 10));
        entity.setState(cursor.getInt(offset + 11));
        entity.setLightAlpha(cursor.getInt(offset + 12));
        entity.setGlossAlpha(cursor.getInt(offset + 13));
        entity.setLightColorRGBA(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShadeBean entity, long rowId) {
        // Because the id was bound explicitly, the rowid passed in equals that id, and writing it
        // back keeps the entity and the row in agreement.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShadeBean entity) {
        if (entity != null) {
            // Boxes the primitive id; a null entity gives null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShadeBean entity) {
        // A primitive id is never null, so there is no keyless state to report. Every call throws
        // UnsupportedOperationException, so callers must not use hasKey for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
