/*
 * Maps ThemeMakeupMaterial objects to rows of a 29-column SQLite table through greenDAO's
 * AbstractDao, keyed by the long materialId. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's fields into a prepared statement, and the readEntity
 * methods copy a cursor row back into an entity. Properties, the CREATE TABLE column list, the
 * 1-based bind indices and the 0-based cursor offsets all follow one column order, so adding,
 * removing or reordering a column means changing all four together. Booleans are stored as 0 or 1
 * integers, and only the TEXT columns and USER_REAL_TIME_ALPHA can hold NULL.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "THEME_MAKEUP_MATERIAL". */
public class ThemeMakeupMaterialDao extends AbstractDao<ThemeMakeupMaterial, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out literally rather than using
     * this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "THEME_MAKEUP_MATERIAL";

    /** Properties of entity ThemeMakeupMaterial, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Property ordinal 0 is the primary key, marked by the fourth argument true. Each ordinal
         * equals the column's position in CREATE TABLE and its cursor offset, and is one less than
         * its bind index; for example, Title is ordinal 3, bound at index 4 and read at offset +
         * 3.
         */
        public final static Property MaterialId = new Property(0, long.class, "materialId", true, "MATERIAL_ID");
        public final static Property PartPosition = new Property(1, int.class, "partPosition", false, "PART_POSITION");
        public final static Property NativePosition = new Property(2, int.class, "nativePosition", false, "NATIVE_POSITION");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property UpdateVersion = new Property(7, int.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property NeedShow = new Property(8, boolean.class, "needShow", false, "NEED_SHOW");
        public final static Property IsRecommend = new Property(9, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property MinVersion = new Property(10, String.class, "minVersion", false, "MIN_VERSION");
        public final static Property MaxVersion = new Property(11, String.class, "maxVersion", false, "MAX_VERSION");
        public final static Property Filter = new Property(12, int.class, "filter", false, "FILTER");
        public final static Property RealFilter = new Property(13, int.class, "realFilter", false, "REAL_FILTER");
        /**
         * This is the only non-text property with a boxed type, Integer, so it can carry null to
         * and from the nullable USER_REAL_TIME_ALPHA column; every other int, long or boolean
         * property maps to a NOT NULL column.
         */
        public final static Property UserRealTimeAlpha = new Property(14, Integer.class, "userRealTimeAlpha", false, "USER_REAL_TIME_ALPHA");
        public final static Property UpdateFlag = new Property(15, String.class, "updateFlag", false, "UPDATE_FLAG");
        public final static Property SingleType = new Property(16, int.class, "singleType", false, "SINGLE_TYPE");
        public final static Property SingleSort = new Property(17, int.class, "singleSort", false, "SINGLE_SORT");
        public final static Property AdPic = new Property(18, String.class, "adPic", false, "AD_PIC");
        public final static Property AdUrl = new Property(19, String.class, "adUrl", false, "AD_URL");
        public final static Property FollowFaceLift = new Property(20, boolean.class, "followFaceLift", false, "FOLLOW_FACE_LIFT");
        public final static Property IsSelfie = new Property(21, boolean.class, "isSelfie", false, "IS_SELFIE");
        public final static Property RealSort = new Property(22, int.class, "realSort", false, "REAL_SORT");
        public final static Property RealThumbnail = new Property(23, String.class, "realThumbnail", false, "REAL_THUMBNAIL");
        public final static Property IsLocal = new Property(24, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property InsertOrder = new Property(25, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property StaticsId = new Property(26, String.class, "staticsId", false, "STATICS_ID");
        public final static Property IsNew = new Property(27, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Downloaded = new Property(28, boolean.class, "downloaded", false, "DOWNLOADED");
    }

    /**
     * The config and session go straight to AbstractDao; this class keeps no state of its own.
     */
    public ThemeMakeupMaterialDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MATERIAL_ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the
        // rowid, so the row id reported after an insert equals the materialId that was bound.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_MAKEUP_MATERIAL\" (" + //
                "\"MATERIAL_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: materialId
                "\"PART_POSITION\" INTEGER NOT NULL ," + // 1: partPosition
                "\"NATIVE_POSITION\" INTEGER NOT NULL ," + // 2: nativePosition
                "\"TITLE\" TEXT ," + // 3: title
                "\"COLOR\" TEXT ," + // 4: color
                "\"THUMBNAIL\" TEXT ," + // 5: thumbnail
                "\"DOWN_URL\" TEXT ," + // 6: downUrl
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 7: updateVersion
                "\"NEED_SHOW\" INTEGER NOT NULL ," + // 8: needShow
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 9: isRecommend
                "\"MIN_VERSION\" TEXT ," + // 10: minVersion
                "\"MAX_VERSION\" TEXT ," + // 11: maxVersion
                "\"FILTER\" INTEGER NOT NULL ," + // 12: filter
                "\"REAL_FILTER\" INTEGER NOT NULL ," + // 13: realFilter
                "\"USER_REAL_TIME_ALPHA\" INTEGER ," + // 14: userRealTimeAlpha
                "\"UPDATE_FLAG\" TEXT ," + // 15: updateFlag
                "\"SINGLE_TYPE\" INTEGER NOT NULL ," + // 16: singleType
                "\"SINGLE_SORT\" INTEGER NOT NULL ," + // 17: singleSort
                "\"AD_PIC\" TEXT ," + // 18: adPic
                "\"AD_URL\" TEXT ," + // 19: adUrl
                "\"FOLLOW_FACE_LIFT\" INTEGER NOT NULL ," + // 20: followFaceLift
                "\"IS_SELFIE\" INTEGER NOT NULL ," + // 21: isSelfie
                "\"REAL_SORT\" INTEGER NOT NULL ," + // 22: realSort
                "\"REAL_THUMBNAIL\" TEXT ," + // 23: realThumbnail
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 24: isLocal
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 25: insertOrder
                "\"STATICS_ID\" TEXT ," + // 26: staticsId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 27: isNew
                "\"DOWNLOADED\" INTEGER NOT NULL);"); // 28: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; with
        // true the drop is skipped.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_MAKEUP_MATERIAL\"");
    }

    /**
     * Fills all 29 placeholders of greenDAO's insert or update statement from the entity;
     * placeholder n always receives the field with Property ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupMaterial entity) {
        // Clearing first resets every placeholder to NULL, so a null field skipped below is
        // written as NULL rather than keeping a value bound for a previous entity on a reused
        // statement.
        stmt.clearBindings();
        // The primitive key is always bound, so SQLite never picks the id itself; an entity whose
        // materialId was never set is stored with id 0.
        stmt.bindLong(1, entity.getMaterialId());
        stmt.bindLong(2, entity.getPartPosition());
        stmt.bindLong(3, entity.getNativePosition());
        // Nullable text fields are bound only when non-null, leaving NULL otherwise; every TEXT
        // column follows this pattern.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getUpdateVersion());
        // Booleans are written as 1 for true and 0 for false; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(9, entity.getNeedShow() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsRecommend() ? 1L : 0L);
        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(11, minVersion);
        }
        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(12, maxVersion);
        }
        stmt.bindLong(13, entity.getFilter());
        stmt.bindLong(14, entity.getRealFilter());
        // Unboxed into bindLong only when present, so a null alpha stays NULL in the row instead
        // of becoming 0, and readEntity can tell the two apart again.
        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(15, userRealTimeAlpha);
        }
        String updateFlag = entity.getUpdateFlag();
        if (updateFlag != null) {
            stmt.bindString(16, updateFlag);
        }
        stmt.bindLong(17, entity.getSingleType());
        stmt.bindLong(18, entity.getSingleSort());
        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(19, adPic);
        }
        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(20, adUrl);
        }
        stmt.bindLong(21, entity.getFollowFaceLift() ? 1L : 0L);
        stmt.bindLong(22, entity.getIsSelfie() ? 1L : 0L);
        stmt.bindLong(23, entity.getRealSort());
        String realThumbnail = entity.getRealThumbnail();
        if (realThumbnail != null) {
            stmt.bindString(24, realThumbnail);
        }
        stmt.bindLong(25, entity.getIsLocal() ? 1L : 0L);
        stmt.bindLong(26, entity.getInsertOrder());
        String staticsId = entity.getStaticsId();
        if (staticsId != null) {
            stmt.bindString(27, staticsId);
        }
        stmt.bindLong(28, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(29, entity.getDownloaded() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two must be edited together or rows written through one path will differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupMaterial entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMaterialId());
        stmt.bindLong(2, entity.getPartPosition());
        stmt.bindLong(3, entity.getNativePosition());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getUpdateVersion());
        stmt.bindLong(9, entity.getNeedShow() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsRecommend() ? 1L : 0L);
        String minVersion = entity.getMinVersion();
        if (minVersion != null) {
            stmt.bindString(11, minVersion);
        }
        String maxVersion = entity.getMaxVersion();
        if (maxVersion != null) {
            stmt.bindString(12, maxVersion);
        }
        stmt.bindLong(13, entity.getFilter());
        stmt.bindLong(14, entity.getRealFilter());
        Integer userRealTimeAlpha = entity.getUserRealTimeAlpha();
        if (userRealTimeAlpha != null) {
            stmt.bindLong(15, userRealTimeAlpha);
        }
        String updateFlag = entity.getUpdateFlag();
        if (updateFlag != null) {
            stmt.bindString(16, updateFlag);
        }
        stmt.bindLong(17, entity.getSingleType());
        stmt.bindLong(18, entity.getSingleSort());
        String adPic = entity.getAdPic();
        if (adPic != null) {
            stmt.bindString(19, adPic);
        }
        String adUrl = entity.getAdUrl();
        if (adUrl != null) {
            stmt.bindString(20, adUrl);
        }
        stmt.bindLong(21, entity.getFollowFaceLift() ? 1L : 0L);
        stmt.bindLong(22, entity.getIsSelfie() ? 1L : 0L);
        stmt.bindLong(23, entity.getRealSort());
        String realThumbnail = entity.getRealThumbnail();
        if (realThumbnail != null) {
            stmt.bindString(24, realThumbnail);
        }
        stmt.bindLong(25, entity.getIsLocal() ? 1L : 0L);
        stmt.bindLong(26, entity.getInsertOrder());
        String staticsId = entity.getStaticsId();
        if (staticsId != null) {
            stmt.bindString(27, staticsId);
        }
        stmt.bindLong(28, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(29, entity.getDownloaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor; offset shifts every
        // index when those columns do not start at column 0, e.g. with offset 5 the key is read
        // from column 5.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupMaterial readEntity(Cursor cursor, int offset) {
        ThemeMakeupMaterial entity = new ThemeMakeupMaterial();
        // Creates a fresh entity and hands the column mapping to the three-argument readEntity, so
        // that mapping exists in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupMaterial entity, int offset) {
        // Columns the schema declares NOT NULL are read directly. The TEXT columns and
        // USER_REAL_TIME_ALPHA are checked with isNull first, so a NULL column sets the field to
        // null.
        entity.setMaterialId(cursor.getLong(offset + 0));
        entity.setPartPosition(cursor.getInt(offset + 1));
        entity.setNativePosition(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateVersion(cursor.getInt(offset + 7));
        entity.setNeedShow(cursor.getShort(offset + 8) != 0);
        entity.setIsRecommend(cursor.getShort(offset + 9) != 0);
        entity.setMinVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMaxVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilter(cursor.getInt(offset + 12));
        entity.setRealFilter(cursor.getInt(offset + 13));
        entity.setUserRealTimeAlpha(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUpdateFlag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSingleType(cursor.getInt(offset + 16));
        entity.setSingleSort(cursor.getInt(offset + 17));
        entity.setAdPic(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAdUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFollowFaceLift(cursor.getShort(offset + 20) != 0);
        entity.setIsSelfie(cursor.getShort(offset + 21) != 0);
        entity.setRealSort(cursor.getInt(offset + 22));
        entity.setRealThumbnail(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsLocal(cursor.getShort(offset + 24) != 0);
        entity.setInsertOrder(cursor.getLong(offset + 25));
        entity.setStaticsId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsNew(cursor.getShort(offset + 27) != 0);
        entity.setDownloaded(cursor.getShort(offset + 28) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupMaterial entity, long rowId) {
        // greenDAO calls this after an insert with SQLite's new row id. Because MATERIAL_ID is the
        // rowid alias, this equals the bound materialId, and writing it back keeps the entity and
        // the returned key in step.
        entity.setMaterialId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupMaterial entity) {
        // Returns null only for a null entity; otherwise the primitive materialId is boxed, so any
        // present entity yields a key, even 0.
        if (entity != null) {
            return entity.getMaterialId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupMaterial entity) {
        // The key is a primitive long, so an entity always has some key value and its presence
        // cannot be tested; every call therefore throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
}
