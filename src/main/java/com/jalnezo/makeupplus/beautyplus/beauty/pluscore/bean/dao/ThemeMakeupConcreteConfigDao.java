/*
 * Maps ThemeMakeupConcreteConfig objects to the THEME_MAKEUP_CONCRETE_CONFIG table and lists every
 * config row whose CONCRETE_ID matches a given string. Its key is a nullable Long: when it is
 * null, SQLite assigns a rowid on insert, and updateKeyAfterInsert copies it back onto the object.
 * Three public lookup methods all delegate to one cached parameterised query. That query is built
 * once under a lock and then copied per thread. Entities attached by this DAO also receive the
 * shared BeanDaoSession.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "THEME_MAKEUP_CONCRETE_CONFIG". */
public class ThemeMakeupConcreteConfigDao extends AbstractDao<ThemeMakeupConcreteConfig, Long> {

    public static final String TABLENAME = "THEME_MAKEUP_CONCRETE_CONFIG";

    /** Properties of entity ThemeMakeupConcreteConfig, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Boxed Long, unlike the other numeric fields, so a new config can carry no id and let the
         * database choose one.
         */
        public final static Property ConfigId = new Property(0, Long.class, "configId", true, "CONFIG_ID");
        public final static Property PartMaterialId = new Property(1, long.class, "partMaterialId", false, "PART_MATERIAL_ID");
        public final static Property Filter = new Property(2, int.class, "filter", false, "FILTER");
        public final static Property RealFilter = new Property(3, int.class, "realFilter", false, "REAL_FILTER");
        public final static Property SupportReal = new Property(4, boolean.class, "supportReal", false, "SUPPORT_REAL");
        public final static Property MouthType = new Property(5, int.class, "mouthType", false, "MOUTH_TYPE");
        public final static Property RemoveEyebrow = new Property(6, boolean.class, "removeEyebrow", false, "REMOVE_EYEBROW");
        public final static Property ConcreteId = new Property(7, String.class, "concreteId", false, "CONCRETE_ID");
    }

    /**
     * Kept so attachEntity can pass it to each entity; the base class receives it too.
     */
    private final BeanDaoSession daoSession;
    /**
     * Built lazily on the first lookup and shared by every thread. It is only assigned inside the
     * synchronized block in queryByConcreteId.
     */
    private Query<ThemeMakeupConcreteConfig> concreteId_ConfigListQuery;

    public ThemeMakeupConcreteConfigDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CONFIG_ID has no NOT NULL, so inserting with that slot unbound lets SQLite pick the
        // rowid. CONCRETE_ID is the nullable TEXT column that the lookup query filters on.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_MAKEUP_CONCRETE_CONFIG\" (" + //
                "\"CONFIG_ID\" INTEGER PRIMARY KEY ," + // 0: configId
                "\"PART_MATERIAL_ID\" INTEGER NOT NULL ," + // 1: partMaterialId
                "\"FILTER\" INTEGER NOT NULL ," + // 2: filter
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 3: realFilter
                "\"SUPPORT_REAL\" INTEGER NOT NULL ," + // 4: supportReal
                "\"MOUTH_TYPE\" INTEGER NOT NULL ," + // 5: mouthType
                "\"REMOVE_EYEBROW\" INTEGER NOT NULL ," + // 6: removeEyebrow
                "\"CONCRETE_ID\" TEXT);"); // 7: concreteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_MAKEUP_CONCRETE_CONFIG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupConcreteConfig entity) {
        stmt.clearBindings();
        // A null id leaves index 1 as NULL after clearBindings, and that NULL is what triggers
        // rowid assignment on insert.
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
        stmt.bindLong(2, entity.getPartMaterialId());
        stmt.bindLong(3, entity.getFilter());
        stmt.bindLong(4, entity.getRealFilter());
        // Booleans are written as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(5, entity.getSupportReal() ? 1L : 0L);
        stmt.bindLong(6, entity.getMouthType());
        stmt.bindLong(7, entity.getRemoveEyebrow() ? 1L : 0L);
        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(8, concreteId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupConcreteConfig entity) {
        stmt.clearBindings();
        Long configId = entity.getConfigId();
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
        stmt.bindLong(2, entity.getPartMaterialId());
        stmt.bindLong(3, entity.getFilter());
        stmt.bindLong(4, entity.getRealFilter());
        stmt.bindLong(5, entity.getSupportReal() ? 1L : 0L);
        stmt.bindLong(6, entity.getMouthType());
        stmt.bindLong(7, entity.getRemoveEyebrow() ? 1L : 0L);
        String concreteId = entity.getConcreteId();
        if (concreteId != null) {
            stmt.bindString(8, concreteId);
        }
    }

    @Override
    protected final void attachEntity(ThemeMakeupConcreteConfig entity) {
        // The base attach step runs first, and then the entity receives the session this DAO was
        // built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose id column is NULL, matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupConcreteConfig readEntity(Cursor cursor, int offset) {
        ThemeMakeupConcreteConfig entity = new ThemeMakeupConcreteConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // configId
            cursor.getLong(offset + 1), // partMaterialId
            cursor.getInt(offset + 2), // filter
            cursor.getInt(offset + 3), // realFilter
            cursor.getShort(offset + 4) != 0, // supportReal
            cursor.getInt(offset + 5), // mouthType
            cursor.getShort(offset + 6) != 0, // removeEyebrow
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // concreteId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupConcreteConfig entity, int offset) {
        // Overwrites every field of an existing object; a NULL CONCRETE_ID becomes a null
        // concreteId.
        entity.setConfigId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartMaterialId(cursor.getLong(offset + 1));
        entity.setFilter(cursor.getInt(offset + 2));
        entity.setRealFilter(cursor.getInt(offset + 3));
        entity.setSupportReal(cursor.getShort(offset + 4) != 0);
        entity.setMouthType(cursor.getInt(offset + 5));
        entity.setRemoveEyebrow(cursor.getShort(offset + 6) != 0);
        entity.setConcreteId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupConcreteConfig entity, long rowId) {
        // For example, if the insert returned rowId 42, configId becomes 42, so later updates and
        // deletes of this object find its row.
        entity.setConfigId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupConcreteConfig entity) {
        if (entity != null) {
            return entity.getConfigId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupConcreteConfig entity) {
        // An entity counts as keyed only after an id was set or assigned by insert.
        return entity.getConfigId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship keyed by concreteId. */
    public List<ThemeMakeupConcreteConfig> _queryThemeMakeupConcrete_ThemeMakeupConcreteConfigList(String concreteId) {
        // All three lookups run the same filter on CONCRETE_ID, so they return identical lists for
        // the same argument.
        return queryByConcreteId(concreteId);
    }

    /** Internal query to resolve a to-many relationship keyed by concreteId. */
    public List<ThemeMakeupConcreteConfig> _queryCustomMakeupConcrete_ConfigList(String concreteId) {
        return queryByConcreteId(concreteId);
    }

    /** Internal query to resolve a to-many relationship keyed by concreteId. */
    public List<ThemeMakeupConcreteConfig> _queryRecentMakeupConcrete_ConfigList(String concreteId) {
        return queryByConcreteId(concreteId);
    }

    private List<ThemeMakeupConcreteConfig> queryByConcreteId(String concreteId) {
        // The lock makes sure only one thread builds and assigns the shared query. Only the null
        // check and construction are guarded; running the query happens outside the lock.
        synchronized (this) {
            if (concreteId_ConfigListQuery == null) {
                QueryBuilder<ThemeMakeupConcreteConfig> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0. Every call replaces it through
                // setParameter before the query runs.
                queryBuilder.where(Properties.ConcreteId.eq(null));
                concreteId_ConfigListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setting the parameter here cannot change another
        // thread's running query.
        Query<ThemeMakeupConcreteConfig> query = concreteId_ConfigListQuery.forCurrentThread();
        // Index 0 is the only parameter, the CONCRETE_ID placeholder. A null concreteId is passed
        // through unchanged as the parameter value.
        query.setParameter(0, concreteId);
        // Runs the query and loads every matching row; an empty list comes back when nothing
        // matches.
        return query.list();
    }
}
