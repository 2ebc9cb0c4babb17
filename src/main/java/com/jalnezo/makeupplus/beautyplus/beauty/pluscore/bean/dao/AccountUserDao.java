/*
 * Maps AccountUser objects to rows of the ACCOUNT_USER table for greenDAO. Properties,
 * createTable, both bindValues overloads and readEntity share one column order: the n-th property
 * is SQL column n, bind slot n+1 and cursor column offset+n. For example, Gender has ordinal 5,
 * binds at slot 6 and reads from offset+5. Changing a column means editing all five in step.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ACCOUNT_USER". */
public class AccountUserDao extends AbstractDao<AccountUser, Long> {

    public static final String TABLENAME = "ACCOUNT_USER";

    /** Properties of entity AccountUser, for QueryBuilder and column names. */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal must match the column's position in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Gender is the only boxed number here and matches the one nullable INTEGER column; the
         * three region ids are primitive and NOT NULL.
         */
        public final static Property Gender = new Property(5, Integer.class, "gender", false, "GENDER");
        public final static Property Country_id = new Property(6, int.class, "country_id", false, "COUNTRY_ID");
        public final static Property Province_id = new Property(7, int.class, "province_id", false, "PROVINCE_ID");
        public final static Property City_id = new Property(8, int.class, "city_id", false, "CITY_ID");
    }

    public AccountUserDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"PHONE\" TEXT ," + // 3: phone
                "\"BIRTHDAY\" TEXT ," + // 4: birthday
                "\"GENDER\" INTEGER ," + // 5: gender
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 6: country_id
                "\"PROVINCE_ID\" INTEGER NOT NULL ," + // 7: province_id
                "\"CITY_ID\" INTEGER NOT NULL);"); // 8: city_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountUser entity) {
        // The statement is reused, so it must be cleared first: a null field is skipped, and
        // without the clear its slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        // Bound unconditionally from a primitive, so the key always comes from the entity and
        // SQLite never generates it; an id of 0 is stored as 0.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
        // Region ids are primitives and go straight into the NOT NULL columns, so an unset one is
        // written as 0.
        stmt.bindLong(7, entity.getCountry_id());
        stmt.bindLong(8, entity.getProvince_id());
        stmt.bindLong(9, entity.getCity_id());
    }

    /**
     * Same binding as the DatabaseStatement overload, but against the raw Android statement. The
     * two must stay identical or rows written by the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
        stmt.bindLong(7, entity.getCountry_id());
        stmt.bindLong(8, entity.getProvince_id());
        stmt.bindLong(9, entity.getCity_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public AccountUser readEntity(Cursor cursor, int offset) {
        AccountUser entity = new AccountUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountUser entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // isNull is checked first so that a missing gender comes back as null instead of being
        // read as 0.
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCountry_id(cursor.getInt(offset + 6));
        entity.setProvince_id(cursor.getInt(offset + 7));
        entity.setCity_id(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountUser entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the key, so this writes back the id that
        // was just bound; for example, inserting id 42 returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountUser entity) {
        // The key is primitive, so there is no unset state to test. Any caller that asks, such as
        // greenDAO's save, gets this exception; use insert, update or insertOrReplace instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
