/*
 * Maps FacialFeaturePartConfig objects to the FACIAL_FEATURE_PART_CONFIG table, keyed by a Long
 * CONFIG_ID that SQLite fills from the rowid when it is left null. bindValues writes the four
 * columns in order and readEntity reads them back at a cursor offset, and both follow the ordinals
 * in Properties. The to-many query lists every row sharing one FACIAL_FEATURE_ID value, building
 * its query once and running a per-thread copy on each call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialFeaturePartConfig;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "FACIAL_FEATURE_PART_CONFIG". */
public class FacialFeaturePartConfigDao extends AbstractDao<FacialFeaturePartConfig, Long> {

    public static final String TABLENAME = "FACIAL_FEATURE_PART_CONFIG";

    /** Properties of entity FacialFeaturePartConfig, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Ordinal plus one is the bind index, and offset plus ordinal is the cursor column, for
         * example FACIAL_FEATURE_ID at bind index 3.
         */
        public final static Property ConfigId = new Property(0, Long.class, "configId", true, "CONFIG_ID");
        public final static Property PartMaterialId = new Property(1, long.class, "partMaterialId", false, "PART_MATERIAL_ID");
        /**
         * This is the only nullable non-key column and the one the to-many query filters on.
         */
        public final static Property FacialFeatureId = new Property(2, String.class, "facialFeatureId", false, "FACIAL_FEATURE_ID");
        public final static Property AffiliatedMaterialId = new Property(3, long.class, "affiliatedMaterialId", false, "AFFILIATED_MATERIAL_ID");
    }

    private final BeanDaoSession daoSession;
    /**
     * Created lazily under a lock on this DAO and shared by all later calls.
     */
    private Query<FacialFeaturePartConfig> facialFeaturePart_FacialFeaturePartConfigListQuery;

    public FacialFeaturePartConfigDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FACIAL_FEATURE_PART_CONFIG\" (" + //
                "\"CONFIG_ID\" INTEGER PRIMARY KEY ," + // 0: configId
                "\"PART_MATERIAL_ID\" INTEGER NOT NULL ," + // 1: partMaterialId
                "\"FACIAL_FEATURE_ID\" TEXT ," + // 2: facialFeatureId
                "\"AFFILIATED_MATERIAL_ID\" INTEGER NOT NULL);"); // 3: affiliatedMaterialId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACIAL_FEATURE_PART_CONFIG\"");
    }

    /**
     * Bindings are cleared before each use so a null configId or facialFeatureId is written as
     * NULL rather than a stale value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FacialFeaturePartConfig entity) {
        stmt.clearBindings();
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
        // The two long fields are always bound, as their columns are NOT NULL.
        stmt.bindLong(2, entity.getPartMaterialId());
        String facialFeatureId = entity.getFacialFeatureId();
        if (facialFeatureId != null) {
            stmt.bindString(3, facialFeatureId);
        }
        stmt.bindLong(4, entity.getAffiliatedMaterialId());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, and must keep the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FacialFeaturePartConfig entity) {
        stmt.clearBindings();
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
        stmt.bindLong(2, entity.getPartMaterialId());
        String facialFeatureId = entity.getFacialFeatureId();
        if (facialFeatureId != null) {
            stmt.bindString(3, facialFeatureId);
        }
        stmt.bindLong(4, entity.getAffiliatedMaterialId());
    }

    /**
     * Besides the superclass bookkeeping, this gives the entity the shared session.
     */
    @Override
    protected final void attachEntity(FacialFeaturePartConfig entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FacialFeaturePartConfig readEntity(Cursor cursor, int offset) {
        // The long columns are read without a NULL check, relying on their NOT NULL constraint.
        FacialFeaturePartConfig entity = new FacialFeaturePartConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // configId
            cursor.getLong(offset + 1), // partMaterialId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // facialFeatureId
            cursor.getLong(offset + 3) // affiliatedMaterialId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FacialFeaturePartConfig entity, int offset) {
        entity.setConfigId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartMaterialId(cursor.getLong(offset + 1));
        entity.setFacialFeatureId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAffiliatedMaterialId(cursor.getLong(offset + 3));
    }

    /**
     * Since CONFIG_ID is INTEGER PRIMARY KEY, the rowid returned by the insert is the key and is
     * written back into the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(FacialFeaturePartConfig entity, long rowId) {
        entity.setConfigId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FacialFeaturePartConfig entity) {
        if (entity != null) {
            return entity.getConfigId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FacialFeaturePartConfig entity) {
        // Returns false for an entity that has not been inserted yet. The entity itself must not
        // be null.
        return entity.getConfigId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<FacialFeaturePartConfig> _queryFacialFeaturePart_FacialFeaturePartConfigList(String facialFeatureId) {
        synchronized (this) {
            if (facialFeaturePart_FacialFeaturePartConfigListQuery == null) {
                QueryBuilder<FacialFeaturePartConfig> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FacialFeatureId.eq(null));
                facialFeaturePart_FacialFeaturePartConfigListQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps this call's parameter from clashing with concurrent
        // callers.
        Query<FacialFeaturePartConfig> query = facialFeaturePart_FacialFeaturePartConfigListQuery.forCurrentThread();
        query.setParameter(0, facialFeatureId);
        return query.list();
    }
}
