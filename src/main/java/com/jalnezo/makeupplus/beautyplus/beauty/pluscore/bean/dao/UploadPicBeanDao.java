/*
 * Maps UploadPicBean objects to an SQLite table through greenDAO's AbstractDao, which calls back
 * here to bind fields, read rows and manage the Long key. Every column except _id may hold NULL,
 * including the two Integer columns, so null checks guard every bind and every read. Column order
 * is shared by Properties, createTable, both bindValues overloads and both readEntity methods; a
 * column added or moved in one place must be matched in all of them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.UploadPicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "UPLOAD_PIC_BEAN". */
public class UploadPicBeanDao extends AbstractDao<UploadPicBean, Long> {

    public static final String TABLENAME = "UPLOAD_PIC_BEAN";

    /** Properties of entity UploadPicBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PicPath = new Property(1, String.class, "picPath", false, "PIC_PATH");
        public final static Property Logs = new Property(2, String.class, "logs", false, "LOGS");
        public final static Property Points = new Property(3, String.class, "points", false, "POINTS");
        /**
         * type and state are Integer rather than int, and their columns allow NULL. An unset value
         * therefore stays null through a save and load instead of turning into 0.
         */
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
    }

    public UploadPicBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so running this against an existing table is
        // harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_PIC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_PATH\" TEXT ," + // 1: picPath
                "\"LOGS\" TEXT ," + // 2: logs
                "\"POINTS\" TEXT ," + // 3: points
                "\"TYPE\" INTEGER ," + // 4: type
                "\"STATE\" INTEGER);"); // 5: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_PIC_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadPicBean entity) {
        // Clearing first matters because greenDAO reuses statements. Without it, a field that is
        // null now but was set for the previous entity would keep that entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the row id, which updateKeyAfterInsert
        // then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(2, picPath);
        }
        String logs = entity.getLogs();
        if (logs != null) {
            stmt.bindString(3, logs);
        }
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(4, points);
        }
        // Integer values are bound with bindLong. A null leaves parameter 5 or 6 unbound, so the
        // column gets NULL.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadPicBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(2, picPath);
        }
        String logs = entity.getLogs();
        if (logs != null) {
            stmt.bindString(3, logs);
        }
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(4, points);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the key is at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadPicBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the order of UploadPicBean's constructor, which must match cursor
        // columns offset+0 to offset+5. For example, with offset 3, picPath comes from index 4 and
        // state from index 8.
        UploadPicBean entity = new UploadPicBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // points
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadPicBean entity, int offset) {
        // Overwrites every field of an existing object, nulls included, so no value from its
        // previous row survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPoints(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadPicBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadPicBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadPicBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes the base class call updateKeyAfterInsert after each insert.
        return true;
    }
}
