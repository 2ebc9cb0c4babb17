/*
 * Persists NativeOnlineBean objects in NATIVE_ONLINE_BEAN. The table has a long _id row-id key,
 * three nullable text columns and two int columns that may not be NULL. bindValues feeds
 * AbstractDao's insert and update statements. readEntity and readKey build or refresh objects from
 * a cursor, and updateKeyAfterInsert writes the row id back into the inserted object. Each column
 * keeps one position everywhere: ordinal n in Properties, bind index n+1 and cursor offset+n.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.NativeOnlineBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "NATIVE_ONLINE_BEAN". */
public class NativeOnlineBeanDao extends AbstractDao<NativeOnlineBean, Long> {

    public static final String TABLENAME = "NATIVE_ONLINE_BEAN";

    /** Properties of entity NativeOnlineBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Zip_path = new Property(1, String.class, "zip_path", false, "ZIP_PATH");
        public final static Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        public final static Property BinsName = new Property(3, String.class, "binsName", false, "BINS_NAME");
        /**
         * DownStatus and Category_id are primitive ints that match the NOT NULL INTEGER columns in
         * createTable, so neither is ever stored as NULL.
         */
        public final static Property DownStatus = new Property(4, int.class, "downStatus", false, "DOWN_STATUS");
        public final static Property Category_id = new Property(5, int.class, "category_id", false, "CATEGORY_ID");
    }

    public NativeOnlineBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NATIVE_ONLINE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ZIP_PATH\" TEXT ," + // 1: zip_path
                "\"MD5\" TEXT ," + // 2: md5
                "\"BINS_NAME\" TEXT ," + // 3: binsName
                "\"DOWN_STATUS\" INTEGER NOT NULL ," + // 4: downStatus
                "\"CATEGORY_ID\" INTEGER NOT NULL);"); // 5: category_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NATIVE_ONLINE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NativeOnlineBean entity) {
        // Clears the previous bindings so that a null text field left unbound below becomes NULL,
        // not the value from the entity last written with this statement.
        stmt.clearBindings();
        // The id is bound unconditionally, so the entity's own id becomes the row id on insert. An
        // entity with id 7 gets _id 7.
        stmt.bindLong(1, entity.getId());
        String zip_path = entity.getZip_path();
        if (zip_path != null) {
            stmt.bindString(2, zip_path);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        String binsName = entity.getBinsName();
        if (binsName != null) {
            stmt.bindString(4, binsName);
        }
        // The two int fields are bound without checks; their primitive values always fill the NOT
        // NULL columns.
        stmt.bindLong(5, entity.getDownStatus());
        stmt.bindLong(6, entity.getCategory_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NativeOnlineBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String zip_path = entity.getZip_path();
        if (zip_path != null) {
            stmt.bindString(2, zip_path);
        }
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        String binsName = entity.getBinsName();
        if (binsName != null) {
            stmt.bindString(4, binsName);
        }
        stmt.bindLong(5, entity.getDownStatus());
        stmt.bindLong(6, entity.getCategory_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so there is no isNull test. The offset is where this
        // entity's columns begin within the cursor.
        return cursor.getLong(offset + 0);
    }

    @Override
    public NativeOnlineBean readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order from offset. downStatus and category_id are read with
        // getInt and no isNull check, relying on their NOT NULL columns, while the three text
        // columns are tested so a NULL stays null.
        NativeOnlineBean entity = new NativeOnlineBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // zip_path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // binsName
            cursor.getInt(offset + 4), // downStatus
            cursor.getInt(offset + 5) // category_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NativeOnlineBean entity, int offset) {
        // Overwrites all six fields of an existing object from the row, in the same order as the
        // constructor above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setZip_path(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBinsName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownStatus(cursor.getInt(offset + 4));
        entity.setCategory_id(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(NativeOnlineBean entity, long rowId) {
        // Stores the SQLite row id in the entity and returns it as the key. Because the id was
        // bound on insert, it equals the id the object already had.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NativeOnlineBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NativeOnlineBean entity) {
        // Always throws, because the key is a primitive long that cannot be null and so cannot be
        // tested for presence.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that instances can be changed in place, as
        // updateKeyAfterInsert does.
        return true;
    }
}
