/*
 * Maps ToolColorShape objects to a single-column SQLite table through greenDAO's AbstractDao; the
 * only field is a nullable Long id. Inserting an entity with a null id lets SQLite assign one, and
 * updateKeyAfterInsert copies that value back into the entity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ToolColorShape;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TOOL_COLOR_SHAPE". */
public class ToolColorShapeDao extends AbstractDao<ToolColorShape, Long> {

    public static final String TABLENAME = "TOOL_COLOR_SHAPE";

    /** Properties of entity ToolColorShape, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ToolColorShapeDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY without NOT NULL makes the column SQLite's rowid alias, so a
        // NULL inserted there is replaced by a newly assigned row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TOOL_COLOR_SHAPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOOL_COLOR_SHAPE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToolColorShape entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null the placeholder stays NULL after clearBindings, which lets SQLite assign
        // the id on insert; an id that is already set is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ToolColorShape entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null Long rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ToolColorShape readEntity(Cursor cursor, int offset) {
        ToolColorShape entity = new ToolColorShape();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ToolColorShape entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ToolColorShape entity, long rowId) {
        // Stores SQLite's row id in the entity and returns it as the key; for example, an entity
        // inserted with a null id into a table whose largest _id is 4 comes back with id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ToolColorShape entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ToolColorShape entity) {
        // Reports whether the entity already carries an id; a null id means SQLite has not
        // assigned one yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
