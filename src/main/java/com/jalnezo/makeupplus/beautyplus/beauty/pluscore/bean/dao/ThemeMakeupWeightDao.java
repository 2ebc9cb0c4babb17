/*
 * Maps ThemeMakeupWeight objects to a two-column SQLite table through greenDAO's AbstractDao; each
 * row has a string id as its key and an int weight. bindValues writes id and weight into
 * placeholders 1 and 2, and readEntity reads them back from cursor offsets 0 and 1, so both must
 * follow the column order in createTable.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupWeight;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "THEME_MAKEUP_WEIGHT". */
public class ThemeMakeupWeightDao extends AbstractDao<ThemeMakeupWeight, String> {

    public static final String TABLENAME = "THEME_MAKEUP_WEIGHT";

    /** Properties of entity ThemeMakeupWeight, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Weight = new Property(1, int.class, "weight", false, "WEIGHT");
    }

    public ThemeMakeupWeightDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is a TEXT primary key declared NOT NULL, so every stored row has a non-null string
        // key, and the SQLite rowid is separate from it.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_MAKEUP_WEIGHT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"WEIGHT\" INTEGER NOT NULL);"); // 1: weight
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_MAKEUP_WEIGHT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupWeight entity) {
        stmt.clearBindings();
        String id = entity.getId();
        // A null id is left unbound, which is NULL after clearBindings, and the NOT NULL key
        // column rejects that value on insert.
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupWeight entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getWeight());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A NULL key column is returned as null rather than read as a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ThemeMakeupWeight readEntity(Cursor cursor, int offset) {
        ThemeMakeupWeight entity = new ThemeMakeupWeight();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupWeight entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWeight(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ThemeMakeupWeight entity, long rowId) {
        // The rowId argument is not used, because the key is the string id and not the SQLite
        // rowid; the entity's own id is returned unchanged and the entity is not modified.
        return entity.getId();
    }

    @Override
    public String getKey(ThemeMakeupWeight entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupWeight entity) {
        // Unlike a primitive key, the String id can be absent, so presence is a plain null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
