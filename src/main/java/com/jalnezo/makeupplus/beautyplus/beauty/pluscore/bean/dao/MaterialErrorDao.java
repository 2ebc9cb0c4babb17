/*
 * Stores MaterialError records in the MATERIAL_ERROR table, keyed by a long _id column. SQLite
 * treats that column as the row id because it is declared INTEGER PRIMARY KEY. AbstractDao fills
 * insert and update statements through bindValues and reads rows back through readEntity and
 * readKey. After an insert it calls updateKeyAfterInsert, so the entity carries the id of the row
 * it became. Column positions follow the Properties ordinals throughout: ordinal n is bound at
 * index n+1 and read at cursor offset+n. The other six columns are all nullable text.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialError;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MATERIAL_ERROR". */
public class MaterialErrorDao extends AbstractDao<MaterialError, Long> {

    public static final String TABLENAME = "MATERIAL_ERROR";

    /** Properties of entity MaterialError, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The key property is a primitive long, so the key always has a value; this is why hasKey
         * cannot answer.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ErrorCode = new Property(1, String.class, "errorCode", false, "ERROR_CODE");
        public final static Property ErrorDescription = new Property(2, String.class, "errorDescription", false, "ERROR_DESCRIPTION");
        public final static Property MaterialId = new Property(3, String.class, "materialId", false, "MATERIAL_ID");
        public final static Property MakeupId = new Property(4, String.class, "makeupId", false, "MAKEUP_ID");
        public final static Property SdkExtension = new Property(5, String.class, "sdkExtension", false, "SDK_EXTENSION");
        public final static Property Comment = new Property(6, String.class, "comment", false, "COMMENT");
    }

    public MaterialErrorDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_ERROR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ERROR_CODE\" TEXT ," + // 1: errorCode
                "\"ERROR_DESCRIPTION\" TEXT ," + // 2: errorDescription
                "\"MATERIAL_ID\" TEXT ," + // 3: materialId
                "\"MAKEUP_ID\" TEXT ," + // 4: makeupId
                "\"SDK_EXTENSION\" TEXT ," + // 5: sdkExtension
                "\"COMMENT\" TEXT);"); // 6: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_ERROR\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialError entity) {
        // Clearing first matters because the statement is reused. A text field skipped below for
        // being null would otherwise inherit the last entity's value instead of being NULL.
        stmt.clearBindings();
        // The id is always bound, so an insert writes exactly the entity's id as the row id. For
        // example, an entity with id 42 becomes row 42, and inserting a second entity with id 42
        // fails on the primary key.
        stmt.bindLong(1, entity.getId());
        String errorCode = entity.getErrorCode();
        // Null text fields are skipped rather than bound, which leaves the parameter NULL after
        // the clear above.
        if (errorCode != null) {
            stmt.bindString(2, errorCode);
        }
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(3, errorDescription);
        }
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(4, materialId);
        }
        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(5, makeupId);
        }
        String sdkExtension = entity.getSdkExtension();
        if (sdkExtension != null) {
            stmt.bindString(6, sdkExtension);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(7, comment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialError entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(2, errorCode);
        }
        String errorDescription = entity.getErrorDescription();
        if (errorDescription != null) {
            stmt.bindString(3, errorDescription);
        }
        String materialId = entity.getMaterialId();
        if (materialId != null) {
            stmt.bindString(4, materialId);
        }
        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(5, makeupId);
        }
        String sdkExtension = entity.getSdkExtension();
        if (sdkExtension != null) {
            stmt.bindString(6, sdkExtension);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(7, comment);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The _id column is NOT NULL, so it is read without an isNull check. The offset is where
        // this entity's columns begin in the cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public MaterialError readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order from offset. The id is read directly as a long, and
        // each text column is tested with isNull so that a NULL in the row gives a null field.
        MaterialError entity = new MaterialError( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // errorCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // errorDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // materialId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // makeupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sdkExtension
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // comment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaterialError entity, int offset) {
        // Refreshes an existing instance field by field, in the same column order as the
        // constructor call above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setErrorCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setErrorDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaterialId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMakeupId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSdkExtension(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(MaterialError entity, long rowId) {
        // Writes the SQLite row id into the entity and returns it as the key. Because bindValues
        // always supplies the id, rowId equals the id that was bound: 42 goes in and 42 comes
        // back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MaterialError entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialError entity) {
        // Every call throws. The key is declared as a primitive long, which cannot be null, so
        // there is no unset state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entity instances can be changed in place, for
        // example by having their key set after insert.
        return true;
    }
}
