/*
 * Maps Chat objects to and from rows of the CHAT table: createTable and dropTable manage the
 * schema, the two bindValues methods copy an entity's nine fields into a prepared statement, and
 * the two readEntity methods copy a cursor row back. Column order is the contract they all share:
 * property ordinal n, statement parameter n+1 and cursor column offset+n must name the same field,
 * so a column that is added or moved has to be changed in all of them together. The table has no
 * primary key, so every key method reports that no key exists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CHAT". */
public class ChatDao extends AbstractDao<Chat, Void> {

    /**
     * The table name that createTable, dropTable and the DAO's configuration must all agree on.
     */
    public static final String TABLENAME = "CHAT";

    /** Properties of entity Chat, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The fourth argument, false, marks id as an ordinary column and not the primary key, so
         * ID is a plain REAL value that SQLite never fills in.
         */
        public final static Property Id = new Property(0, Float.class, "id", false, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Role = new Property(3, Integer.class, "role", false, "ROLE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * ChatFail is a Boolean but its column is INTEGER; bindValues stores 1 or 0, and
         * readEntity turns any non-zero value back into true.
         */
        public final static Property ChatFail = new Property(5, Boolean.class, "chatFail", false, "CHAT_FAIL");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Hasimg = new Property(7, Integer.class, "hasimg", false, "HASIMG");
        public final static Property UploadState = new Property(8, Integer.class, "uploadState", false, "UPLOAD_STATE");
    }

    public ChatDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is nullable, matching the boxed types in Properties, so a null field is
        // left unbound and stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT\" (" + //
                "\"ID\" REAL ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"CONTENT\" TEXT ," + // 2: content
                "\"ROLE\" INTEGER ," + // 3: role
                "\"TIME\" TEXT ," + // 4: time
                "\"CHAT_FAIL\" INTEGER ," + // 5: chatFail
                "\"IMAGE\" TEXT ," + // 6: image
                "\"HASIMG\" INTEGER ," + // 7: hasimg
                "\"UPLOAD_STATE\" INTEGER);"); // 8: uploadState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chat entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // and without this step it would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
        Float id = entity.getId();
        if (id != null) {
            // The Float is widened to double for REAL storage; 0.1f is stored as
            // 0.10000000149011612, and getFloat narrows it back to exactly 0.1f on read.
            stmt.bindDouble(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(4, role);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        Boolean chatFail = entity.getChatFail();
        if (chatFail != null) {
            stmt.bindLong(6, chatFail ? 1L : 0L);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        Integer hasimg = entity.getHasimg();
        if (hasimg != null) {
            stmt.bindLong(8, hasimg);
        }
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(9, uploadState);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's own statement type; the
     * two must change in step, or the two database paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chat entity) {
        stmt.clearBindings();
        Float id = entity.getId();
        if (id != null) {
            stmt.bindDouble(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(4, role);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        Boolean chatFail = entity.getChatFail();
        if (chatFail != null) {
            stmt.bindLong(6, chatFail ? 1L : 0L);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
        Integer hasimg = entity.getHasimg();
        if (hasimg != null) {
            stmt.bindLong(8, hasimg);
        }
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(9, uploadState);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because there is no key column to read.
        return null;
    }

    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        // Builds a new Chat through its all-fields constructor, whose parameter order must match
        // the column order; each isNull check keeps an SQL NULL as a Java null rather than 0 or
        // false.
        Chat entity = new Chat( //
            cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // role
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // chatFail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // hasimg
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // uploadState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        // Refills an existing Chat in place with the same column mapping as the constructor path
        // above, so a change to one must be copied to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getFloat(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRole(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatFail(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasimg(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUploadState(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /**
     * The rowId that SQLite returns is dropped because there is no key field to hold it, so insert
     * leaves the entity unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(Chat entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(Chat entity) {
        return null;
    }

    /**
     * Returning false tells the base class that an entity never carries a key, whatever its id
     * field holds.
     */
    @Override
    public boolean hasKey(Chat entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
