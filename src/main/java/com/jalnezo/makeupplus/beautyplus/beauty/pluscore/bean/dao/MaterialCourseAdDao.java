/*
 * Maps MaterialCourseAd objects to rows of the MATERIAL_COURSE_AD table through greenDAO's
 * AbstractDao, keyed by the text column MAKEUP_ID rather than by a SQLite row id. Each column
 * holds one position everywhere: the ordinal in Properties, the column order in createTable, the
 * 1-based bind index in bindValues (ordinal + 1) and the cursor position in readEntity (offset +
 * ordinal). A change to one column must therefore be made in all of these places. AbstractDao
 * calls bindValues to fill insert and update statements, and calls readEntity and readKey to turn
 * query results back into objects. The static createTable and dropTable are called on their own to
 * build or remove the schema.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MATERIAL_COURSE_AD". */
public class MaterialCourseAdDao extends AbstractDao<MaterialCourseAd, String> {

    public static final String TABLENAME = "MATERIAL_COURSE_AD";

    /** Properties of entity MaterialCourseAd, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * MakeupId is the only property flagged as primary key, so getKey, hasKey and readKey work
         * with it. Id at ordinal 1 is an ordinary nullable column.
         */
        public final static Property MakeupId = new Property(0, String.class, "makeupId", true, "MAKEUP_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        public final static Property Minversion = new Property(4, String.class, "minversion", false, "MINVERSION");
        public final static Property Maxversion = new Property(5, String.class, "maxversion", false, "MAXVERSION");
    }

    public MaterialCourseAdDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a schema that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_COURSE_AD\" (" + //
                "\"MAKEUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: makeupId
                "\"ID\" INTEGER ," + // 1: id
                "\"URL\" TEXT ," + // 2: url
                "\"PIC\" TEXT ," + // 3: pic
                "\"MINVERSION\" TEXT ," + // 4: minversion
                "\"MAXVERSION\" TEXT);"); // 5: maxversion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_COURSE_AD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialCourseAd entity) {
        // Clears earlier bindings first. This statement is reused, and a slot skipped below for a
        // null field would otherwise keep the previous entity's value; after the clear, such a
        // slot reaches SQLite as NULL.
        stmt.clearBindings();
        String makeupId = entity.getMakeupId();
        // A null makeupId leaves slot 1 unbound, so SQLite gets NULL for a column declared PRIMARY
        // KEY NOT NULL and rejects the row.
        if (makeupId != null) {
            stmt.bindString(1, makeupId);
        }
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(5, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(6, maxversion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialCourseAd entity) {
        stmt.clearBindings();
        String makeupId = entity.getMakeupId();
        if (makeupId != null) {
            stmt.bindString(1, makeupId);
        }
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(5, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(6, maxversion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start later in a wider cursor. A NULL key column
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MaterialCourseAd readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order starting at offset. The id column is tested with
        // isNull first because getInt returns a primitive int and cannot report NULL; the test
        // keeps a missing id as null in the Integer field.
        MaterialCourseAd entity = new MaterialCourseAd( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // makeupId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // minversion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // maxversion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MaterialCourseAd entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same order as the
        // constructor call above, so a refreshed object matches a newly read one.
        entity.setMakeupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMinversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaxversion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(MaterialCourseAd entity, long rowId) {
        // The rowId from SQLite is ignored, because the key is the text makeupId the caller set
        // before inserting; the entity is left unchanged.
        return entity.getMakeupId();
    }

    @Override
    public String getKey(MaterialCourseAd entity) {
        if (entity != null) {
            return entity.getMakeupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialCourseAd entity) {
        // Unlike getKey, this does not check the entity for null, so passing null throws
        // NullPointerException.
        return entity.getMakeupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that instances of this entity can be changed in place.
        return true;
    }
}
