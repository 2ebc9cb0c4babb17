/*
 * Maps CustomMakeupConcrete objects to CUSTOM_MAKEUP_CONCRETE, keyed by a text concreteId that the
 * caller supplies, not by a row id. Besides the usual bind and read methods, it keeps the
 * BeanDaoSession it was built with and gives it to every entity the base class attaches, so
 * entities that pass through this DAO carry that session. Three of the five columns are primitive
 * and NOT NULL, so only concreteId and name go through null checks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CUSTOM_MAKEUP_CONCRETE". */
public class CustomMakeupConcreteDao extends AbstractDao<CustomMakeupConcrete, String> {

    public static final String TABLENAME = "CUSTOM_MAKEUP_CONCRETE";

    /** Properties of entity CustomMakeupConcrete, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property ConcreteId = new Property(0, String.class, "concreteId", true, "CONCRETE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * InsertOrder is a plain stored long; nothing in this DAO fills it, so it holds whatever
         * value the entity was given.
         */
        public final static Property InsertOrder = new Property(2, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property DownloadStatus = new Property(3, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Downloaded = new Property(4, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * Kept so that attachEntity can pass the session on to entities; the base class receives the
     * same session through super.
     */
    private final BeanDaoSession daoSession;

    public CustomMakeupConcreteDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not a row-id alias, so SQLite never supplies it; inserting with a
        // null concreteId leaves it unbound, breaks NOT NULL and fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_MAKEUP_CONCRETE\" (" + //
                "\"CONCRETE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: concreteId
                "\"NAME\" TEXT ," + // 1: name
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 2: insertOrder
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 3: downloadStatus
                "\"DOWNLOADED\" INTEGER NOT NULL);"); // 4: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_MAKEUP_CONCRETE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomMakeupConcrete entity) {
        // Clearing first turns a skipped null name into NULL rather than the previous entity's
        // name.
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
        // Stored as 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(5, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomMakeupConcrete entity) {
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
        stmt.bindLong(5, entity.getDownloaded() ? 1L : 0L);
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(CustomMakeupConcrete entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column, read without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CustomMakeupConcrete readEntity(Cursor cursor, int offset) {
        // The three primitive fields are read without isNull checks because their columns are NOT
        // NULL.
        CustomMakeupConcrete entity = new CustomMakeupConcrete( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // concreteId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // insertOrder
            cursor.getInt(offset + 3), // downloadStatus
            cursor.getShort(offset + 4) != 0 // downloaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomMakeupConcrete entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor path above.
        entity.setConcreteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInsertOrder(cursor.getLong(offset + 2));
        entity.setDownloadStatus(cursor.getInt(offset + 3));
        entity.setDownloaded(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(CustomMakeupConcrete entity, long rowId) {
        // rowId is ignored because the key is the entity's own concreteId, which was already bound
        // as parameter 1.
        return entity.getConcreteId();
    }

    @Override
    public String getKey(CustomMakeupConcrete entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getConcreteId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomMakeupConcrete entity) {
        // Needs a non-null entity; an entity without a concreteId has no key and cannot be
        // inserted.
        return entity.getConcreteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
