/*
 * Maps ToolColorShapeEyebrow entities to a SQLite table that holds only an integer primary key,
 * using greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema.
 * The bindValues overloads copy the id into a prepared statement, and readKey and readEntity
 * rebuild keys and entities from a cursor row. After an insert, updateKeyAfterInsert writes the
 * database-assigned row id back into the entity, so getKey and hasKey then see it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ToolColorShapeEyebrow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TOOL_COLOR_SHAPE_EYEBROW". */
public class ToolColorShapeEyebrowDao extends AbstractDao<ToolColorShapeEyebrow, Long> {

    public static final String TABLENAME = "TOOL_COLOR_SHAPE_EYEBROW";

    /** Properties of entity ToolColorShapeEyebrow, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Ordinal 0 must match the column's place in createTable and in the cursor rows read
         * below; the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ToolColorShapeEyebrowDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOOL_COLOR_SHAPE_EYEBROW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOOL_COLOR_SHAPE_EYEBROW\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToolColorShapeEyebrow entity) {
        // Statements are reused across entities, so clearing first stops a null id from keeping
        // the previous entity's bound value; an unbound id lets SQLite choose the row id on
        // insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ToolColorShapeEyebrow entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ToolColorShapeEyebrow readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and hands it to the three-argument readEntity, so the column
        // mapping lives in one place.
        ToolColorShapeEyebrow entity = new ToolColorShapeEyebrow();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ToolColorShapeEyebrow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ToolColorShapeEyebrow entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 42 leaves here with
        // id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ToolColorShapeEyebrow entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ToolColorShapeEyebrow entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
