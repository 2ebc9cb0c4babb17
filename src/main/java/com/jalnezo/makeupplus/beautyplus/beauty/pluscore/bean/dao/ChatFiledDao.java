/*
 * Maps ChatFiled objects to the CHAT_FILED table, whose Long id lives in "_id", an INTEGER PRIMARY
 * KEY and therefore the SQLite row id. bindValues writes the five fields as statement parameters 1
 * to 5, and readKey and readEntity read them back starting at the cursor column offset.
 * updateKeyAfterInsert completes the round trip by storing the new row id on the entity, so an
 * entity inserted with a null id comes back from insert with its id set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ChatFiled;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHAT_FILED". */
public class ChatFiledDao extends AbstractDao<ChatFiled, Long> {

    public static final String TABLENAME = "CHAT_FILED";

    /** Properties of entity ChatFiled, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The fourth argument, true, makes id the primary key, and its column is named _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property ImagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property UploadState = new Property(4, Integer.class, "uploadState", false, "UPLOAD_STATE");
    }

    public ChatFiledDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of the row id, so SQLite fills it
        // in when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_FILED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"TOKEN\" TEXT ," + // 2: token
                "\"IMAGE_PATH\" TEXT ," + // 3: imagePath
                "\"UPLOAD_STATE\" INTEGER);"); // 4: uploadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_FILED\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatFiled entity) {
        // Clearing first leaves a null id unbound, which lets SQLite assign a fresh row id instead
        // of reusing the one bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(5, uploadState);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatFiled entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(5, uploadState);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatFiled readEntity(Cursor cursor, int offset) {
        ChatFiled entity = new ChatFiled( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imagePath
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // uploadState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatFiled entity, int offset) {
        // Refills an existing entity with the same mapping the constructor path uses; the two must
        // stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatFiled entity, long rowId) {
        // rowId is the id that was bound, or the one SQLite assigned; for a table whose largest
        // _id is 7, an insert with a null id usually gets 8, which is written back here and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatFiled entity) {
        // getKey accepts a null entity and returns null, while hasKey below dereferences its
        // argument and so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatFiled entity) {
        // An entity counts as keyed only once its id is set, either by the caller or by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
