/*
 * Records whether the bundled makeup parts have been imported, as a boolean under one key in a
 * named store, so LocalMaterialParseUtil.parseLocalMaterials does the import only once. Reading
 * returns false when nothing has been written yet.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.c_2;

public class LocalPartParseFlag {

    private static final String PREF_NAME = "meitu_data";

    private static final String KEY_IS_LOCAL_PART_PARSED = "IS_PARSER_LOCAL_PART";

    /**
     * 标记本地美妆部件已解析
     *
     * @param isParsed 是否已经解析
     */
    public static void setLocalPartParsed(boolean isParsed) {
        c_2.c(PREF_NAME, KEY_IS_LOCAL_PART_PARSED, isParsed);
    }

    /**
     * 判断本地美妆部件是否已经解析了，true：已经解析了，false：未解析，默认为未解析
     *
     * @return true：已经解析了，false：未解析，默认为未解析
     */
    public static boolean isLocalPartParsed() {
        return c_2.a(PREF_NAME, KEY_IS_LOCAL_PART_PARSED, false);
    }

    /**
     * Passes only the store name, not the key, to c_2.a.
     */
    public static void clearPreferences(){
        c_2.a(BaseApplication.getApplication(),PREF_NAME);
    }

}
