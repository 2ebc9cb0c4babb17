/*
 * Maps Banner objects to rows of the BANNER table for greenDAO, in the same shape as the other
 * DAOs: the n-th property is column n in createTable, bind slot n+1 and cursor column offset+n.
 * The id is a primitive long that is always written, so every banner keeps the id it was given,
 * and insertOrReplace overwrites the row that already has that _id.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BANNER". */
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    /** Properties of entity Banner, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * Version bounds are stored as nullable TEXT, so SQL comparisons on these columns are by
         * string; for instance, "10.0" sorts before "9.0".
         */
        public final static Property Minversion = new Property(3, String.class, "minversion", false, "MINVERSION");
        public final static Property Maxversion = new Property(4, String.class, "maxversion", false, "MAXVERSION");
        /**
         * Type is a primitive int in a NOT NULL column, so an unset type is stored as 0.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }

    public BannerDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIC\" TEXT ," + // 1: pic
                "\"URL\" TEXT ," + // 2: url
                "\"MINVERSION\" TEXT ," + // 3: minversion
                "\"MAXVERSION\" TEXT ," + // 4: maxversion
                "\"TYPE\" INTEGER NOT NULL);"); // 5: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // The statement object is reused across rows. Clearing it first makes a skipped null field
        // get written as NULL rather than the prior row's value.
        stmt.clearBindings();
        // There is no null test: the primitive id is always bound, so the table never assigns its
        // own key to a banner.
        stmt.bindLong(1, entity.getId());
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // Both version strings are optional. Leaving a slot unbound stores NULL, which readEntity
        // turns back into null.
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(4, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(5, maxversion);
        }
        stmt.bindLong(6, entity.getType());
    }

    /**
     * Mirror of the overload above for the raw Android statement; keep the slot numbers identical
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String minversion = entity.getMinversion();
        if (minversion != null) {
            stmt.bindString(4, minversion);
        }
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(5, maxversion);
        }
        stmt.bindLong(6, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        Banner entity = new Banner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinversion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxversion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // Writes the SQLite row id back. Since _id is an INTEGER PRIMARY KEY, the row id equals
        // the bound id; for example, banner 7 gets 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Banner entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banner entity) {
        // With a primitive key there is no unset value to detect, so greenDAO's save cannot choose
        // between insert and update, and this throws. insertOrReplace, as BannerCache uses it,
        // works.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
