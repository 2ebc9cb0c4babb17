/*
 * Maps RecentMakeupConcrete objects to the RECENT_MAKEUP_CONCRETE table for greenDAO's
 * AbstractDao. Rows are keyed by the TEXT column CONCRETE_ID, which the entity supplies itself.
 * Writes go through bindValues and reads through readEntity and readKey. An insert ends with
 * updateKeyAfterInsert, which keeps the existing string key. The two boolean fields are stored as
 * INTEGER 0 or 1, and the Properties ordinals match both the column order in createTable and the
 * cursor offsets used when reading.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "RECENT_MAKEUP_CONCRETE". */
public class RecentMakeupConcreteDao extends AbstractDao<RecentMakeupConcrete, String> {

    public static final String TABLENAME = "RECENT_MAKEUP_CONCRETE";

    /** Properties of entity RecentMakeupConcrete, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property ConcreteId = new Property(0, String.class, "concreteId", true, "CONCRETE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive long, so the column is NOT NULL and the value is always bound, never skipped.
         */
        public final static Property InsertOrder = new Property(2, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property DownloadStatus = new Property(3, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        /**
         * Stored as INTEGER: true becomes 1 and false becomes 0.
         */
        public final static Property IsHalfFace = new Property(5, boolean.class, "isHalfFace", false, "IS_HALF_FACE");
        public final static Property Downloaded = new Property(6, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * Kept so attachEntity can give each entity it handles a reference to the session.
     */
    private final BeanDaoSession daoSession;

    public RecentMakeupConcreteDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key is TEXT NOT NULL, so SQLite cannot assign it; every insert needs a concreteId
        // set beforehand.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_MAKEUP_CONCRETE\" (" + //
                "\"CONCRETE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: concreteId
                "\"NAME\" TEXT ," + // 1: name
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 2: insertOrder
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 3: downloadStatus
                "\"THUMBNAIL\" TEXT ," + // 4: thumbnail
                "\"IS_HALF_FACE\" INTEGER NOT NULL ," + // 5: isHalfFace
                "\"DOWNLOADED\" INTEGER NOT NULL);"); // 6: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_MAKEUP_CONCRETE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentMakeupConcrete entity) {
        // Nullable strings below are skipped when null. Clearing first turns them into NULL
        // instead of leaving a previous entity's value on a reused statement.
        stmt.clearBindings();
        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(1, concreteId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive fields are bound unconditionally. The bind index is the Properties ordinal
        // plus one, so insertOrder (ordinal 2) goes to 3.
        stmt.bindLong(3, entity.getInsertOrder());
        stmt.bindLong(4, entity.getDownloadStatus());
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
        // Booleans become 1L or 0L to fit the INTEGER NOT NULL columns.
        stmt.bindLong(6, entity.getIsHalfFace() ? 1L : 0L);
        stmt.bindLong(7, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentMakeupConcrete entity) {
        // Same mapping as the DatabaseStatement overload; both must be kept in step.
        stmt.clearBindings();
        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(1, concreteId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getInsertOrder());
        stmt.bindLong(4, entity.getDownloadStatus());
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
        stmt.bindLong(6, entity.getIsHalfFace() ? 1L : 0L);
        stmt.bindLong(7, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(RecentMakeupConcrete entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class step has run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key from column offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RecentMakeupConcrete readEntity(Cursor cursor, int offset) {
        // Reads columns in Properties order starting at offset. Nullable TEXT columns become null.
        // Primitive columns are read with no NULL check and rely on their NOT NULL constraints.
        // Booleans are decoded as getShort != 0.
        RecentMakeupConcrete entity = new RecentMakeupConcrete( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // concreteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // insertOrder
            cursor.getInt(offset + 3), // downloadStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail
            cursor.getShort(offset + 5) != 0, // isHalfFace
            cursor.getShort(offset + 6) != 0 // downloaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentMakeupConcrete entity, int offset) {
        entity.setConcreteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInsertOrder(cursor.getLong(offset + 2));
        entity.setDownloadStatus(cursor.getInt(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads back as true, matching the 1/0 encoding in bindValues.
        entity.setIsHalfFace(cursor.getShort(offset + 5) != 0);
        entity.setDownloaded(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(RecentMakeupConcrete entity, long rowId) {
        // The rowid reported by SQLite is ignored. The key is the TEXT concreteId, which is
        // returned unchanged, so the key after insert equals the one the entity already had.
        return entity.getConcreteId();
    }

    @Override
    public String getKey(RecentMakeupConcrete entity) {
        if (entity != null) {
            // Returns null for a null entity instead of throwing.
            return entity.getConcreteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentMakeupConcrete entity) {
        // A null concreteId counts as having no key.
        return entity.getConcreteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
