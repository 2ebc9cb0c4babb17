/*
 * Maps SharePlatformBean objects to SHARE_PLATFORM_BEAN for greenDAO's AbstractDao without any
 * primary key. The key type is Void: readKey, getKey and updateKeyAfterInsert all return null, and
 * hasKey is false. Rows are written through bindValues and read back through readEntity, but no
 * key identifies a single row. Every column is nullable, including the Integer areatype.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.SharePlatformBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SHARE_PLATFORM_BEAN". */
public class SharePlatformBeanDao extends AbstractDao<SharePlatformBean, Void> {

    public static final String TABLENAME = "SHARE_PLATFORM_BEAN";

    /** Properties of entity SharePlatformBean, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Plat = new Property(0, String.class, "plat", false, "PLAT");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * Boxed Integer rather than int, so the column allows NULL, and a NULL reads back as null
         * instead of 0.
         */
        public final static Property Areatype = new Property(2, Integer.class, "areatype", false, "AREATYPE");
        public final static Property Area = new Property(3, String.class, "area", false, "AREA");
    }

    public SharePlatformBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, so identical rows may repeat in the table.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_PLATFORM_BEAN\" (" + //
                "\"PLAT\" TEXT ," + // 0: plat
                "\"CONTENT\" TEXT ," + // 1: content
                "\"AREATYPE\" INTEGER ," + // 2: areatype
                "\"AREA\" TEXT);"); // 3: area
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_PLATFORM_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharePlatformBean entity) {
        // Every field is optional. Clearing first makes each skipped null field bind as NULL
        // instead of holding a previous entity's value.
        stmt.clearBindings();
        String plat = entity.getPlat();
        if (plat != null) {
            stmt.bindString(1, plat);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Integer areatype = entity.getAreatype();
        if (areatype != null) {
            // The Integer unboxes to int and widens to long for the INTEGER column.
            stmt.bindLong(3, areatype);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(4, area);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharePlatformBean entity) {
        // Same mapping as the DatabaseStatement overload; both must stay identical.
        stmt.clearBindings();
        String plat = entity.getPlat();
        if (plat != null) {
            stmt.bindString(1, plat);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Integer areatype = entity.getAreatype();
        if (areatype != null) {
            stmt.bindLong(3, areatype);
        }
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(4, area);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the offset is ignored.
        return null;
    }

    @Override
    public SharePlatformBean readEntity(Cursor cursor, int offset) {
        // Reads four nullable columns starting at offset; a NULL AREATYPE becomes a null Integer,
        // not 0.
        SharePlatformBean entity = new SharePlatformBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // plat
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // areatype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // area
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharePlatformBean entity, int offset) {
        entity.setPlat(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreatype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArea(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The rowid passed in is discarded, since the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SharePlatformBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(SharePlatformBean entity) {
        // Every entity, null or not, yields a null key.
        return null;
    }

    @Override
    public boolean hasKey(SharePlatformBean entity) {
        // Always false: no instance ever counts as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
