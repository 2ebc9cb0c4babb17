/*
 * Maps MakeupFilter objects to the MAKEUP_FILTER table, keyed by a caller-supplied String
 * FILTER_ID rather than a rowid. bindValues writes six columns in order, binding nullable fields
 * only when set, and readEntity reads them back at a cursor offset using the ordinals in
 * Properties. alpha is a required int, while userAlpha is a nullable Integer, so "no user value"
 * and 0 stay distinct in storage.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MAKEUP_FILTER". */
public class MakeupFilterDao extends AbstractDao<MakeupFilter, String> {

    public static final String TABLENAME = "MAKEUP_FILTER";

    /** Properties of entity MakeupFilter, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property FilterId = new Property(0, String.class, "filterId", true, "FILTER_ID");
        public final static Property Thumbnail = new Property(1, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Alpha = new Property(3, int.class, "alpha", false, "ALPHA");
        /**
         * Unlike Alpha, this is a boxed Integer with a nullable column, so null survives a round
         * trip.
         */
        public final static Property UserAlpha = new Property(4, Integer.class, "userAlpha", false, "USER_ALPHA");
        /**
         * A long stored as a NOT NULL INTEGER and read back without a NULL check.
         */
        public final static Property InsertOrder = new Property(5, long.class, "insertOrder", false, "INSERT_ORDER");
    }

    /**
     * No session field is kept, as this DAO does not override attachEntity.
     */
    public MakeupFilterDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILTER_ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null filterId cannot be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"MAKEUP_FILTER\" (" + //
                "\"FILTER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: filterId
                "\"THUMBNAIL\" TEXT ," + // 1: thumbnail
                "\"NAME\" TEXT ," + // 2: name
                "\"ALPHA\" INTEGER NOT NULL ," + // 3: alpha
                "\"USER_ALPHA\" INTEGER ," + // 4: userAlpha
                "\"INSERT_ORDER\" INTEGER NOT NULL);"); // 5: insertOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAKEUP_FILTER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MakeupFilter entity) {
        // Clearing first means any field left unbound below is written as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();
        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(1, filterId);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(2, thumbnail);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // alpha is always bound, since it is a primitive with a NOT NULL column.
        stmt.bindLong(4, entity.getAlpha());
        Integer userAlpha = entity.getUserAlpha();
        // A null userAlpha leaves index 5 unbound, so the column is NULL rather than 0.
        if (userAlpha != null) {
            stmt.bindLong(5, userAlpha);
        }
        stmt.bindLong(6, entity.getInsertOrder());
    }

    /**
     * Android SQLiteStatement copy of the binding above, which must keep the same six indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MakeupFilter entity) {
        stmt.clearBindings();
        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(1, filterId);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(2, thumbnail);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getAlpha());
        Integer userAlpha = entity.getUserAlpha();
        if (userAlpha != null) {
            stmt.bindLong(5, userAlpha);
        }
        stmt.bindLong(6, entity.getInsertOrder());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MakeupFilter readEntity(Cursor cursor, int offset) {
        // With offset 0, userAlpha comes from column 4 and becomes null when that column is NULL.
        // insertOrder comes from column 5.
        MakeupFilter entity = new MakeupFilter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filterId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // thumbnail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // alpha
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // userAlpha
            cursor.getLong(offset + 5) // insertOrder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MakeupFilter entity, int offset) {
        entity.setFilterId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThumbnail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlpha(cursor.getInt(offset + 3));
        entity.setUserAlpha(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInsertOrder(cursor.getLong(offset + 5));
    }

    /**
     * The rowid is not used. The key is the filterId the caller set before insert.
     */
    @Override
    protected final String updateKeyAfterInsert(MakeupFilter entity, long rowId) {
        return entity.getFilterId();
    }

    @Override
    public String getKey(MakeupFilter entity) {
        if (entity != null) {
            return entity.getFilterId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null, and it has a key only when filterId is set.
     */
    @Override
    public boolean hasKey(MakeupFilter entity) {
        return entity.getFilterId() != null;
    }

    /**
     * Returning true allows the superclass to refresh loaded filters in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
