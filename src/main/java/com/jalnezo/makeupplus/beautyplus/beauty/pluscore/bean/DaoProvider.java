/*
 * Gives the rest of the app static access to one shared greenDAO session over the local
 * "beautymakeup" SQLite database, created lazily on the first call that needs a DAO. Opening the
 * database runs the nested open helper, which rebuilds or migrates the schema when the stored
 * version differs from the current one. Several methods take a lock object per table, and the
 * replace methods hold that lock across both their delete and their insert, so other holders of
 * the same lock never see the table half replaced. The try-makeup banner methods serialize on the
 * class monitor instead. The public DAO getters at the end let callers build their own queries
 * against the same session.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BannerDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BrandCategoryDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BrandDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ChatDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ChatFiledDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.CountryDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.CustomMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.DaoMaster;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.EyeBrowDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.MakeupFilterDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.MaterialCourseAdDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.MaterialErrorDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.NativeOnlineBeanDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductColorDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductShapeDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductTypeDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ProductTypeMixDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.RecentMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.SharePlatformBeanDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.SubjectDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupCategoryDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteConfigDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupMaterialDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupWeightDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryColorMaterialDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryColorMaterialProductDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryHomeCategoryBeanDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.TryMakeupBannerDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.UploadPicBeanDao;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CacheSizeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DaoProvider {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built session; without it the double-checked locking in getDaoSession could hand out a
     * half-initialized object.
     */
    private static volatile BeanDaoSession daoSession;
    /**
     * One lock per table, so writes to different tables don't block each other while writes to the
     * same table run one at a time.
     */
    private static final Object chatLock = new Object();
    private static final Object chatFiledLock = new Object();
    private static final Object uploadPicLock = new Object();
    private static final Object countryLock = new Object();
    private static final Object spareLock = new Object();
    private static final Object sharePlatformLock = new Object();

    /**
     * Double-checked locking: the first check skips the class monitor once the session exists, and
     * the second check inside the monitor stops two racing first callers from each opening the
     * database. Every DAO accessor in this class goes through here, so whichever accessor runs
     * first pays the cost of opening and migrating the database.
     */
    private static BeanDaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DaoProvider.class) {
                if (daoSession == null) {
                    DaoMaster.OpenHelper helper = new DaoOpenHelper(BaseApplication.getApplication(), "beautymakeup", null);
                    // getWritableDatabase is where Android's SQLiteOpenHelper runs onCreate,
                    // onUpgrade or onDowngrade if the stored version differs, so any schema
                    // rebuild happens on this call, on the calling thread.
                    SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    /**
     * Overrides both version-change callbacks instead of calling super, so DevOpenHelper's own
     * upgrade handling never runs. It keeps the context because a downgrade has to reset the cache
     * flag.
     */
    private static class DaoOpenHelper extends DaoMaster.DevOpenHelper {
        private Context context;

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.context = context;
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade cannot be migrated forward, so every table is dropped and recreated
            // empty. The cache is then marked invalid, presumably because anything cached no
            // longer matches the empty tables.
            DaoMaster.dropAllTables(new StandardDatabase(db), true);
            onCreate(db);
            CacheSizeManager.setCacheValid(context, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Example: from version 12 everything is dropped and recreated. From 30 the thirteen
            // legacy tables below are dropped and then migrate runs. From 50 only migrate runs,
            // keeping existing rows.
            if (oldVersion < 20) {
                DaoMaster.dropAllTables(new StandardDatabase(db), true);
                onCreate(db);
            } else {
                if (oldVersion < 44) {
                    // These tables are named as strings and dropped with IF EXISTS, so a name that
                    // is absent from this database is skipped without error. If the current schema
                    // still defines one of these names, migrate's create step brings it back
                    // empty.
                    dropTable(db, "Miji_Page");
                    dropTable(db, "Miji");
                    dropTable(db, "Miji_Banner");
                    dropTable(db, "User");
                    dropTable(db, "External_Platform_User");
                    dropTable(db, "Try_Makeup_Package");
                    dropTable(db, "Try_Makeup_Effect");
                    dropTable(db, "Try_Makeup_Subject");
                    dropTable(db, "Try_Makeup_Color");
                    dropTable(db, "Banner");
                    dropTable(db, "Miji_Bean");
                    dropTable(db, "Miji_Label");
                    dropTable(db, "Liked_Miji");
                }
                // Creates any table the current schema has but the database lacks, then adds
                // missing columns to existing tables. Existing rows are kept unless that step
                // fails.
                DbMigrationHelper.migrate(new StandardDatabase(db));
            }

        }
    }

    /**
     * The table name is wrapped in single quotes inside the SQL text. Callers pass only the fixed
     * names above.
     */
    private static void dropTable(SQLiteDatabase db, String tablename) {
        db.execSQL("DROP TABLE  IF EXISTS  '" + tablename + "'");
    }

    private static ChatFiledDao chatFiledDao() {
        return getDaoSession().getChatFiledDao();
    }

    private static ChatDao chatDao() {
        return getDaoSession().getChatDao();
    }

    /**
     * Unlike the other private accessors, this one catches any exception thrown while getting the
     * session or the DAO, hands it to Debug.b and returns null. Every upload-picture method checks
     * for null and falls back to doing nothing, 0 or an empty list.
     */
    private static UploadPicBeanDao uploadPicBeanDao() {
        UploadPicBeanDao uploadPicBeanDao = null;
        try {
            uploadPicBeanDao = getDaoSession().getUploadPicBeanDao();
        } catch (Exception e) {
            Debug.b(e);
        }
        return uploadPicBeanDao;
    }

    private static CountryDao countryDao() {
        return getDaoSession().getCountryDao();
    }

    private static SharePlatformBeanDao sharePlatformBeanDao() {
        return getDaoSession().getSharePlatformBeanDao();
    }

    /**
     * The context argument is not used. The call only forces the session, and with it any schema
     * migration, to happen now instead of on the first database access.
     */
    public static void init(Context context) {
        getDaoSession();
    }

    public static void insertChat(Chat chat) {
        synchronized (chatLock) {
            chatDao().insert(chat);
        }
    }

    public static void insertChatFiled(ChatFiled chatFiled) {
        synchronized (chatFiledLock) {
            chatFiledDao().insert(chatFiled);
        }
    }

    public static void insertUploadPicBean(UploadPicBean uploadPicBean) {
        synchronized (uploadPicLock) {
            UploadPicBeanDao dao = uploadPicBeanDao();
            if (dao != null) {
                dao.insertInTx(uploadPicBean);
            }
        }
    }

    /**
     * A null or empty path returns before locking or querying, so nothing is deleted. The delete
     * runs as SQL and leaves already-loaded entities attached to the session.
     */
    public static void deleteChatFiledsByPath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        synchronized (chatFiledLock) {
            chatFiledDao().queryBuilder()
                    .where(ChatFiledDao.Properties.ImagePath.eq(imagePath))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * isContent picks whether the key is matched against the user id (Uid) or the device token. An empty
     * key gives null, not an empty list. Rows come in ascending id order.
     */
    public static List<ChatFiled> getChatFiledList(String localSession, boolean isContent) {
        if (TextUtils.isEmpty(localSession)) {
            return null;
        }
        Property property = isContent ? ChatFiledDao.Properties.Uid : ChatFiledDao.Properties.Token;
        return chatFiledDao().queryBuilder()
                .where(property.eq(localSession))
                .orderAsc(ChatFiledDao.Properties.Id)
                .list();
    }

    /**
     * Same key rules as the overload above, with one more condition: UploadState must equal
     * status. An empty key still gives null rather than an empty list.
     */
    public static List<ChatFiled> getChatFiledList(String localSession, boolean isContent, int status) {
        if (TextUtils.isEmpty(localSession)) {
            return null;
        }
        Property property = isContent ? ChatFiledDao.Properties.Uid : ChatFiledDao.Properties.Token;
        return chatFiledDao().queryBuilder()
                .where(property.eq(localSession),
                        ChatFiledDao.Properties.UploadState.eq(status))
                .orderAsc(ChatFiledDao.Properties.Id)
                .list();
    }

    /**
     * Appends rows without clearing the table, so callers wanting a fresh set call
     * clearSharePlatformBeans first.
     */
    public static void insertSharePlatformBeans(List<SharePlatformBean> sharePlatformBeans) {
        synchronized (sharePlatformLock) {
            sharePlatformBeanDao().insertInTx(sharePlatformBeans);
        }
    }

    /**
     * Returns every row in the order the query builder gives when no order is set.
     */
    public static List<SharePlatformBean> getSharePlatformBeans() {
        synchronized (sharePlatformLock) {
            return sharePlatformBeanDao().queryBuilder().list();
        }
    }

    public static void clearSharePlatformBeans() {
        synchronized (sharePlatformLock) {
            sharePlatformBeanDao().deleteAll();
        }
    }

    /**
     * The delete is by Uid equal to session, but the insert takes the chats as given, so a chat
     * whose Uid differs from session is still inserted and is not removed by a later call with
     * this session. Holding chatLock across both steps keeps insertChat and deleteChats from
     * running between them.
     */
    public static void replaceChats(List<Chat> chats, String session) {
        synchronized (chatLock) {
            deleteChats(session);
            chatDao().insertInTx(chats);
        }
    }

    /**
     * Runs without chatLock. Results are the chats whose Uid equals session, sorted by descending
     * id.
     */
    public static List<Chat> getChats(String session) {
        return chatDao().queryBuilder().where(ChatDao.Properties.Uid.eq(session))
                .orderDesc(ChatDao.Properties.Id)
                .list();
    }

    public static void deleteChats(String session) {
        synchronized (chatLock) {
            chatDao().queryBuilder()
                    .where(ChatDao.Properties.Uid.eq(session))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Nested locking on chatFiledLock is fine because Java monitors are reentrant. If the bean's
     * image path is empty, deleteChatFiledsByPath returns at once, so the bean is simply inserted
     * next to any existing rows.
     */
    public static void replaceChatFiled(ChatFiled chatFiled) {
        synchronized (chatFiledLock) {
            deleteChatFiledsByPath(chatFiled.getImagePath());
            insertChatFiled(chatFiled);
        }
    }

    /**
     * Both conditions are raw SQL fragments: State must be 0 and Type must equal the int. For
     * example, type 3 gives the fragments "<state column>=0" and "<type column>=3". The count is
     * the size of the loaded list. It is 0 when the DAO could not be obtained or no rows match.
     */
    public static int getUploadPicBeanCount(int type) {
        UploadPicBeanDao uploadPicBeanDao = uploadPicBeanDao();
        if (uploadPicBeanDao == null) {
            return 0;
        }
        List<UploadPicBean> list = uploadPicBeanDao.queryBuilder()
                .where(new WhereCondition.StringCondition(UploadPicBeanDao.Properties.State.columnName + "=0"),
                        new WhereCondition.StringCondition(UploadPicBeanDao.Properties.Type.columnName + "=" + type))
                .orderDesc(UploadPicBeanDao.Properties.Id)
                .list();
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    /**
     * Same filter and descending-id order as getUploadPicBeanCount. Returns an empty list when the
     * DAO could not be obtained, so callers can iterate without a null check on that path.
     */
    public static List<UploadPicBean> getUploadPicBeans(int type) {
        UploadPicBeanDao uploadPicBeanDao = uploadPicBeanDao();
        if (uploadPicBeanDao == null) {
            return new ArrayList<>();
        }
        List<UploadPicBean> list = uploadPicBeanDao.queryBuilder()
                .where(new WhereCondition.StringCondition(UploadPicBeanDao.Properties.State.columnName + "=0"),
                        new WhereCondition.StringCondition(UploadPicBeanDao.Properties.Type.columnName + "=" + type))
                .orderDesc(UploadPicBeanDao.Properties.Id)
                .list();

        return list;
    }

    /**
     * Deletes every upload-picture row, whatever its state or type.
     */
    public static void clearUploadPicBeans() {
        UploadPicBeanDao uploadPicBeanDao = uploadPicBeanDao();
        if (uploadPicBeanDao == null) {
            return;
        }
        uploadPicBeanDao.queryBuilder()
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void insertCountries(List<Country> countries) {
        synchronized (countryLock) {
            countryDao().insertInTx(countries);
        }
    }

    /**
     * Looks up the country in the requested language first, then in "en". Example: ("fr", "JP")
     * with no French row but an English one returns the English name. If neither exists, the
     * result is an empty string, never null.
     */
    public static String getCountryName(String from, String countryId) {
        Country country = findCountry(from, countryId);
        if (country == null) {
            country = findCountry("en", countryId);
        }
        if (country == null) {
            return "";
        }
        return country.getName();
    }

    /**
     * Matches both language and code, takes at most one row and returns null when nothing matches.
     */
    private static Country findCountry(String from, String countryId) {
        List<Country> list = countryDao().queryBuilder()
                .where(CountryDao.Properties.Lang.eq(from), CountryDao.Properties.Code.eq(countryId))
                .limit(1)
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Static synchronized methods lock DaoProvider.class, the same monitor getDaoSession takes on
     * first use; reentrancy lets getTryMakeupBannerDao run inside it. A null or empty list is
     * ignored.
     */
    public static synchronized void insertTryMakeupBanners(List<TryMakeupBanner> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        getTryMakeupBannerDao().insertInTx(bannerList);
    }

    /**
     * Clears first, so passing null or an empty list leaves the table empty. Both steps run under
     * one hold of the class monitor.
     */
    public static synchronized void replaceTryMakeupBanners(List<TryMakeupBanner> bannerList) {
        clearTryMakeupBanners();
        insertTryMakeupBanners(bannerList);
    }

    /**
     * Sorted by ascending Sort.
     */
    public static synchronized List<TryMakeupBanner> getTryMakeupBanners() {
        return getTryMakeupBannerDao().queryBuilder()
                .orderAsc(TryMakeupBannerDao.Properties.Sort)
                .list();
    }

    public static synchronized void clearTryMakeupBanners() {
        getTryMakeupBannerDao().deleteAll();
    }

    /**
     * Banners of one group (1 home, 5 cosmetic bag, 7 Halloween), in stored order.
     */
    public static List<Banner> getBanners(int type) {
        return getBannerDao().queryBuilder().where(BannerDao.Properties.Type.eq(type)).list();
    }

    /**
     * Deletes everything before checking the input, so null or an empty list empties the table.
     * This method takes no lock.
     */
    public static void replaceSubjects(List<Subject> subjects) {
        getSubjectDao().deleteAll();
        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        getSubjectDao().insertInTx(subjects);
    }

    /**
     * A count of -1 returns every subject. Any other value is passed to limit, so 5 gives the
     * first five by ascending Sort.
     */
    public static List<Subject> getSubjects(int count) {
        QueryBuilder<Subject> queryBuilder = getSubjectDao().queryBuilder();
        if (count == -1) {
            return queryBuilder.orderAsc(SubjectDao.Properties.Sort).list();
        } else {
            return queryBuilder.orderAsc(SubjectDao.Properties.Sort).limit(count).list();
        }
    }

    /**
     * Falls back to the "en" rows when the language has none. Example: "xx" with no rows returns
     * the English list. This costs one count query plus the list query.
     */
    public static List<Country> getCountries(String from) {
        QueryBuilder<Country> queryBuilder = null;
        if (hasCountries(from)) {
            queryBuilder = countryDao().queryBuilder()
                    .where(CountryDao.Properties.Lang.eq(from));
        } else {
            queryBuilder = countryDao().queryBuilder()
                    .where(CountryDao.Properties.Lang.eq("en"));
        }
        return queryBuilder.list();
    }

    /**
     * True when at least one country row has this language.
     */
    public static boolean hasCountries(String from) {
        return countryDao().queryBuilder()
                .where(CountryDao.Properties.Lang.eq(from)).count() > 0;
    }


    /**
     * Each public getter below returns the shared session's DAO for one entity, opening the
     * database on first use. These getters take none of the lock objects above.
     */
    public static ThemeMakeupCategoryDao getThemeMakeupCategoryDao() {
        return getDaoSession().getThemeMakeupCategoryDao();
    }

    public static ThemeMakeupConcreteDao getThemeMakeupConcreteDao() {
        return getDaoSession().getThemeMakeupConcreteDao();
    }

    public static ThemeMakeupConcreteConfigDao getThemeMakeupConcreteConfigDao() {
        return getDaoSession().getThemeMakeupConcreteConfigDao();
    }

    public static ThemeMakeupMaterialDao getThemeMakeupMaterialDao() {
        return getDaoSession().getThemeMakeupMaterialDao();
    }

    public static MaterialCourseAdDao getMaterialCourseAdDao() {
        return getDaoSession().getMaterialCourseAdDao();
    }

    public static ThemeMakeupWeightDao getThemeMakeupWeightDao() {
        return getDaoSession().getThemeMakeupWeightDao();
    }

    public static ProductDao getProductDao() {
        return getDaoSession().getProductDao();
    }

    public static BrandCategoryDao getBrandCategoryDao() {
        return getDaoSession().getBrandCategoryDao();
    }

    public static BrandDao getBrandDao() {
        return getDaoSession().getBrandDao();
    }

    public static TryColorMaterialDao getTryColorMaterialDao() {
        return getDaoSession().getTryColorMaterialDao();
    }

    public static TryColorMaterialProductDao getTryColorMaterialProductDao() {
        return getDaoSession().getTryColorMaterialProductDao();
    }

    public static ProductColorDao getProductColorDao() {
        return getDaoSession().getProductColorDao();
    }

    public static ProductShapeDao getProductShapeDao() {
        return getDaoSession().getProductShapeDao();
    }

    public static EyeBrowDao getEyeBrowDao() {
        return getDaoSession().getEyeBrowDao();
    }

    public static NativeOnlineBeanDao getNativeOnlineBeanDao() {
        return getDaoSession().getNativeOnlineBeanDao();
    }

    public static TryMakeupBannerDao getTryMakeupBannerDao() {
        return getDaoSession().getTryMakeupBannerDao();
    }

    public static ProductTypeDao getProductTypeDao() {
        return getDaoSession().getProductTypeDao();
    }

    public static ProductTypeMixDao getProductTypeMixDao() {
        return getDaoSession().getProductTypeMixDao();
    }

    public static TryHomeCategoryBeanDao getTryHomeCategoryBeanDao() {
        return getDaoSession().getTryHomeCategoryBeanDao();
    }

    public static SubjectDao getSubjectDao() {
        return getDaoSession().getSubjectDao();
    }

    public static MakeupFilterDao getMakeupFilterDao() {
        return getDaoSession().getMakeupFilterDao();
    }

    public static MaterialErrorDao getMaterialErrorDao() {
        return getDaoSession().getMaterialErrorDao();
    }

    public static CustomMakeupConcreteDao getCustomMakeupConcreteDao() {
        return getDaoSession().getCustomMakeupConcreteDao();
    }

    public static RecentMakeupConcreteDao getRecentMakeupConcreteDao() {
        return getDaoSession().getRecentMakeupConcreteDao();
    }

    public static BannerDao getBannerDao() {
        return getDaoSession().getBannerDao();
    }
}
