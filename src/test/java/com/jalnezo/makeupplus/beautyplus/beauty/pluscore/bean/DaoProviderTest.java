/*
 * Rebuilds the app's "beautymakeup" database as an old one-table schema at version 30 holding one
 * row. DaoProvider.init then runs over that file, and the test checks three things: the row
 * survives with its later field read as false, a concrete reaches its material through a config
 * row, and a country name is found for a language with no row of its own. The reflection at the
 * start is required because DaoProvider keeps its session in a static field that the app's startup
 * has already filled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.ThemeMakeupConcreteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app's database: an old schema is migrated with its rows kept; queries and relations. */
@RunWith(RobolectricTestRunner.class)
public class DaoProviderTest {

    @Test
    public void migratesOldSchemaThenQueriesAndRelations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the database the app's start opened is closed and replaced
        java.lang.reflect.Field session = DaoProvider.class.getDeclaredField("daoSession");
        // getDeclaredField plus setAccessible reach the static field whatever its visibility.
        // get(null) and set(null, null) work on it because it is static.
        session.setAccessible(true);
        ((com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.dao.BeanDaoSession) session.get(null))
                .getDatabase().close();
        // The static field is cleared after its database is closed, so it no longer refers to the
        // closed session when init runs again.
        session.set(null, null);
        // The file is deleted first, so the database opened next contains only the hand-made table
        // and row.
        app.deleteDatabase("beautymakeup");
        // The old schema has only MAKEUP_ID and NAME columns and one row ('x', 'kept'). It is
        // stamped version 30 and closed, so init opens the file itself.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("beautymakeup").getPath(), null);
        old.execSQL("CREATE TABLE THEME_MAKEUP_CONCRETE (MAKEUP_ID TEXT PRIMARY KEY NOT NULL, NAME TEXT)");
        old.execSQL("INSERT INTO THEME_MAKEUP_CONCRETE VALUES ('x', 'kept')");
        old.setVersion(30);
        old.close();
        DaoProvider.init(app);

        ThemeMakeupConcrete kept = DaoProvider.getThemeMakeupConcreteDao().load("x");
        assertEquals("kept", kept.getName());
        // The old table had no favourite column. getIsFavorite being false for the kept row shows
        // that the migration supplied the value for rows that already existed.
        assertFalse(kept.getIsFavorite());

        ThemeMakeupMaterial material = new ThemeMakeupMaterial();
        material.setMaterialId(2000053);
        material.setTitle("lip");
        DaoProvider.getThemeMakeupMaterialDao().insertOrReplace(material);
        // The material row is inserted before the config that names its id, so the relation read
        // below can resolve it.
        addConfig(kept);
        ThemeMakeupConcrete reread = DaoProvider.getThemeMakeupConcreteDao().queryBuilder()
                .where(ThemeMakeupConcreteDao.Properties.Name.eq("kept")).unique();
        // The reset drops any config list already cached on the entity, so the getter queries the
        // config table afresh.
        reread.resetThemeMakeupConcreteConfigList();
        assertEquals("lip", reread.getThemeMakeupConcreteConfigList().get(0).getThemeMakeupMaterial().getTitle());

        Country country = new Country();
        country.setLang("en");
        country.setCode("US");
        country.setName("United States");
        DaoProvider.insertCountries(Arrays.asList(country));
        // Only an "en" row exists for US, yet asking for "jp" is expected to give "United States",
        // which is the English name.
        assertEquals("United States", DaoProvider.getCountryName("jp", "US"));
        // The session outlives this test; later tests load the countries from the plists.
        ((BeanDaoSession) DaoProvider.getThemeMakeupMaterialDao().getSession()).getCountryDao().deleteAll();
    }

    private static void addConfig(ThemeMakeupConcrete concrete) {
        ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
        config.setConcreteId(concrete.getMakeupId());
        config.setPartMaterialId(2000053);
        DaoProvider.getThemeMakeupConcreteConfigDao().insert(config);
    }
}
