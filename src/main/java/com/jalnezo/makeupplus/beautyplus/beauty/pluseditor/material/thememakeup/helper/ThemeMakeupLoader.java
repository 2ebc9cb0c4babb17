/*
 * Reads the theme makeup JSON shipped in the assets once, parses it into category beans and saves
 * them through ThemeMakeupCategorySync. It also builds region-specific asset paths for thumbnails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.region.RegionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategorySync;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ThemeMakeupLoader {

    /**
     * Set for the length of one loadMakeupJson run, so a nested or repeated call returns at once
     * instead of parsing twice.
     */
    private static boolean isLoading;

    public static String getThumbnailPath(String makeupId) {
        String prefix;
        // The region picks the folder: for makeup id "abc" outside Asia the path is
        // "theme_makeup/thumbnails/europe/abc.jpg".
        if (RegionUtils.isAsia()) {
            prefix = "theme_makeup/thumbnails/asia/";
        } else {
            prefix = "theme_makeup/thumbnails/europe/";
        }

        return prefix + makeupId + ".jpg";
    }

    public static boolean isLocalParsed() {
        return ThemeMakeupPrefs.isLocalParsed();
    }

    /**
     * Perform loading locally shipped makeup json file.
     */
    public static void loadMakeupJson() {
        // The saved flag skips work once a parse has succeeded.
        if (isLocalParsed() || isLoading) {
            return;
        }

        isLoading = true;

        InputStream stream = null;
        try {
            stream = com.renvozo.library.util.d.e.a(BaseApplication.getApplication(), "theme_makeup/makeup.json");
            String json = com.renvozo.library.util.d.e.a(stream);
            ThemeMakeupCategorySync.saveCategories(JsonParser.toList(json, ThemeMakeupCategoryBean.class));
            // Marked parsed only after saving succeeds, so an IOException leaves the flag false
            // and a later call retries.
            ThemeMakeupPrefs.setLocalParsed(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            com.renvozo.library.util.d.e.a((Closeable) stream);
            // Reset in finally so a failed run does not block later attempts.
            isLoading = false;
        }
    }
}
