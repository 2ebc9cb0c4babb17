/*
 * Maps EyeBrow objects to rows of the EYE_BROW SQLite table through greenDAO's AbstractDao, keyed
 * by a nullable Long EYEBROW_ID. Writes go through bindValues, which fills statement parameters in
 * column order, and reads go through readEntity, which takes the same columns back from a cursor
 * at a given offset. Both must agree with the column order in createTable and the ordinals in
 * Properties. The two list fields are stored as TEXT through StringListConverter, and
 * queryForColor lists the rows with a given P_ID using one query that is built on first use.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** DAO for table "EYE_BROW". */
public class EyeBrowDao extends AbstractDao<EyeBrow, Long> {

    public static final String TABLENAME = "EYE_BROW";

    /** Properties of entity EyeBrow, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to offset, and ordinal + 1 is the bind
         * index in bindValues, so changing one means changing createTable, both bindValues and
         * both readEntity.
         */
        public final static Property Eyebrow_id = new Property(0, Long.class, "eyebrow_id", true, "EYEBROW_ID");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Intensity = new Property(2, int.class, "intensity", false, "INTENSITY");
        public final static Property Pre_intensity = new Property(3, int.class, "pre_intensity", false, "PRE_INTENSITY");
        public final static Property P_id = new Property(4, Long.class, "p_id", false, "P_ID");
        public final static Property Intensities = new Property(5, String.class, "intensities", false, "INTENSITIES");
        public final static Property Pre_intensities = new Property(6, String.class, "pre_intensities", false, "PRE_INTENSITIES");
    }

    /**
     * Kept so attachEntity can pass it to every EyeBrow this DAO attaches.
     */
    private final BeanDaoSession daoSession;
    /**
     * Each converter turns a List of String into one TEXT value and back, one for INTENSITIES and
     * one for PRE_INTENSITIES.
     */
    private final StringListConverter intensitiesConverter = new StringListConverter();
    private final StringListConverter pre_intensitiesConverter = new StringListConverter();
    /**
     * Built by the first queryForColor call and reused after that.
     */
    private Query<EyeBrow> productColor_EyebrowQuery;

    public EyeBrowDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EYE_BROW\" (" + //
                "\"EYEBROW_ID\" INTEGER PRIMARY KEY ," + // 0: eyebrow_id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"INTENSITY\" INTEGER NOT NULL ," + // 2: intensity
                "\"PRE_INTENSITY\" INTEGER NOT NULL ," + // 3: pre_intensity
                "\"P_ID\" INTEGER ," + // 4: p_id
                "\"INTENSITIES\" TEXT ," + // 5: intensities
                "\"PRE_INTENSITIES\" TEXT);"); // 6: pre_intensities
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EYE_BROW\"");
    }

    /**
     * Parameters are cleared first and a null field is left unbound, so it is written as SQL NULL
     * instead of keeping a value from the previous entity bound to the reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EyeBrow entity) {
        stmt.clearBindings();
        Long eyebrow_id = entity.getEyebrow_id();
        // With a null key, parameter 1 stays unbound, so SQLite assigns the INTEGER PRIMARY KEY
        // from the rowid, and updateKeyAfterInsert copies it back.
        if (eyebrow_id != null) {
            stmt.bindLong(1, eyebrow_id);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getIntensity());
        stmt.bindLong(4, entity.getPre_intensity());
        Long p_id = entity.getP_id();
        if (p_id != null) {
            stmt.bindLong(5, p_id);
        }
        List<String> intensities = entity.getIntensities();
        // A null list stays NULL in the column. Only a non-null list goes through the converter.
        if (intensities != null) {
            stmt.bindString(6, intensitiesConverter.convertToDatabaseValue(intensities));
        }
        List<String> pre_intensities = entity.getPre_intensities();
        if (pre_intensities != null) {
            stmt.bindString(7, pre_intensitiesConverter.convertToDatabaseValue(pre_intensities));
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement. Its indexes and order must stay identical to
     * the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EyeBrow entity) {
        stmt.clearBindings();
        Long eyebrow_id = entity.getEyebrow_id();
        if (eyebrow_id != null) {
            stmt.bindLong(1, eyebrow_id);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getIntensity());
        stmt.bindLong(4, entity.getPre_intensity());
        Long p_id = entity.getP_id();
        if (p_id != null) {
            stmt.bindLong(5, p_id);
        }
        List<String> intensities = entity.getIntensities();
        if (intensities != null) {
            stmt.bindString(6, intensitiesConverter.convertToDatabaseValue(intensities));
        }
        List<String> pre_intensities = entity.getPre_intensities();
        if (pre_intensities != null) {
            stmt.bindString(7, pre_intensitiesConverter.convertToDatabaseValue(pre_intensities));
        }
    }

    @Override
    protected final void attachEntity(EyeBrow entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Columns are read at offset + ordinal, so with offset 3, intensity comes from column 5.
     * Nullable columns are checked with isNull first, while primitive ones are read directly,
     * relying on NOT NULL.
     */
    @Override
    public EyeBrow readEntity(Cursor cursor, int offset) {
        EyeBrow entity = new EyeBrow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eyebrow_id
            cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // intensity
            cursor.getInt(offset + 3), // pre_intensity
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // p_id
            cursor.isNull(offset + 5) ? null : intensitiesConverter.convertToEntityProperty(cursor.getString(offset + 5)), // intensities
            cursor.isNull(offset + 6) ? null : pre_intensitiesConverter.convertToEntityProperty(cursor.getString(offset + 6)) // pre_intensities
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EyeBrow entity, int offset) {
        entity.setEyebrow_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setIntensity(cursor.getInt(offset + 2));
        entity.setPre_intensity(cursor.getInt(offset + 3));
        entity.setP_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIntensities(cursor.isNull(offset + 5) ? null : intensitiesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setPre_intensities(cursor.isNull(offset + 6) ? null : pre_intensitiesConverter.convertToEntityProperty(cursor.getString(offset + 6)));
    }

    /**
     * For example, an insert given rowid 7 leaves getEyebrow_id() returning 7, because EYEBROW_ID
     * is the rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(EyeBrow entity, long rowId) {
        entity.setEyebrow_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EyeBrow entity) {
        if (entity != null) {
            return entity.getEyebrow_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it must not be null.
     */
    @Override
    public boolean hasKey(EyeBrow entity) {
        return entity.getEyebrow_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relationship. */
    public List<EyeBrow> queryForColor(long colorId) {
        // The lock covers only building the shared query, so two first callers cannot both build
        // it.
        synchronized (this) {
            if (productColor_EyebrowQuery == null) {
                QueryBuilder<EyeBrow> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.P_id.eq(null));
                productColor_EyebrowQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by this thread, so setting parameter 0
        // does not disturb another thread running the same query.
        Query<EyeBrow> query = productColor_EyebrowQuery.forCurrentThread();
        query.setParameter(0, colorId);
        return query.list();
    }
}
