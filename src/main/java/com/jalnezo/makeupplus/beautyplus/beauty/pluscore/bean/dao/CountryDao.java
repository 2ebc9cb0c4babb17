/*
 * Maps Country objects to the COUNTRY table, with a Long row-id key in "_id" and seven data
 * columns. Only continentCode is a primitive int and NOT NULL: it is always bound and always read,
 * while every other field may be null, is skipped on bind and comes back as null on read. Unlike
 * the Chat and ChatFiled mappings, a new entity is built through the no-argument constructor and
 * the in-place readEntity, so the cursor-to-field mapping for reads exists only once. After an
 * insert, updateKeyAfterInsert copies the row id into the entity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "COUNTRY". */
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /** Properties of entity Country, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Continent = new Property(2, String.class, "continent", false, "CONTINENT");
        /**
         * int.class rather than Integer.class is what makes CONTINENT_CODE NOT NULL and removes
         * the null checks for it in bind and read.
         */
        public final static Property ContinentCode = new Property(3, int.class, "continentCode", false, "CONTINENT_CODE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        public final static Property SortLetters = new Property(6, String.class, "sortLetters", false, "SORT_LETTERS");
        public final static Property Lang = new Property(7, String.class, "lang", false, "LANG");
    }

    public CountryDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Property ordinals, because bind parameters and
        // cursor offsets are derived from those ordinals and not from the names.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT ," + // 1: code
                "\"CONTINENT\" TEXT ," + // 2: continent
                "\"CONTINENT_CODE\" INTEGER NOT NULL ," + // 3: continentCode
                "\"NAME\" TEXT ," + // 4: name
                "\"PINYIN\" TEXT ," + // 5: pinyin
                "\"SORT_LETTERS\" TEXT ," + // 6: sortLetters
                "\"LANG\" TEXT);"); // 7: lang
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clearing first means that a null field skipped below is stored as NULL and does not
        // carry over the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(3, continent);
        }
        // Bound unconditionally because a primitive int cannot be null; a field that was never set
        // is stored as 0.
        stmt.bindLong(4, entity.getContinentCode());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(6, pinyin);
        }
        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(7, sortLetters);
        }
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement type; the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        String continent = entity.getContinent();
        if (continent != null) {
            stmt.bindString(3, continent);
        }
        stmt.bindLong(4, entity.getContinentCode());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(6, pinyin);
        }
        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(7, sortLetters);
        }
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(8, lang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // Delegates to the fill variant below, so one edit there covers both read paths.
        Country entity = new Country();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContinent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check: the column is NOT NULL and the field is primitive, so there is no null
        // to carry over.
        entity.setContinentCode(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortLetters(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a Country inserted with
        // a null id leaves insert with its key set.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Country entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Country entity) {
        // Requires a non-null entity; the id is set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
