/*
 * Persists PlatformInformation objects in PLATFORM_INFORMATION, keyed by the text column ID that
 * the caller supplies. Besides text fields, it stores three nullable Boolean fields in INTEGER
 * columns holding 1 or 0, with NULL kept for an unset Boolean. AbstractDao calls bindValues to
 * fill statements and readEntity and readKey to turn cursor rows into objects. After an insert it
 * calls updateKeyAfterInsert, and the static createTable and dropTable manage the schema. Column n
 * in Properties is bound at index n+1 and read at cursor offset+n, so the Properties, the schema,
 * both bindValues overloads and both readEntity methods must change together.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PlatformInformation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PLATFORM_INFORMATION". */
public class PlatformInformationDao extends AbstractDao<PlatformInformation, String> {

    public static final String TABLENAME = "PLATFORM_INFORMATION";

    /** Properties of entity PlatformInformation, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * Id is the primary key and is text, so it must be set before insert; the database does
         * not assign it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Screen_name = new Property(1, String.class, "screen_name", false, "SCREEN_NAME");
        public final static Property Access_token = new Property(2, String.class, "access_token", false, "ACCESS_TOKEN");
        /**
         * Declared as Boolean rather than boolean, so the field can be null. Its INTEGER column
         * has no NOT NULL constraint and holds 1, 0 or NULL.
         */
        public final static Property Is_login_account = new Property(3, Boolean.class, "is_login_account", false, "IS_LOGIN_ACCOUNT");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Verified_reason = new Property(5, String.class, "verified_reason", false, "VERIFIED_REASON");
        public final static Property Verified = new Property(6, Boolean.class, "verified", false, "VERIFIED");
        public final static Property Is_expired = new Property(7, Boolean.class, "is_expired", false, "IS_EXPIRED");
    }

    public PlatformInformationDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLATFORM_INFORMATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SCREEN_NAME\" TEXT ," + // 1: screen_name
                "\"ACCESS_TOKEN\" TEXT ," + // 2: access_token
                "\"IS_LOGIN_ACCOUNT\" INTEGER ," + // 3: is_login_account
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"VERIFIED_REASON\" TEXT ," + // 5: verified_reason
                "\"VERIFIED\" INTEGER ," + // 6: verified
                "\"IS_EXPIRED\" INTEGER);"); // 7: is_expired
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLATFORM_INFORMATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlatformInformation entity) {
        // Clearing matters because the statement is reused. A null field is skipped below, and
        // only the clear makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite gets NULL for the PRIMARY KEY NOT NULL column
        // and refuses the row.
        if (id != null) {
            stmt.bindString(1, id);
        }
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(2, screen_name);
        }
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
        Boolean is_login_account = entity.getIs_login_account();
        if (is_login_account != null) {
            // A Boolean is stored as 1L for true and 0L for false; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(4, is_login_account ? 1L : 0L);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String verified_reason = entity.getVerified_reason();
        if (verified_reason != null) {
            stmt.bindString(6, verified_reason);
        }
        Boolean verified = entity.getVerified();
        if (verified != null) {
            stmt.bindLong(7, verified ? 1L : 0L);
        }
        Boolean is_expired = entity.getIs_expired();
        if (is_expired != null) {
            stmt.bindLong(8, is_expired ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlatformInformation entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(2, screen_name);
        }
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
        Boolean is_login_account = entity.getIs_login_account();
        if (is_login_account != null) {
            stmt.bindLong(4, is_login_account ? 1L : 0L);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
        String verified_reason = entity.getVerified_reason();
        if (verified_reason != null) {
            stmt.bindString(6, verified_reason);
        }
        Boolean verified = entity.getVerified();
        if (verified != null) {
            stmt.bindLong(7, verified ? 1L : 0L);
        }
        Boolean is_expired = entity.getIs_expired();
        if (is_expired != null) {
            stmt.bindLong(8, is_expired ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The isNull test turns a NULL ID column into a null key. The offset is where this
        // entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PlatformInformation readEntity(Cursor cursor, int offset) {
        // Builds the entity in column order from offset. Each Boolean column is read as a short
        // and compared with zero: 1 gives true, 0 gives false, any other non-zero value such as 5
        // also gives true, and NULL gives null.
        PlatformInformation entity = new PlatformInformation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // screen_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // access_token
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // is_login_account
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // verified_reason
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // verified
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // is_expired
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlatformInformation entity, int offset) {
        // Refreshes an existing object field by field, with the same null and Boolean handling as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScreen_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccess_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_login_account(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVerified_reason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVerified(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_expired(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(PlatformInformation entity, long rowId) {
        // The rowId is ignored because the key is the caller's text id; the entity is not
        // modified.
        return entity.getId();
    }

    @Override
    public String getKey(PlatformInformation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlatformInformation entity) {
        // Returns whether the text id is set. The entity itself must not be null, since getId is
        // called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that instances can be changed in place.
        return true;
    }
}
