/*
 * Maps ThemeMakeupCategory objects to rows of the THEME_MAKEUP_CATEGORY SQLite table for greenDAO.
 * Each of the 18 fields sits at one fixed position, and that position must agree across five
 * places: the Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * in both bindValues overloads, and the cursor offsets (offset + ordinal) in both readEntity
 * methods. Writes go through bindValues and reads go through readEntity. Booleans are stored as
 * 0/1 integers and the key is a primitive long that always has a value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "THEME_MAKEUP_CATEGORY". */
public class ThemeMakeupCategoryDao extends AbstractDao<ThemeMakeupCategory, Long> {

    /**
     * Same name as the one quoted in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "THEME_MAKEUP_CATEGORY";

    /** Properties of entity ThemeMakeupCategory, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The first argument is the column ordinal. For example, IsRecommend is ordinal 3, so it
         * is the fourth column in createTable, bind index 4 in bindValues and cursor column offset
         * + 3 in readEntity.
         */
        public final static Property CategoryId = new Property(0, long.class, "categoryId", true, "CATEGORY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property IsRecommend = new Property(3, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property InsertOrder = new Property(4, long.class, "insertOrder", false, "INSERT_ORDER");
        public final static Property IsDownloaded = new Property(5, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property IsNew = new Property(6, boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsUpdate = new Property(7, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property DownloadTime = new Property(8, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property Thumbnail = new Property(9, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property IsArCategory = new Property(10, boolean.class, "isArCategory", false, "IS_AR_CATEGORY");
        /**
         * The only int field here; it is written with bindLong, which widens it, and read back
         * with getInt.
         */
        public final static Property TabId = new Property(11, int.class, "tabId", false, "TAB_ID");
        public final static Property IsMakeupCenterHot = new Property(12, boolean.class, "isMakeupCenterHot", false, "IS_MAKEUP_CENTER_HOT");
        public final static Property MakeupCenterHotSort = new Property(13, long.class, "makeupCenterHotSort", false, "MAKEUP_CENTER_HOT_SORT");
        public final static Property MakeupCenterSort = new Property(14, long.class, "makeupCenterSort", false, "MAKEUP_CENTER_SORT");
        public final static Property ThemeMakeupSort = new Property(15, long.class, "themeMakeupSort", false, "THEME_MAKEUP_SORT");
        public final static Property Cover = new Property(16, String.class, "cover", false, "COVER");
        public final static Property Logo = new Property(17, String.class, "logo", false, "LOGO");
    }

    /**
     * This class keeps no reference to the session; only the base class receives it.
     */
    public ThemeMakeupCategoryDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns because they always have a value to bind, while
        // String fields get nullable TEXT columns. CATEGORY_ID is an INTEGER PRIMARY KEY, which
        // SQLite treats as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_MAKEUP_CATEGORY\" (" + //
                "\"CATEGORY_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: categoryId
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 3: isRecommend
                "\"INSERT_ORDER\" INTEGER NOT NULL ," + // 4: insertOrder
                "\"IS_DOWNLOADED\" INTEGER NOT NULL ," + // 5: isDownloaded
                "\"IS_NEW\" INTEGER NOT NULL ," + // 6: isNew
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 7: isUpdate
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 8: downloadTime
                "\"THUMBNAIL\" TEXT ," + // 9: thumbnail
                "\"IS_AR_CATEGORY\" INTEGER NOT NULL ," + // 10: isArCategory
                "\"TAB_ID\" INTEGER NOT NULL ," + // 11: tabId
                "\"IS_MAKEUP_CENTER_HOT\" INTEGER NOT NULL ," + // 12: isMakeupCenterHot
                "\"MAKEUP_CENTER_HOT_SORT\" INTEGER NOT NULL ," + // 13: makeupCenterHotSort
                "\"MAKEUP_CENTER_SORT\" INTEGER NOT NULL ," + // 14: makeupCenterSort
                "\"THEME_MAKEUP_SORT\" INTEGER NOT NULL ," + // 15: themeMakeupSort
                "\"COVER\" TEXT ," + // 16: cover
                "\"LOGO\" TEXT);"); // 17: logo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_MAKEUP_CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeMakeupCategory entity) {
        // Clearing first matters because null strings are skipped below; without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // The key is a primitive long and is always bound, so an entity that was never given an id
        // is written with category id 0.
        stmt.bindLong(1, entity.getCategoryId());
        String name = entity.getName();
        // A null name leaves index 2 unbound, and after clearBindings that stores SQL NULL. The
        // same rule holds for description, thumbnail, cover and logo.
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        // true is stored as 1 and false as 0. Every boolean column below follows this encoding,
        // which readEntity reverses.
        stmt.bindLong(4, entity.getIsRecommend() ? 1L : 0L);
        stmt.bindLong(5, entity.getInsertOrder());
        stmt.bindLong(6, entity.getIsDownloaded() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsUpdate() ? 1L : 0L);
        stmt.bindLong(9, entity.getDownloadTime());
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(10, thumbnail);
        }
        stmt.bindLong(11, entity.getIsArCategory() ? 1L : 0L);
        stmt.bindLong(12, entity.getTabId());
        stmt.bindLong(13, entity.getIsMakeupCenterHot() ? 1L : 0L);
        stmt.bindLong(14, entity.getMakeupCenterHotSort());
        stmt.bindLong(15, entity.getMakeupCenterSort());
        stmt.bindLong(16, entity.getThemeMakeupSort());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(17, cover);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(18, logo);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type; any
     * column change must be made in both bodies identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeMakeupCategory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCategoryId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getIsRecommend() ? 1L : 0L);
        stmt.bindLong(5, entity.getInsertOrder());
        stmt.bindLong(6, entity.getIsDownloaded() ? 1L : 0L);
        stmt.bindLong(7, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsUpdate() ? 1L : 0L);
        stmt.bindLong(9, entity.getDownloadTime());
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(10, thumbnail);
        }
        stmt.bindLong(11, entity.getIsArCategory() ? 1L : 0L);
        stmt.bindLong(12, entity.getTabId());
        stmt.bindLong(13, entity.getIsMakeupCenterHot() ? 1L : 0L);
        stmt.bindLong(14, entity.getMakeupCenterHotSort());
        stmt.bindLong(15, entity.getMakeupCenterSort());
        stmt.bindLong(16, entity.getThemeMakeupSort());
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(17, cover);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(18, logo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because CATEGORY_ID is NOT NULL, so the key is never null.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ThemeMakeupCategory readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the ordinal order. A boolean is true for any
        // nonzero stored value, for example 1 or 2, and only 0 reads as false.
        ThemeMakeupCategory entity = new ThemeMakeupCategory( //
            cursor.getLong(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getShort(offset + 3) != 0, // isRecommend
            cursor.getLong(offset + 4), // insertOrder
            cursor.getShort(offset + 5) != 0, // isDownloaded
            cursor.getShort(offset + 6) != 0, // isNew
            cursor.getShort(offset + 7) != 0, // isUpdate
            cursor.getLong(offset + 8), // downloadTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // thumbnail
            cursor.getShort(offset + 10) != 0, // isArCategory
            cursor.getInt(offset + 11), // tabId
            cursor.getShort(offset + 12) != 0, // isMakeupCenterHot
            cursor.getLong(offset + 13), // makeupCenterHotSort
            cursor.getLong(offset + 14), // makeupCenterSort
            cursor.getLong(offset + 15), // themeMakeupSort
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cover
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // logo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeMakeupCategory entity, int offset) {
        // Refills an existing object from the row instead of allocating one. Every field is
        // overwritten, including nulls for absent strings.
        entity.setCategoryId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRecommend(cursor.getShort(offset + 3) != 0);
        entity.setInsertOrder(cursor.getLong(offset + 4));
        entity.setIsDownloaded(cursor.getShort(offset + 5) != 0);
        entity.setIsNew(cursor.getShort(offset + 6) != 0);
        entity.setIsUpdate(cursor.getShort(offset + 7) != 0);
        entity.setDownloadTime(cursor.getLong(offset + 8));
        entity.setThumbnail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsArCategory(cursor.getShort(offset + 10) != 0);
        entity.setTabId(cursor.getInt(offset + 11));
        entity.setIsMakeupCenterHot(cursor.getShort(offset + 12) != 0);
        entity.setMakeupCenterHotSort(cursor.getLong(offset + 13));
        entity.setMakeupCenterSort(cursor.getLong(offset + 14));
        entity.setThemeMakeupSort(cursor.getLong(offset + 15));
        entity.setCover(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLogo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(ThemeMakeupCategory entity, long rowId) {
        // Because CATEGORY_ID is the rowid alias, the rowId from the insert is the same number as
        // the key, so it is copied back onto the entity.
        entity.setCategoryId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeMakeupCategory entity) {
        // A null entity yields a null key rather than an exception; otherwise the primitive id is
        // boxed.
        if (entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeMakeupCategory entity) {
        // Always throws for every entity, so any caller that asks this DAO whether a category has
        // a key gets this exception instead of a boolean.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on these entities.
        return true;
    }
}
