/*
 * Maps FacialPartScore objects to the FACIAL_PART_SCORE table, which has no primary key column.
 * For that reason the key type is Void, readKey and getKey return null, and hasKey is false, so
 * rows cannot be looked up or matched by key. bindValues writes score, position and the isBest
 * flag in column order, and readEntity reads them back at a cursor offset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialPartScore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "FACIAL_PART_SCORE". */
public class FacialPartScoreDao extends AbstractDao<FacialPartScore, Void> {

    public static final String TABLENAME = "FACIAL_PART_SCORE";

    /** Properties of entity FacialPartScore, for QueryBuilder and column names. */
    public static class Properties {
        public final static Property Score = new Property(0, int.class, "score", false, "SCORE");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        /**
         * The boolean is kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsBest = new Property(2, boolean.class, "isBest", false, "IS_BEST");
    }

    /**
     * No session is kept, since this entity has no attachEntity override that would need one.
     */
    public FacialPartScoreDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, so rows are told apart only by SQLite's own rowid,
        // which this DAO never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"FACIAL_PART_SCORE\" (" + //
                "\"SCORE\" INTEGER NOT NULL ," + // 0: score
                "\"POSITION\" TEXT ," + // 1: position
                "\"IS_BEST\" INTEGER NOT NULL);"); // 2: isBest
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACIAL_PART_SCORE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FacialPartScore entity) {
        // A null position is left unbound after the clear, so it is written as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getScore());
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getIsBest() ? 1L : 0L);
    }

    /**
     * Same binding for Android's SQLiteStatement, and its indexes must match the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FacialPartScore entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getScore());
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        stmt.bindLong(3, entity.getIsBest() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public FacialPartScore readEntity(Cursor cursor, int offset) {
        // isBest is true for any nonzero stored value, so a 1 written by bindValues comes back as
        // true.
        FacialPartScore entity = new FacialPartScore( //
            cursor.getInt(offset + 0), // score
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.getShort(offset + 2) != 0 // isBest
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FacialPartScore entity, int offset) {
        entity.setScore(cursor.getInt(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsBest(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Void updateKeyAfterInsert(FacialPartScore entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(FacialPartScore entity) {
        return null;
    }

    @Override
    public boolean hasKey(FacialPartScore entity) {
        // Always false, so callers treat every instance as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
