/*
 * Tells whether a category string names a part other than the mouth, by converting it to an int
 * and comparing it with PartPosition.MOUTH.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

public class PartPositionChecker {

    public static boolean isNonMouthCategory(String category) {
        // Null or empty returns false, so an unknown category counts as mouth; any other string is
        // decided by ConvertUtil.toInt.
        if (TextUtils.isEmpty(category)) return false;
        int categoryInt = ConvertUtil.toInt(category);
        return PartPosition.MOUTH.getValue() != categoryInt;
    }

}
