/*
 * Maps FacialFeaturePart objects to the FACIAL_FEATURE_PART table, where every column, including
 * the key, is TEXT. The key is the caller-supplied facialFeatureId, not a rowid, so an entity
 * needs its id set before insert. bindValues writes the nine strings in column order, skipping
 * nulls, and the readEntity methods read them back at a cursor offset, storing SQL NULL as null.
 * Both orders follow the ordinals in Properties and the column list in createTable, and must
 * change together.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.FacialFeaturePart;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "FACIAL_FEATURE_PART". */
public class FacialFeaturePartDao extends AbstractDao<FacialFeaturePart, String> {

    public static final String TABLENAME = "FACIAL_FEATURE_PART";

    /** Properties of entity FacialFeaturePart, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The key property is ordinal 0 and its flag is true. Every other property is an ordinary
         * nullable string column.
         */
        public final static Property FacialFeatureId = new Property(0, String.class, "facialFeatureId", true, "FACIAL_FEATURE_ID");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        public final static Property PositionName = new Property(2, String.class, "positionName", false, "POSITION_NAME");
        public final static Property Result = new Property(3, String.class, "result", false, "RESULT");
        public final static Property Makeup = new Property(4, String.class, "makeup", false, "MAKEUP");
        public final static Property Suggest = new Property(5, String.class, "suggest", false, "SUGGEST");
        public final static Property ShowName = new Property(6, String.class, "showName", false, "SHOW_NAME");
        public final static Property ShowIcon = new Property(7, String.class, "showIcon", false, "SHOW_ICON");
        /**
         * Score is declared as a String here and stored as TEXT, not as a number.
         */
        public final static Property Score = new Property(8, String.class, "score", false, "SCORE");
    }

    /**
     * Passed to each entity in attachEntity.
     */
    private final BeanDaoSession daoSession;

    public FacialFeaturePartDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FACIAL_FEATURE_ID is TEXT PRIMARY KEY NOT NULL, so a row inserted with a null id breaks
        // the NOT NULL constraint and the insert fails.
        db.execSQL("CREATE TABLE " + constraint + "\"FACIAL_FEATURE_PART\" (" + //
                "\"FACIAL_FEATURE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: facialFeatureId
                "\"POSITION\" TEXT ," + // 1: position
                "\"POSITION_NAME\" TEXT ," + // 2: positionName
                "\"RESULT\" TEXT ," + // 3: result
                "\"MAKEUP\" TEXT ," + // 4: makeup
                "\"SUGGEST\" TEXT ," + // 5: suggest
                "\"SHOW_NAME\" TEXT ," + // 6: showName
                "\"SHOW_ICON\" TEXT ," + // 7: showIcon
                "\"SCORE\" TEXT);"); // 8: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACIAL_FEATURE_PART\"");
    }

    /**
     * The bind index is always ordinal plus one, for example showIcon at ordinal 7 binds to index
     * 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FacialFeaturePart entity) {
        // Clearing first matters because an unbound parameter keeps no value, so each null field
        // below ends up as NULL in its column.
        stmt.clearBindings();
        String facialFeatureId = entity.getFacialFeatureId();
        // A null key is left unbound, which the NOT NULL key column then rejects.
        if (facialFeatureId != null) {
            stmt.bindString(1, facialFeatureId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(3, positionName);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
        String makeup = entity.getMakeup();
        if (makeup != null) {
            stmt.bindString(5, makeup);
        }
        String suggest = entity.getSuggest();
        if (suggest != null) {
            stmt.bindString(6, suggest);
        }
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }
        String showIcon = entity.getShowIcon();
        if (showIcon != null) {
            stmt.bindString(8, showIcon);
        }
        // Score is bound as a string like every other field here.
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(9, score);
        }
    }

    /**
     * Android SQLiteStatement version of the binding above. Both must list the same fields at the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FacialFeaturePart entity) {
        // Without this clear, a reused statement would keep strings from the previous entity for
        // any field that is null now.
        stmt.clearBindings();
        String facialFeatureId = entity.getFacialFeatureId();
        if (facialFeatureId != null) {
            stmt.bindString(1, facialFeatureId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
        String positionName = entity.getPositionName();
        if (positionName != null) {
            stmt.bindString(3, positionName);
        }
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(4, result);
        }
        String makeup = entity.getMakeup();
        if (makeup != null) {
            stmt.bindString(5, makeup);
        }
        String suggest = entity.getSuggest();
        if (suggest != null) {
            stmt.bindString(6, suggest);
        }
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(7, showName);
        }
        String showIcon = entity.getShowIcon();
        if (showIcon != null) {
            stmt.bindString(8, showIcon);
        }
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(9, score);
        }
    }

    /**
     * Called when an entity is attached to this DAO, and also gives the entity the session.
     */
    @Override
    protected final void attachEntity(FacialFeaturePart entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the string in the first column of this entity's block, at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Every column is nullable TEXT, so each one is read through the same isNull guard. With
     * offset 2, position is read from column 3 and score from column 10.
     */
    @Override
    public FacialFeaturePart readEntity(Cursor cursor, int offset) {
        FacialFeaturePart entity = new FacialFeaturePart( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // facialFeatureId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // positionName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // result
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // makeup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // suggest
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // score
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, including the key, using the same column
     * mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, FacialFeaturePart entity, int offset) {
        entity.setFacialFeatureId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPositionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResult(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMakeup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuggest(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * The rowid from the insert is ignored. The key is the string already on the entity, so it is
     * returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(FacialFeaturePart entity, long rowId) {
        return entity.getFacialFeatureId();
    }

    @Override
    public String getKey(FacialFeaturePart entity) {
        if (entity != null) {
            return entity.getFacialFeatureId();
        } else {
            return null;
        }
    }

    /**
     * Only a non-null facialFeatureId counts as a key, and the entity itself must not be null.
     */
    @Override
    public boolean hasKey(FacialFeaturePart entity) {
        return entity.getFacialFeatureId() != null;
    }

    /**
     * Returning true lets the superclass refresh existing instances of this type in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
